package lab.com.commonview.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the cells of a list or grid, painted in one colour: every cell but the last of
 * its row gets the horizontal spacing on its right, every cell the vertical spacing below it.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final Paint paint = new Paint();

    private GridSpacingDecoration(int horizontalSpacing, int verticalSpacing, int color) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int column = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        outRect.set(0, 0, column < spanCount - 1 ? horizontalSpacing : 0, verticalSpacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpacing,
                    child.getBottom() + verticalSpacing, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                    child.getBottom() + verticalSpacing, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpacing(@DimenRes int spacing) {
            horizontalSpacing = context.getResources().getDimensionPixelSize(spacing);
            return this;
        }

        public Builder setVerticalSpacing(@DimenRes int spacing) {
            verticalSpacing = context.getResources().getDimensionPixelSize(spacing);
            return this;
        }

        public Builder setColor(@ColorRes int color) {
            this.color = ContextCompat.getColor(context, color);
            return this;
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(horizontalSpacing, verticalSpacing, color);
        }
    }
}
