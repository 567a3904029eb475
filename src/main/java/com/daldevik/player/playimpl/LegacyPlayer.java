package com.daldevik.player.playimpl;

import android.content.Context;

/**
 * The system player for releases before API 14. The app needs API 16, so it is the TextureView
 * player.
 */
public class LegacyPlayer extends TextureVideoPlayer {

    public LegacyPlayer(Context context) {
        super(context);
    }
}
