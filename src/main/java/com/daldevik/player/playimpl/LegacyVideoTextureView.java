package com.daldevik.player.playimpl;

import android.content.Context;

/**
 * The ACOS player view for releases before API 14. The app needs API 16, so it is the TextureView
 * one.
 */
public class LegacyVideoTextureView extends VideoTextureView {

    public LegacyVideoTextureView(Context context) {
        super(context);
    }
}
