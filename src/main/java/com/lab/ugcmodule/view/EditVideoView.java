package com.lab.ugcmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import org.wysaid.view.ControllableVideoPlayerView;

/**
 * The edit screen's video: the filtered CGE player view with playback controls.
 */
public class EditVideoView extends ControllableVideoPlayerView {

    public EditVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
