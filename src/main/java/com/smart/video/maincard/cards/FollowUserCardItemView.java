package com.smart.video.maincard.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import de.hdodenhof.circleimageview.CircleImageView;
import lab.com.commonview.view.util.ClickUtils;
import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * Shows a user row with an avatar, name, summary and a follow button whose text and selected state
 * follow the user's follow flag. Taps on the row container raise action 2, and taps on the right
 * area raise action 3. Each is ignored when ClickUtils reports a fast double click. bindData keeps
 * the bound item in currentData so onViewClick can check its status when logging.
 */
public class FollowUserCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {
    private CircleImageView userLogo;

    private TextView titleTxt;
    private TextView subTitleTxt;

    private TextView addFollowTxt;

    private FrameLayout rightLayout;

    /**
     * Holds the last bound item, including null, so the status checked at click time belongs to
     * the row being shown.
     */
    private CardDataItemForMain currentData;


    public FollowUserCardItemView(Context context) {
        super(context);
    }


    public FollowUserCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUserCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userLogo = (CircleImageView) findViewById(R.id.user_logo_img);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        subTitleTxt = (TextView) findViewById(R.id.sub_title_txt);
        addFollowTxt = (TextView) findViewById(R.id.add_follow_tx);
        rightLayout = (FrameLayout) findViewById(R.id.right_ly);

        findViewById(R.id.item_container).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.follow_user_card_item_view;
    }

    @Override
    public void onViewClick(View v) {

        if (v.getId() == R.id.item_container) {
            final boolean fastDoubleClick = ClickUtils.isFastDoubleClick();
            if (!fastDoubleClick) {
                performAction(new CardAction(2));
                // The homepage-visit event is logged only for items with status 5, after the
                // action has been raised.
                if (null != currentData && currentData.getStatus() == 5) {
                    Analytics.onEvent("follow_discover_access_user_homepage");
                }
            }
        } else if (v.getId() == R.id.right_ly) {
            final boolean fastDoubleClick = ClickUtils.isFastDoubleClick();
            if (!fastDoubleClick) {
                // This checks the card's own visibility, not the right area's, so a hidden card
                // never raises action 3.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                performAction(new CardAction(3));
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        this.currentData = data;
        if (data == null) {
            return;
        }

        // Status 20 or 21 hides the follow area, and every other status shows it again, which
        // resets reused rows.
        if (data.getStatus() == 20 || data.getStatus() == 21) {
            rightLayout.setVisibility(GONE);
        } else {
            rightLayout.setVisibility(VISIBLE);
        }

        User user = data.getUser();
        // Visibility is already set above, so an item without a user still gets the right area
        // toggled.
        if (user == null) {
            return;
        }

        titleTxt.setText(user.getUserName());

        // The summary line is hidden when the summary is null or empty, but its text is set either
        // way.
        subTitleTxt.setVisibility(TextUtils.isEmpty(user.getSummary()) ? View.GONE : View.VISIBLE);

        subTitleTxt.setText(user.getSummary());

        // The selected state drives how the button looks, and the text switches between the
        // followed and follow strings.
        addFollowTxt.setSelected(user.isFollow());
        if (user.isFollow()) {
            addFollowTxt.setText(R.string.pv_index_followed);
        } else {
            addFollowTxt.setText(R.string.pv_index_follow_tab);
        }

        // This loads the 120x120 icon variant. With no icon set, the old image stays.
        if (user.getUserIcons() != null) {
            ImageManagerImpl.getDelegate().load(getContext(), userLogo, user.getUserIcons().get120x120(),
                    ImageOptions.userIconDefaultLoginRes());
        }
    }

}
