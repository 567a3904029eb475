/*
 * Placeholder card that only inflates msg_fav_null_card_item_view. It looks up no child views,
 * binds no data, and its click handler does nothing, so anything it shows comes from that layout
 * resource alone.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import video.perfection.com.commonbusiness.card.BaseCardView;

public class NullCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {

    public NullCardItemView(Context context) {
        super(context);
    }

    public NullCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NullCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_null_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {

    }

    @Override
    public void onViewClick(View v) {

    }

}
