/*
 * Shows one profit category as a heading over a column of sub-rows, each with a label, an amount
 * and an optional button. The category code read in bindData picks the heading and the rows. Code
 * 1 gives watching and comment-or-share rows, plus an upload row on tablets. Code 2 gives two
 * invest rows, and code 3 gives two friend rows followed by a row of share icons. Every bind
 * clears the rows and restores the container's bottom margin captured in initViews, and
 * onViewClick maps each clicked view id to a card action.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.v1.common.DeviceUtils2;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.model.UserProfitInfoCategory;
import video.util.ViewUtils;

public class InvestEarningsCardView extends BaseCardView<CardDataItemForMain, CardAction> {

    private TextView earningsView;
    private TextView tipView;
    private LinearLayout subItemContainer;
    /**
     * The bottom margin as inflated from the layout, kept so each bind can undo the 18 dp margin
     * that category 3 sets.
     */
    private int defaultBottomMargin;

    public InvestEarningsCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {

        earningsView = (TextView) findViewById(R.id.kk_video_earnings);
        tipView = (TextView) findViewById(R.id.kk_video_tip);
        subItemContainer = (LinearLayout) findViewById(R.id.kk_sub_item_container);
        // Read here, before any bind can change the margin.
        defaultBottomMargin = ((ViewGroup.MarginLayoutParams) subItemContainer.getLayoutParams()).bottomMargin;
        tipView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kk_mine_inv_item;
    }

    @Override
    public void onViewClick(View v) {

        if(v.getId() == R.id.kk_video_tip) {
            CardAction action = new CardAction(20);
            performAction(action);
        }else if(v.getId() == R.id.wechat_icon) {
            CardAction action = new CardAction(17);
            performAction(action);
        }else if(v.getId() == R.id.wechat_friend_icon) {
            CardAction action = new CardAction(19);
            performAction(action);
        }else if(v.getId() == R.id.item_txt_btn1) {
            Object tag = v.getTag();
            // Only row buttons carry an Integer tag, set in bindSubItem; any other click on this
            // id is ignored.
            if (tag == null || !(tag instanceof Integer)) {
                return;
            }
            // The row's sub-category is stored in UserProfitManager before action code 21 is
            // dispatched.
            UserProfitManager.get().setSubCategory((Integer)tag);
            performAction(new CardAction(21));

        }

    }

    @Override
    protected void bindData(CardDataItemForMain data) {

        if (data == null) {
            return;
        }

        final UserProfitInfoCategory category = data.getProfitCategory();
        // Rows are inflated fresh on each bind, so the old ones are removed first or they would
        // pile up on a reused card.
        subItemContainer.removeAllViews();
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) subItemContainer.getLayoutParams();
        if (containerParams.bottomMargin != defaultBottomMargin) {
            containerParams.bottomMargin = defaultBottomMargin;
            subItemContainer.setLayoutParams(containerParams);
        }

        View itemView;
        String value;
        if (category.getmCategory() == 1) {
            earningsView.setText(R.string.kk_video_earnings);

            itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
            value = category.getmProfitInfoBean().getPlay_profit();
            // setSubCategory has to come before bindSubItem, which copies the category's current
            // sub-category into the button's tag.
            category.setSubCategory(1);
            bindSubItem(category, itemView, R.string.kk_see_video, R.string.kk_see_video, value);
            subItemContainer.addView(itemView);

            // The upload row, sub-category 2, is added on tablets only.
            if (DeviceUtils2.isPad()) {
                itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
                value = category.getmProfitInfoBean().getProduce_profit();
                category.setSubCategory(2);
                bindSubItem(category,
                        itemView,
                        R.string.kk_upload_video,
                        DeviceUtils2.isPad() ? R.string.kk_upload_video : -1, value);
                subItemContainer.addView(itemView);
            }

            itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
            value = category.getmProfitInfoBean().getComment_share_profit();
            category.setSubCategory(3);
            bindSubItem(category, itemView, R.string.kk_comment_share, R.string.kk_comment_share, value);
            subItemContainer.addView(itemView);

        } else if (category.getmCategory() == 2) {
            earningsView.setText(R.string.kk_invest_earnings);

            itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
            value = category.getmProfitInfoBean().getInvest_profit();
            category.setSubCategory(4);
            bindSubItem(category, itemView, R.string.kk_player_earnings, R.string.kk_go_invest, value);
            subItemContainer.addView(itemView);

            // No setSubCategory call here, so this row's button tag keeps the value 4 set just
            // above; passing -1 hides its button.
            itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
            value = category.getmProfitInfoBean().getOthers_invest_profit();
            bindSubItem(category, itemView, R.string.kk_early_invest_earnings, -1, value);
            subItemContainer.addView(itemView);

        } else if (category.getmCategory() == 3) {

            earningsView.setText(R.string.kk_add_friend);

            // Both category 3 amount rows pass -1 and set no sub-category, so their buttons stay
            // hidden.
            itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
            value = category.getmProfitInfoBean().getInvite_profit();
            bindSubItem(category, itemView, R.string.kk_add_friend_earnings, -1, value);
            subItemContainer.addView(itemView);

            itemView = View.inflate(getContext(), R.layout.kk_mine_inv_sub_item, null);
            value = category.getmProfitInfoBean().getFriend_profit();
            bindSubItem(category, itemView, R.string.kk_friend_mine_earnings, -1, value);
            subItemContainer.addView(itemView);

            itemView = View.inflate(getContext(), R.layout.kk_mine_add_friend_item, null);
            // The share icons route through this card's onViewClick, which maps them to action
            // codes 17 and 19.
            itemView.findViewById(R.id.wechat_icon).setOnClickListener(this);
            itemView.findViewById(R.id.wechat_friend_icon).setOnClickListener(this);
            subItemContainer.addView(itemView);

            // The cast requires a RelativeLayout parent. Only category 3 sets this margin; every
            // bind first restores the layout's default.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subItemContainer.getLayoutParams();
            layoutParams.bottomMargin = ViewUtils.dpToPx(getContext(), 18);
            subItemContainer.setLayoutParams(layoutParams);
        }

    }

    /**
     * Fills one inflated sub-row with the label from desc and the amount from value. It shows a
     * button with text bText, or no button when bText is -1. The button is tagged with the owner's
     * current sub-category and sends its clicks back to this card.
     */
    private void bindSubItem(UserProfitInfoCategory owner,
                             View subItem,
                             @StringRes int desc,
                             @StringRes int bText,
                             String value) {
        TextView tvDesc = (TextView) subItem
                .findViewById(R.id.item_txt_btn0);
        TextView tvBtn = (TextView) subItem
                .findViewById(R.id.item_txt_btn1);
        TextView tvValue = (TextView) subItem
                .findViewById(R.id.item_txt_btn2);

        tvDesc.setText(desc);
        // A missing value counts as zero; an unparsable one counts as non-zero
        boolean valueIs0 = true;
        if (value != null) {
            valueIs0 = false;
            try {
                // Example: "0.00" parses to zero and shows the button, and "12.5" hides it. A
                // non-numeric string also hides it, because the flag was already cleared before
                // the parse.
                valueIs0 = Float.compare(0.0f, Float.parseFloat(value)) == 0;
            } catch (NumberFormatException e) {
            }
        }
        if (bText != -1) {
            tvBtn.setText(bText);
            // The button is only shown while nothing has been earned yet
            tvBtn.setVisibility(valueIs0 ? View.VISIBLE : View.GONE);
        } else {
            tvBtn.setVisibility(View.GONE);
        }

        // The tag is set even when the button is hidden, and onViewClick reads it back on a click.
        tvBtn.setTag(owner.getSubCategory());
        tvBtn.setOnClickListener(this);

        // A null amount is shown as "0", matching the zero case that shows the button.
        tvValue.setText(value == null ? "0" : value);
    }

}
