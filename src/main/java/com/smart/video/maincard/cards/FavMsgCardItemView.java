/*
 * Renders a like message: the first liker's avatar and name, a count when several users liked, the
 * subtitle, the message time and the liked video's cover. bindData sizes the name so it fits
 * beside the measured tip text, and it also writes the message's video and a fallback user into
 * the data item. onViewClick later reads that item to log analytics events and raise numbered card
 * actions for the avatar, the names or the cover. initViews must run before bindData, because
 * every child view is looked up there.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yixia.lib.core.util.AppContext;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.HashMap;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import tv.yixia.image.ImageManagerImpl;
import video.image.span.ListUtils;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.MessageContent;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 描述：点赞消息
 */
public class FavMsgCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {
    private CircleImageView userIcon;


    private LinearLayout msgCenterLayout;

    private TextView nameTxt;

    private TextView name2Txt;

    private TextView tipTxt;

    private TextView line2Txt;
    /**
     * 视频封面图
     */
    private ImageView coverImg;


    /**
     * Reused for every bind to measure the tip text, with its size and colour copied from nameTxt
     * each time so the measurement matches how the name row is drawn.
     */
    TextPaint textPaint = new TextPaint();

    public FavMsgCardItemView(Context context) {
        super(context);
    }

    public FavMsgCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavMsgCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.user_icon_img);
        coverImg = (ImageView) findViewById(R.id.video_caver_img);
        nameTxt = (TextView) findViewById(R.id.fav_msg_name_txt);
        name2Txt = (TextView) findViewById(R.id.fav_msg_name2_txt);
        tipTxt = (TextView) findViewById(R.id.fav_msg_tip_txt);
        line2Txt = (TextView) findViewById(R.id.fav_msg_line2_txt);

        msgCenterLayout = (LinearLayout) findViewById(R.id.msg_center_ly);

        userIcon.setOnClickListener(this);
        coverImg.setOnClickListener(this);
        nameTxt.setOnClickListener(this);
        name2Txt.setOnClickListener(this);
        line2Txt.setOnClickListener(this);

        // The whole card is also a listener, but onViewClick acts only on the avatar, both name
        // ids and the cover, so taps on line2Txt or on the card background are ignored.
        setOnClickListener(this);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.msg_fav_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        // bindData expects data, its message detail and the message content to be non-null.
        MessageDetailBean messageDetail = data.getMessageDetail();
        MessageContent messageContent = messageDetail.getMsgContent();
        List<UserInfo> userList = messageContent.getFromUserList();
        if (!ListUtils.isEmpty(userList)) {
            // Only the first user in the list is shown by name; any others are represented by the
            // count.
            UserInfo userInfo = userList.get(0);
            // If the first user lacks an icon or a name, the name row is skipped. The video, the
            // placeholder user and the cover are still bound below.
            if (userInfo != null && userInfo.getUser() != null && userInfo.getUser().getUserIcon() != null && userInfo.getUser().getUserName() != null) {

            String userIconUrl = userInfo.getUser().getUserIcon();

            ImageManagerImpl.getDelegate().load(getContext(), userIcon, userIconUrl, ImageOptions
                    .userIconDefaultRes());

            textPaint.setTextSize(nameTxt.getTextSize());
            textPaint.setColor(nameTxt.getTextColors().getDefaultColor());
            textPaint.setTextAlign(Paint.Align.LEFT);

            String userName = userInfo.getUser().getUserName();
            String measuredTip = "";
            // A user count of 0 or 1 clears the second name and measures the plain subtitle. A
            // higher count formats msg_fav_tip twice: once with a blank subtitle for name2Txt, and
            // once with the real subtitle for measuring.
            if (messageContent.getUserCount() <= 1) {
                name2Txt.setText("");
                measuredTip = TextUtils.isEmpty(messageDetail.getSubTitle()) ? "" : messageDetail.getSubTitle();
            } else {
                String countTip = getContext().getResources().getString(R.string.msg_fav_tip, "", String
                        .valueOf(messageContent.getUserCount()));

                name2Txt.setText(countTip);

                measuredTip = getContext().getResources().getString(R.string.msg_fav_tip, messageDetail.getSubTitle(),
                        String.valueOf(messageContent.getUserCount
                                ()));
            }

            // The name gets whatever width is left beside the measured tip text
            StaticLayout layout = new StaticLayout(measuredTip, 0, measuredTip.length(), textPaint, ViewUtils.dpToPx
                    (AppContext.getContext(), 1280), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            float width = layout.getLineWidth(0);

            // Screen width minus tip width minus a 145 dp reserve. For example, a 1080 px screen,
            // a 300 px tip and a density of 3 (145 dp = 435 px) give a maximum name width of 345
            // px.
            int maxNameWidth = (int) (ViewUtils.getScreenWidth(AppContext.getContext()) - width - ViewUtils
                .dpToPx(AppContext.getContext(), 145));

            nameTxt.setMaxWidth(maxNameWidth);
            nameTxt.setText(userName);

            // tipTxt holds only the subtitle, while name2Txt holds the count. The measured string
            // combined both, so the width left for the name accounts for the two texts together.
            tipTxt.setText(TextUtils.isEmpty(messageDetail.getSubTitle()) ? "" : messageDetail.getSubTitle());
            line2Txt.setText(messageDetail.getMsgTime());
            }
        }
        // This runs even when the name row was skipped. The message's video is stored on the data
        // item, where actions raised from this card can read it. The video and its cover must be
        // non-null.
        Video video = messageContent.getVideo();
        data.setVideo(video);

        // A user is created only when the item has none, and it carries just the video owner's id.
        // A user already on the item is kept.
        if (data.getUser() == null) {
            User user = new User();
            user.setUserId(video.getUserId());
            data.setUser(user);
        }

        ImageManagerImpl.getDelegate().load(getContext(), coverImg, video.getCover().getUrl(), ImageOptions
                .placeholderColorRes());

    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.user_icon_img || v.getId() == R.id.fav_msg_name_txt || v.getId() == R.id
                .fav_msg_name2_txt) {
            // Each link of the chain returns silently on null, so a partly filled message ignores
            // the tap.
            MessageDetailBean messageDetail = dataItem.getMessageDetail();
            if (messageDetail == null) {
                return;
            }
            MessageContent messageContent = messageDetail.getMsgContent();
            if (messageContent == null) {

                return;
            }
            List<UserInfo> userList = messageContent.getFromUserList();
            if (userList == null || userList.isEmpty()) {

                return;
            }
            User u = userList.get(0).getUser();
            if (u == null) {
                return;
            }
            // The event records the signed-in user as userb_id, the first liker as usera_id and
            // the message type. Avatar and name taps use different event names.
            HashMap<String, String> map = new HashMap<>(3);
            map.put("userb_id", UserSession.getInstance().getUserId());
            map.put("usera_id", u.getUserId());
            map.put("msgType", String.valueOf(messageDetail.getMsgType()));
            if (v.getId() == R.id.user_icon_img) {
                Analytics.onEvent("message_comment_avatar", map);
            } else if (v.getId() == R.id.fav_msg_name_txt || v.getId() == R.id.fav_msg_name2_txt) {
                Analytics.onEvent("message_comment_name", map);
            }
            // Avatar taps always store the first liker and raise action 2. Name taps do the same
            // only when the user count is at most 1. Otherwise they raise action 7 and leave the
            // item's user unchanged.
            if (v.getId() == R.id.user_icon_img) {

                dataItem.setUser(u);
                performAction(new CardAction(2));

            } else {
                if (messageDetail.getMsgContent().getUserCount() <= 1) {
                    if (!ListUtils.isEmpty(userList)) {
                        if (u != null) {

                            dataItem.setUser(u);
                            performAction(new CardAction(2));
                        }
                    }

                } else {
                    if (!ListUtils.isEmpty(userList)) {
                        if (u != null) {
                            performAction(new CardAction(7));
                        }
                    }
                }
            }

        } else if (v.getId() == R.id.video_caver_img) {

            // The user is cleared before action 1, so the item carries no user while that action
            // is handled.
            dataItem.setUser(null);
            performAction(new CardAction(1));

        }
    }

}
