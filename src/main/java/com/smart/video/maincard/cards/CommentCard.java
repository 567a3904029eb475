/*
 * Renders one comment-type message-center entry as a card and turns taps and long presses into
 * numbered CardAction events for the host. bindData reads the MessageDetailBean from the card data
 * and finds the sender through resolveUser, which writes the user back into the data item so later
 * clicks reuse it. onInterceptTouchEvent records where each gesture starts. onLongClick passes
 * that point to showCommentMenu, which places a PopupWindow whose two buttons are routed back into
 * onViewClick and which reports showing and dismissal as action 10. initViews must run before
 * bindData or the menu, because it looks up the child views and reads the popup size.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import yixia.lib.core.util.AppContext;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.HashMap;
import java.util.List;

import tv.yixia.image.ImageManagerImpl;
import video.image.span.ClipboardUtils;
import video.util.SystemBarUtils;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.MessageContent;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 消息中心 评论消息
 */
public class CommentCard extends BaseCardView<CardDataItemForMain, CardAction>
        implements View.OnKeyListener, View.OnLongClickListener {

    /**
     * Vertical distance in raw screen pixels, not dp, that a downward drag must exceed before
     * onInterceptTouchEvent cancels the pending long press.
     */
    protected static final int TOUCH_SLOP = 8;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_VIDEO = 1;
    protected ImageView userAvatarView;
    protected ImageView coverView;
    protected TextView userNameView;
    protected TextView actionView;
    protected TextView contentView;
    protected TextView replyView;
    protected TextView timeView;
    /**
     * Scratch paint that bindData sets up from the name view's size and color; it is used only to
     * measure the subtitle width.
     */
    private TextPaint textPaint = new TextPaint();
    /**
     * Menu built by showCommentMenu; dismissPopup clears this reference only if the menu was still
     * showing.
     */
    private PopupWindow popupWindow;
    /**
     * Set once a downward drag cancels the long press in the current gesture, so the drag check
     * runs at most once per gesture; reset on ACTION_UP or ACTION_CANCEL.
     */
    private boolean longPressCancelled = false;
    /**
     * Raw screen position of the latest ACTION_DOWN; showCommentMenu anchors the popup on it.
     */
    private TouchPoint downPoint = new TouchPoint();
    private TouchPoint movePoint = new TouchPoint();
    /**
     * Popup size in pixels, read from dimension resources in initViews and reused by every
     * showCommentMenu call.
     */
    int popupWidth, popupHeight;

    private static class TouchPoint {
        public float rawX;
        public float rawY;
    }

    public CommentCard(Context context) {
        this(context, null);
    }

    public CommentCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps an action id in a CardAction and hands it to the base class; SystemMessageCard uses it
     * as well.
     */
    protected void sendAction(int id) {
        super.performAction(new CardAction(id));
    }

    @Override
    protected void initViews() {
        userAvatarView = findViewById(R.id.news_comment_card_user_img);
        coverView = findViewById(R.id.news_comment_card_video_img);
        userNameView = findViewById(R.id.news_comment_card_user_name_tx);
        actionView = findViewById(R.id.news_comment_card_user_action_tx);
        contentView = findViewById(R.id.news_comment_card_comment_content_tx);
        replyView = findViewById(R.id.news_comment_card_reply_tx);
        timeView = findViewById(R.id.news_comment_card_comment_time_tx);

        // Registers the card as click listener for itself and these children; onViewClick tells
        // them apart by view id.
        setOnClickListener(this);
        userAvatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        // Avatar and cover get no long-click listener, so long-pressing them never opens the
        // comment menu.
        userNameView.setOnLongClickListener(this);
        actionView.setOnLongClickListener(this);
        timeView.setOnLongClickListener(this);
        contentView.setOnLongClickListener(this);
        replyView.setOnLongClickListener(this);
        popupWidth = (int) (getContext().getResources().getDimension(
                video.perfection.com.playermodule.R.dimen.margin_139));
        popupHeight = (int) (getContext().getResources().getDimension(
                video.perfection.com.playermodule.R.dimen.margin_46));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.card_view_module_new_for_comment_item;
    }

    @Override
    protected void bindData(CardDataItemForMain cardData) {
        String userName = null;
        if (cardData.getMessageDetail() != null) {
            MessageDetailBean messageBean = cardData.getMessageDetail();
            MessageContent messageContent = messageBean.getMsgContent();
            Video video = messageContent.getVideo();
            CommentBean commentBean = messageContent.getComment();
            CommentBean parentComment = messageContent.getParentComment();

            actionView.setText(messageBean.getSubTitle());

            // The cover loads only when both the video and its cover exist; otherwise the view
            // keeps whatever image it had.
            if (video != null && video.getCover() != null) {
                String coverUrl = video.getCover().getUrl();
                ImageManagerImpl.getDelegate().load(getContext(), coverView, coverUrl, ImageOptions.placeholderColorRes());
            }

            // resolveUser may also store the found user back into the data item.
            User user = resolveUser();
            if (user != null) {
                ImageManagerImpl.getDelegate().load(getContext(), userAvatarView, user.getUserIcon(), ImageOptions.userIconDefaultRes());
                userName = user.getUserName();
            } else {
                ImageManagerImpl.getDelegate().load(getContext(), userAvatarView, (String) null, ImageOptions.userIconDefaultRes());
            }

            // The subtitle is measured with the name view's text size and color.
            textPaint.setTextSize(userNameView.getTextSize());
            textPaint.setColor(userNameView.getTextColors().getDefaultColor());
            textPaint.setTextAlign(Paint.Align.LEFT);

            String actionSpannable = messageBean.getSubTitle();
            float actionStrWidth = textPaint.measureText(actionSpannable);

            // Name width is what remains after the subtitle and a fixed 145dp allowance: on a
            // 1080px screen at density 3, a 200px subtitle leaves 1080 - 200 - 435 = 445px.
            int maxNameWidth = (int) (ViewUtils.getScreenWidth(AppContext.getContext())
                    - actionStrWidth - ViewUtils.dpToPx(AppContext.getContext(), 145));
            userNameView.setMaxWidth(maxNameWidth);
            // With several senders the text comes from the msg_fav_tip format with the name and
            // the count, and is cut in the middle so both ends stay visible; a single sender's
            // name is cut at the end.
            if (messageContent.getUserCount() > 1) {
                String count = String.valueOf(messageContent.getUserCount());
                userNameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                userNameView.setText(getResources().getString(R.string.msg_fav_tip, userName == null ? "" : userName, count));
            } else {
                userNameView.setEllipsize(TextUtils.TruncateAt.END);
                userNameView.setText(userName == null ? "" : userName);
            }

            // Content is cleared when there is no comment rather than left unchanged.
            if (commentBean != null) {
                contentView.setText(commentBean.getComment());
            } else {
                contentView.setText("");
            }
            // Type 3010 always gets the ' · 删除' suffix; the next statement adds it for 3011 only
            // when the video belongs to the signed-in user. These are exactly the cases in which a
            // tap on the time view sends action 5.
            timeView.setText(messageBean.getMsgTime() + (messageBean.getMsgType() == 3010 ? " · 删除" : ""));
            if (video != null && TextUtils.equals(video.getUserId(), UserSession.getInstance().getUserId())
                    && messageBean.getMsgType() == 3011) {
                timeView.setText(messageBean.getMsgTime() + " · 删除");
            }
            // The parent comment is shown prefixed with the signed-in user's name; without a
            // session user only the visibility is set, not the text.
            if (parentComment != null) {
                replyView.setVisibility(View.VISIBLE);
                if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUserInfo() != null) {
                    String replyName = UserSession.getInstance().getUserInfo().getUser().getUserName();
                    replyView.setText(replyName + ": " + parentComment.getComment());
                }
            } else {
                replyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches by clicked view id; the two popup-button ids reach here because showCommentMenu
     * registers this card on them.
     */
    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.news_comment_card_user_img
                || v.getId() == R.id.news_comment_card_user_name_tx) {
            MessageDetailBean msgBean = dataItem.getMessageDetail();
            if (msgBean == null) {
                return;
            }
            MessageContent messageContent = msgBean.getMsgContent();
            // A name tap on a message with several senders sends action 7; any other avatar or
            // name tap sends action 2.
            if (v.getId() == R.id.news_comment_card_user_name_tx && messageContent.getUserCount() > 1) {
                super.performAction(new CardAction(7));
            } else {
                sendAction(2);
            }
            // Analytics payload: userb_id is the signed-in user and usera_id is the resolved
            // sender, omitted when none is found.
            HashMap<String, String> map = new HashMap<>();
            map.put("userb_id", UserSession.getInstance().getUserId());
            User user = resolveUser();
            if (user != null) {
                map.put("usera_id", user.getUserId());
            }
            map.put("msgType", String.valueOf(msgBean.getMsgType()));

            if (v.getId() == R.id.news_comment_card_user_img) {
                Analytics.onEvent("message_comment_avatar", map);
            } else if (v.getId() == R.id.news_comment_card_user_name_tx) {
                Analytics.onEvent("message_comment_name", map);
            }
        } else if (v.getId() == R.id.news_comment_card_video_img) {
            sendAction(1);
        } else if (v.getId() == R.id.news_comment_card_comment_time_tx) {
            // Assumes the message detail is present; the condition matches the one that adds the
            // delete suffix in bindData.
            MessageDetailBean msgBean = dataItem.getMessageDetail();
            Video video = msgBean.getMsgContent().getVideo();
            if ((video != null && TextUtils.equals(video.getUserId(), UserSession.getInstance().getUserId())
                    && msgBean.getMsgType() == 3011) || msgBean.getMsgType() == 3010) {
                sendAction(5);
                Analytics.onEvent("message_comment_delete");
            }
        } else if (v.getId() == R.id.news_comment_card_comment_content_tx
                || v.getId() == R.id.news_comment_card_reply_tx) {
            MessageDetailBean msgBean = dataItem.getMessageDetail();
            // Content and reply taps send action 6 only for types 3010 and 3011.
            if (msgBean.getMsgType() == 3010
                    || msgBean.getMsgType() == 3011) {
                sendAction(6);
                Analytics.onEvent("message_comment_text_click");
            }
        } else if (v.getId() == video.perfection.com.playermodule.R.id.action_comment_left) {
            // Copy button: puts the comment text on the clipboard, sends action 8 and closes the
            // menu; with no comment nothing happens and the menu stays open.
            if (dataItem != null) {
                if (dataItem.getMessageDetail().getMsgContent().getComment() != null) {
                    String content = dataItem.getMessageDetail().getMsgContent().getComment().getComment();
                    ClipboardUtils.copyText(getContext(), content);
                    sendAction(8);
                    dismissPopup();
                }
            }

        } else if (v.getId() == video.perfection.com.playermodule.R.id.action_comment_right) {
            // Second button sends action 9 and closes the menu.
            sendAction(9);
            dismissPopup();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        {
            int action = ev.getAction();
            // Every ACTION_DOWN records the start point, which showCommentMenu later uses to place
            // the popup.
            if (action == MotionEvent.ACTION_DOWN) {
                downPoint.rawX = ev.getRawX();
                downPoint.rawY = ev.getRawY();
            }
            // Only downward movement counts: after a down at rawY 500, a move to 509 gives 9 > 8
            // and cancels the long press, while an upward drag never does.
            if (action == MotionEvent.ACTION_MOVE && !longPressCancelled) {
                movePoint.rawX = ev.getRawX();
                movePoint.rawY = ev.getRawY();

                // 向下拖动的距离超过阈值后，取消长按
                if (movePoint.rawY - downPoint.rawY > TOUCH_SLOP) {
                    cancelLongPress();
                    longPressCancelled = true;
                }
            }
            // The end of the gesture re-arms the drag check for the next touch and registers the
            // card as its own long-click listener.
            if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
                    && longPressCancelled) {
                this.setOnLongClickListener(this);
                longPressCancelled = false;
            }
        }
        // Always returns the base result, so this tracking never takes the gesture away from the
        // children.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only the release of BACK while the menu is up; showCommentMenu attaches this
        // key listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopup();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dismissing fires the popup's OnDismissListener, which sends action 10 with position 0.
     */
    protected void dismissPopup() {
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Opens the menu only for types 3010 and 3011 whose comment is not marked deleted (isDel
        // 1). Returning true keeps the same press from also counting as a click. Assumes the
        // message has a comment.
        MessageDetailBean msgBean = dataItem.getMessageDetail();
        if (msgBean.getMsgType() == 3010 || msgBean
                .getMsgType() == 3011) {
            if (msgBean.getMsgContent().getComment().getIsDel() != 1) {
                showCommentMenu();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh popup on each call and reports the showing as action 10 with position 1.
     */
    private void showCommentMenu() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(video.perfection.com.playermodule.R.layout.player_module_comment_extra_operate_window, null);
        // Button clicks come back to this card's onViewClick.
        contentView.findViewById(video.perfection.com.playermodule.R.id.action_comment_left).setOnClickListener(this);
        contentView.findViewById(video.perfection.com.playermodule.R.id.action_comment_right).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        // Focusable and outside-touchable, so taps outside the popup can close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, whether by an outside tap or by dismissPopup, is reported as action 10
        // with position 0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CardAction action = new CardAction(10);
                action.setPosition(0);
                CommentCard.this.performAction(action);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOnKeyListener(this);
        int topBar = SystemBarUtils.getStatusBarHeight(AppContext.getContext());
        // Places the popup one and a half popup heights above the touch: with rawY 400 and
        // popupHeight 138, top is 400 - 207 = 193. A top above the status bar's bottom is moved to
        // 1dp below it.
        int top = (int) downPoint.rawY - popupHeight * 3 / 2;
        if (top < topBar) {
            top = ViewUtils.dpToPx(AppContext.getContext(), 1) + topBar;
        }
        // Centers the popup horizontally on the touch point.
        int left = (int) downPoint.rawX - popupWidth / 2;
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, left, top);
        CardAction action = new CardAction(10);
        action.setPosition(1);
        CommentCard.this.performAction(action);
    }

    /**
     * Looks for the sender in order: the user already on the data item, then the message's user,
     * then the first entry of fromUserList. A found user is cached on the data item, so later
     * calls return at the first check. Returns null when no source has one, and needs the message
     * detail present when the item has no user.
     */
    private User resolveUser() {
        if (dataItem == null) {
            return null;
        }
        User user = dataItem.getUser();
        if (user == null) {
            MessageContent msgContent = dataItem.getMessageDetail().getMsgContent();
            UserInfo userInfo = msgContent.getUser();
            if (userInfo != null) {
                user = userInfo.getUser();
            }
            if (user == null) {
                List<UserInfo> fromUserList = msgContent.getFromUserList();
                if (fromUserList != null && !fromUserList.isEmpty()) {
                    UserInfo firstFromUserInfo = fromUserList.get(0);
                    user = firstFromUserInfo.getUser();
                }
            }
            if (user != null) {
                dataItem.setUser(user);
            }
        }
        return user;
    }
}
