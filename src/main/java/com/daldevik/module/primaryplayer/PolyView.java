package com.daldevik.module.primaryplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The area a player module draws into (layout id {@code player_area}).
 */
public class PolyView extends FrameLayout {

    private int playerState;

    public PolyView(Context context) {
        super(context);
    }

    public PolyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** The kind of player module drawing here (1: the native one). */
    public void setPlayerState(int state) {
        playerState = state;
    }

    /** Fills the parent (true) or keeps the height it was given. */
    public void setFullScreen(boolean fullScreen) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (fullScreen && lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }
}
