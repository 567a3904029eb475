/*
 * Renders a follow message with the follower's avatar and name, the subtitle and the message time.
 * bindData reads the follower from the message content. For taps on the avatar or the name,
 * onViewClick walks the same chain again, logs an analytics event, stores the follower on the data
 * item and raises action 2.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;
import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.MessageContent;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;

public class FollowMsgCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {
    private CircleImageView userIcon;

    private TextView line1Txt;

    /**
     * 时间
     */
    private TextView line2Txt;

    private TextView tipTxt;

    public FollowMsgCardItemView(Context context) {
        super(context);
    }

    public FollowMsgCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowMsgCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        line1Txt = (TextView) findViewById(R.id.fav_msg_line1_txt);
        line2Txt = (TextView) findViewById(R.id.fav_msg_line2_txt);

        tipTxt = (TextView) findViewById(R.id.fav_msg_tip_txt);

        // line2Txt and the whole card are also listeners, but onViewClick reacts only to the
        // avatar and line-one ids, so those other taps are ignored.
        userIcon.setOnClickListener(this);
        line1Txt.setOnClickListener(this);
        line2Txt.setOnClickListener(this);
        setOnClickListener(this);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_follow_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        // The message detail must be non-null here. The content and the UserInfo wrapper are
        // checked, but the wrapper's inner user must be present whenever the wrapper is.
        MessageDetailBean messageDetail = data.getMessageDetail();
        MessageContent messageContent = messageDetail.getMsgContent();
        if (messageContent == null) {
            return;
        }
        if (messageContent.getUser() == null) {
            return;
        }
        UserInfo userInfo = messageContent.getUser();
        String url = userInfo.getUser().getUserIcon();
        // A null or empty URL skips the load, leaving the icon as it was.
        if (!TextUtils.isEmpty(url)) {
            ImageManagerImpl.getDelegate().load(getContext(), userIcon, url, ImageOptions
                    .userIconDefaultRes());
        }
        String userName = userInfo.getUser().getUserName();
        // Null or empty texts become "", so a reused row does not keep an old name, subtitle or
        // time.
        line1Txt.setText(TextUtils.isEmpty(userName) ? "" : userName);
        tipTxt.setText(TextUtils.isEmpty(messageDetail.getSubTitle()) ? "" : messageDetail.getSubTitle());
        line2Txt.setText(TextUtils.isEmpty(messageDetail.getMsgTime()) ? "" : messageDetail.getMsgTime());
    }

    @Override
    public void onViewClick(View v) {

        if (v.getId() == R.id.user_icon_img || v.getId() == R.id.fav_msg_line1_txt) {
            MessageDetailBean messageDetail = dataItem.getMessageDetail();
            if (messageDetail == null) {
                return;
            }
            MessageContent messageContent = messageDetail.getMsgContent();
            if (messageContent == null || messageContent.getUser() == null) {
                return;
            }

            User u = messageContent.getUser().getUser();
            if (u == null) {
                return;
            }

            // This uses the same event names and keys as the like message card: the signed-in
            // user, the follower and the message type. The tapped view picks the avatar or the
            // name event.
            HashMap<String, String> map = new HashMap<>(3);
            map.put("userb_id", UserSession.getInstance().getUserId());
            map.put("usera_id", u.getUserId());
            map.put("msgType", String.valueOf(messageDetail.getMsgType()));
            if (v.getId() == R.id.user_icon_img) {
                Analytics.onEvent("message_comment_avatar", map);
            } else if (v.getId() == R.id.fav_msg_line1_txt) {
                Analytics.onEvent("message_comment_name", map);
            }
            // The user is set before performAction so the action sees the follower on the item.
            // Any exception from either call is caught, and the tap then has no further effect.
            try {
                dataItem.setUser(u);
                performAction(new CardAction(2));
            } catch (Exception e) {
            }
        }
    }
}
