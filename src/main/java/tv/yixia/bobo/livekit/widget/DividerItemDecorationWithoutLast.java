/*
 * Item decoration that, for each row allowed a divider, reserves space after it in getItemOffsets
 * and paints the drawable into that space in onDraw. Both use hasDivider, so the reserved gap and
 * the painted divider always agree. VERTICAL places the divider below a row across the padded
 * width; any other orientation places it to the right across the padded height.
 */
package tv.yixia.bobo.livekit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider between the rows of a list; after the last row only when drawLast is set.
 */
public class DividerItemDecorationWithoutLast extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;
    private final boolean mDrawLast;
    /**
     * Stays null until setDrawable is called; until then no row gets a divider or an offset.
     */
    private Drawable mDivider;

    public DividerItemDecorationWithoutLast(Context context, int orientation, boolean drawLast) {
        mOrientation = orientation;
        mDrawLast = drawLast;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION covers rows being removed or not yet bound. Example with 5 items and
        // drawLast false: positions 0 to 3 qualify and 4 does not; with drawLast true all five do.
        return mDivider != null && position != RecyclerView.NO_POSITION && (mDrawLast || position < count - 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (mOrientation == VERTICAL) {
                // Starts at the row's bottom edge, inside the gap that getItemOffsets reserved
                // with the same intrinsic height.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
