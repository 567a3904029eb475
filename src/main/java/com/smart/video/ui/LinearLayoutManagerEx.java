package com.smart.video.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The list layout of the search results.
 */
public class LinearLayoutManagerEx extends LinearLayoutManager {

    public LinearLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
