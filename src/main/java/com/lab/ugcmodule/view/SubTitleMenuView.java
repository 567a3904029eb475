package com.lab.ugcmodule.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The subtitle menu's parts shared with the sticker menu.
 */
public class SubTitleMenuView {

    /** Leaves the given space after every item of a horizontal list but the last. */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public SpacingDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            outRect.right = adapter != null && position < adapter.getItemCount() - 1 ? space : 0;
        }
    }
}
