/*
 * Footer card with its own layout. It keeps FooterCardView's footer texts and load-more flag but
 * drops most of the square card behavior. It hides the top area, skips the parent's bind and
 * offset handling, and on each bind forces itself to full width and wrap-content height. Scroll
 * callbacks reach the parent with fixed offset and index arguments after scrollAnimator is
 * cleared. The footer view is looked up again and kept in this class's own field, and the text
 * mapping is repeated here.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class FooterV2CardView extends FooterCardView {
    private View topAreaView;
    private TextView footerTextView;

    public FooterV2CardView(Context context) {
        super(context);
    }

    public FooterV2CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterV2CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(float positionOffset, int baseIndex, boolean isGoNext) {
        // scrollAnimator is cleared before forwarding. The real offset and base index are replaced
        // with 0.0 and 3; only isGoNext passes through unchanged.
        scrollAnimator = null;
        super.onPageScrolled(0.0F, 3, isGoNext);
    }

    /**
     * Left empty, so changes in the top offset, status bar or navigation bar heights move nothing
     * in this card.
     */
    @Override
    protected void onTopOffsetChanged(int topOffset, int statusBarHeight, int navigationBarHeight) {

    }

    @Override
    protected void initViews() {
        // super.initViews runs FooterCardView's lookups as well, so both classes' fields point at
        // the same footer view and the same listener is set on it twice.
        super.initViews();

        topAreaView = findViewById(R.id.player_module_player_top_area);
        // A separate field is needed because FooterCardView's footerTextView is private.
        footerTextView = findViewById(R.id.tv_player_card_footer);
        footerTextView.setOnClickListener(this);

        // INVISIBLE hides the top area but keeps its space in the layout.
        topAreaView.setVisibility(INVISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_foot_item_ui_v2;
    }

    @Override
    public void onViewClick(View v) {
        // Unlike the parent, this does not call super.onViewClick, so only the footer tap is
        // handled here.
        if (v.getId() == R.id.tv_player_card_footer
                && dataItem != null
                && dataItem.resolveVideo() != null
                && dataItem.resolveVideo().getVideo() != null) {
            int statisticFromSource = dataItem.resolveVideo().getVideo().getStatisticFromSource();
            switch (statisticFromSource) {
                case 17:
                case 100:
                case 101:
                    openCard(19);
                    break;
            }
        }
    }

    @Override
    public void refreshFooter() {
        updateFooterText();
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        // super.bindData is skipped, so the parent classes' binding does not run. getLayoutParams
        // is used without a null check, so the view must already have layout params when it is
        // bound.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);
        updateFooterText();
    }

    @Override
    public void showLoading() {
        if (footerTextView != null) {
            footerTextView.setText(R.string.listview_loading);
        }
    }

    @Override
    public void showLoadFailed() {
        if (footerTextView != null) {
            footerTextView.setText(R.string.l_list_footer_loading_fail);
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Same mapping as FooterCardView's private copy, which this class cannot reach; a change to
     * one needs the same change in the other.
     */
    private void updateFooterText() {
        if (footerTextView != null
                && dataItem != null
                && dataItem.resolveVideo() != null
                && dataItem.resolveVideo().getVideo() != null) {
            int statisticFromSource = dataItem.resolveVideo().getVideo().getStatisticFromSource();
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
