/*
 * Last card of the square player list: it adds a footer text to SquarePlayCard's content, and the
 * message depends on where the list's videos came from. bindData runs the parent bind and then
 * sets the text. refreshFooter, showLoading and showLoadFailed let the list owner change the text
 * later, for example during a load-more request. isLoadMoreEnabled returns true, which turns
 * load-more on for this card. A footer tap on a video whose source code is 17, 100 or 101 raises
 * card action 19.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class FooterCardView extends SquarePlayCard {

    private TextView footerTextView;

    public FooterCardView(Context context) {
        super(context);
    }

    public FooterCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        footerTextView = findViewById(R.id.tv_player_card_footer);
        footerTextView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_foot_item_ui;
    }

    @Override
    public void onViewClick(View v) {
        // The parent handles its own click targets first; the check below acts only on the footer
        // view's id.
        super.onViewClick(v);
        if (v.getId() == R.id.tv_player_card_footer
                && dataItem != null
                && dataItem.resolveVideo() != null
                && dataItem.resolveVideo().getVideo() != null) {
            int statisticFromSource = dataItem.resolveVideo().getVideo().getStatisticFromSource();
            // Only source codes 17, 100 and 101 react; for any other source the footer tap raises
            // no extra action.
            switch (statisticFromSource) {
                case 17:
                case 100:
                case 101:
                    openCard(19);
                    break;
            }
        }
    }

    public void refreshFooter() {
        updateFooterText();
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        super.bindData(data);
        updateFooterText();
    }

    public void showLoading() {
        // The null check covers calls made before initViews has found the view.
        if (footerTextView != null) {
            footerTextView.setText(R.string.listview_loading);
        }
    }

    public void showLoadFailed() {
        if (footerTextView != null) {
            footerTextView.setText(R.string.l_list_footer_loading_fail);
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    private void updateFooterText() {
        // The footer view, the bound item, its video and the inner video must all be present;
        // otherwise the previous text stays.
        if (footerTextView != null
                && dataItem != null
                && dataItem.resolveVideo() != null
                && dataItem.resolveVideo().getVideo() != null) {
            int statisticFromSource = dataItem.resolveVideo().getVideo().getStatisticFromSource();
            // Example: source 11 gives the my-upload hint, 18 gives the general no-more hint, and
            // a code not listed, such as 5, falls through to list_footer_end.
            switch (statisticFromSource) {
                case 9:
                case 10:
                    footerTextView.setText(R.string.l_list_footer_no_more_data_hint_for_recommend_page);
                    break;
                case 11:
                    footerTextView.setText(R.string.l_list_footer_no_more_data_hint_for_my_upload_video);
                    break;
                case 17:
                case 100:
                case 101:
                    footerTextView.setText(R.string.l_list_footer_no_more_h5_or_push);
                    break;
                case 18:
                    footerTextView.setText(R.string.l_list_footer_no_more_data_hint);
                    break;
                default:
                    footerTextView.setText(R.string.list_footer_end);
                    break;
            }
        }
    }

}
