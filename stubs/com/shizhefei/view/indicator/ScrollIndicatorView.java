// Stand-in for shizhefei ViewPagerIndicator's ScrollIndicatorView: a minimal working horizontal
// indicator; one adapter view per item, a tap or setCurrentItem selects an item and tells the
// listener when the selection changes.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Item views are built only when setAdapter is called, so after the item count changes the adapter
 * must be set again. The library's adapter can instead call notifyDataSetChanged to rebuild them,
 * and this view offers no scroll bar or transition effect.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout itemsContainer;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        itemsContainer = new LinearLayout(context);
        addView(itemsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        itemsContainer.removeAllViews();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, itemsContainer);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            itemsContainer.addView(item);
        }
        if (currentItem >= count) {
            currentItem = 0;
        }
        updateSelection();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Selects the item; the listener hears of it only when the selection changes. */
    @Override
    public void setCurrentItem(int item) {
        int count = itemsContainer.getChildCount();
        if (item < 0 || item >= count || item == currentItem) {
            return;
        }
        int preSelect = currentItem;
        currentItem = item;
        updateSelection();
        View selected = itemsContainer.getChildAt(item);
        smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selected, item, preSelect);
        }
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    private void updateSelection() {
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            itemsContainer.getChildAt(i).setSelected(i == currentItem);
        }
    }
}
