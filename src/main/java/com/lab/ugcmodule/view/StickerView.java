package com.lab.ugcmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the edit screen's video that holds the stickers and subtitles.
 */
public class StickerView extends FrameLayout {

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while a sticker's text is being typed (it holds the focus). */
    public boolean isEditing() {
        return hasFocus();
    }

    public void release() {
        removeAllViews();
    }
}
