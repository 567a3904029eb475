package com.lab.ugcmodule.view;

/**
 * The sound menu's choice: how much to lower the video's own sound, 0 (keep) to 1 (mute).
 */
public class VoiceMenuView {

    private float reduction;

    public float getReduction() {
        return reduction;
    }
}
