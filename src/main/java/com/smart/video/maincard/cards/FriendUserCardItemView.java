/*
 * Shows a user row in a friend list with a title, an "@name" line, lines for video count and
 * formatted hot count when statistics exist, and a follow button. Row taps raise action 2 and
 * right-area taps raise action 3, both filtered by ClickUtils.isFastDoubleClick, and the second
 * also requires the card to be visible. bindData keeps the item in currentData and reads the user
 * and statistics from its UserInfo.
 */
package com.smart.video.maincard.cards;

import com.kg.v1.common.NumberFormatUtils;
import android.content.Context;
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
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.MineStatistics;
import video.perfection.com.commonbusiness.model.User;

public class FriendUserCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {
    private CircleImageView userLogo;

    private TextView titleTxt;
    private TextView subTitleTxt;
    private TextView subTitle2Txt;
    private TextView subTitle3Txt;

    private TextView addFollowTxt;

    private FrameLayout rightLayout;

    /**
     * Set on every bind, including null; after the null check, bindData reads the status through
     * it.
     */
    private CardDataItemForMain currentData;


    public FriendUserCardItemView(Context context) {
        super(context);
    }


    public FriendUserCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendUserCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userLogo = (CircleImageView) findViewById(R.id.user_logo_img);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        subTitleTxt = (TextView) findViewById(R.id.sub_title_txt);
        subTitle2Txt = (TextView) findViewById(R.id.sub_title_txt_2);
        subTitle3Txt = (TextView) findViewById(R.id.sub_title_txt_3);
        addFollowTxt = (TextView) findViewById(R.id.add_follow_tx);
        rightLayout = (FrameLayout) findViewById(R.id.right_ly);

        findViewById(R.id.item_container).setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.friend_user_card_item_view;
    }

    @Override
    public void onViewClick(View v) {

        if (v.getId() == R.id.item_container) {
            final boolean fastDoubleClick = ClickUtils.isFastDoubleClick();
            if (!fastDoubleClick) {
                performAction(new CardAction(2));
            }
        } else if (v.getId() == R.id.right_ly) {
            final boolean fastDoubleClick = ClickUtils.isFastDoubleClick();
            if (!fastDoubleClick) {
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

        // Status 20 or 21 hides the follow area, and any other status shows it, so reused rows are
        // reset.
        if (data.getStatus() == 20 || data.getStatus() == 21) {
            rightLayout.setVisibility(GONE);
        } else {
            rightLayout.setVisibility(VISIBLE);
        }

        // getUserInfo() must be non-null. Only the inner user is checked, and null statistics
        // select the shorter layout below.
        User user = data.getUserInfo().getUser();
        MineStatistics statistics = data.getUserInfo().getStatistics();
        if (user == null) {
            return;
        }

        // Status 32 uses the user name as the title, and every other status uses the UserInfo
        // nickname.
        if (currentData.getStatus() == 32) {
            titleTxt.setText(user.getUserName());
        } else {
            titleTxt.setText(data.getUserInfo().getNickName());
        }
        // With statistics, three lines are shown: "@" plus the summary string built around the
        // user name, the video count, and the hot count formatted by
        // NumberFormatUtils.formatCount. Status 32, whose title is already the user name, hides
        // the first line.
        if (statistics != null) {

            String temp = "@" + getResources().getString(R.string.user_add_friend_card_summary, user.getUserName());
            subTitleTxt.setText(temp);
            if (currentData.getStatus() == 32) {
                subTitleTxt.setVisibility(GONE);
            } else {
                subTitleTxt.setVisibility(VISIBLE);
            }
            subTitle2Txt.setText(getResources().getString(R.string.user_add_friend_card_summary2, statistics
                    .getVideoNumOwn()));
            String hotNumFormat = NumberFormatUtils.formatCount(statistics.getHotNum());
            subTitle3Txt.setText(getResources().getString(R.string.user_add_friend_card_summary3, hotNumFormat));
            subTitle2Txt.setVisibility(VISIBLE);
            subTitle3Txt.setVisibility(VISIBLE);
            subTitleTxt.setText(temp);

        } else {

            // Without statistics only "@name" is shown, and the two count lines are hidden so a
            // reused row does not keep old counts.
            String noMsgTemp = "@" + user.getUserName();
            subTitleTxt.setText(noMsgTemp);
            subTitleTxt.setVisibility(VISIBLE);
            subTitle2Txt.setVisibility(GONE);
            subTitle3Txt.setVisibility(GONE);
        }

        // The selected state and the text both follow the user's follow flag.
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
