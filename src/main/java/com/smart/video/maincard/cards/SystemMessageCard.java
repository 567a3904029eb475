/*
 * Binds system and admin messages into the comment-card layout. It reuses CommentCard's view
 * lookup, listener setup, touch tracking and long-press menu, and replaces the binding and tap
 * handling. bindData shows the admin logo, nick and description, making the description clickable
 * for recommended messages or when a valid verify-video jump is present; for two message types,
 * comment text overrides it. Tap handling maps the cover, the time and all remaining views to
 * action ids by message type, and VerifyJumpSpan sends action 13 for web jumps. Cover visibility
 * and content padding depend on the message type, and the measured subtitle limits the admin
 * name's width.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import yixia.lib.core.util.AppContext;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import tv.yixia.image.ImageManagerImpl;
import video.image.span.ClipboardUtils;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.MessageAdminBean;
import video.perfection.com.commonbusiness.model.MessageContent;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.VerifyVideoAction;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * 消息中心 系统消息
 */
public class SystemMessageCard extends CommentCard {
    /**
     * Own measuring paint, since the parent's field is private.
     */
    private TextPaint textPaint = new TextPaint();

    /**
     * Only the single-argument constructor exists, so the card cannot be inflated from XML, which
     * needs the two-argument constructor.
     */
    public SystemMessageCard(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // LinkMovementMethod makes the clickable spans set in bindData respond to taps.
        contentView.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    protected void bindData(CardDataItemForMain cardData) {
        MessageDetailBean messageBean = cardData.getMessageDetail();
        if (messageBean != null) {
            MessageContent messageContent = messageBean.getMsgContent();
            if (messageContent != null) {
                Video video = messageContent.getVideo();
                MessageAdminBean admin = messageContent.getAdmin();
                CommentBean commentBean = messageContent.getComment();

                // Unlike CommentCard, the delete suffix is shown for every message type.
                timeView.setText(messageBean.getMsgTime() + " · 删除");
                actionView.setText(messageBean.getSubTitle());
                if (admin != null) {
                    ImageManagerImpl.getDelegate().load(getContext(), userAvatarView, admin.getLogo(), ImageOptions.transparentPlaceholderWithCache());
                    VerifyVideoAction jumpTypeAction = messageContent.getVerifyVideoAction();
                    // Recommended messages append a share tip to the description;
                    // buildClickableText gets the whole text, the tip string, a color resource and
                    // a listener that sends action 16.
                    if (messageBean.isRecommend()) {
                        String shareTip = admin.getDescription() + getContext().getString(R.string.msg_share_tip);
                        int color = R.color.color_4A90E2;
                        CharSequence content = ClipboardUtils.buildClickableText(getContext(), shareTip,
                                getContext().getString(R.string.msg_share_tip), color,
                                new ClipboardUtils.OnTextClickListener() {
                                    @Override
                                    public void onTextClick() {
                                        SystemMessageCard.this.sendAction(16);
                                    }
                                });
                        contentView.setText(content);
                    } else {
                        // A valid jump appends its description after the admin text, and only the
                        // appended part is covered by VerifyJumpSpan.
                        if (jumpTypeAction != null && jumpTypeAction.isValid()) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(admin.getDescription());
                            int start = builder.length();
                            builder.append(jumpTypeAction.getJumpDesc());
                            int end = builder.length();
                            VerifyJumpSpan jumpSpan = new VerifyJumpSpan(jumpTypeAction.getJumpDescColor());
                            builder.setSpan(jumpSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contentView.setText(builder);
                        } else {
                            contentView.setText(admin.getDescription());
                        }
                    }
                } else {
                    // Without an admin, the default user icon is loaded and the content is
                    // cleared.
                    ImageManagerImpl.getDelegate().load(getContext(), userAvatarView, (String) null, ImageOptions.userIconDefaultRes());
                    contentView.setText("");
                }
                // For types 3030 and 3031, a present comment replaces whatever description was set
                // above.
                if (commentBean != null && (messageBean.getMsgType() == 3030
                        || messageBean.getMsgType() == 3031)) {
                    contentView.setText(commentBean.getComment());
                }
                // Hidden when nothing was set, so an empty message takes no space.
                contentView.setVisibility(TextUtils.isEmpty(contentView.getText()) ? View.GONE : View.VISIBLE);
                // The image is cleared when there is no cover; the visibility set here is then
                // overridden by message type.
                if (video != null && video.getCover() != null) {
                    coverView.setVisibility(View.VISIBLE);
                    ImageManagerImpl.getDelegate().load(getContext(), coverView,
                            video.getCover().getUrl(), ImageOptions.placeholderColorRes());
                } else {
                    coverView.setImageBitmap(null);
                }
                // Types 4000 and 4010 hide the cover and give the content right padding instead;
                // all other types show the cover.
                if (messageBean.getMsgType() == 4000
                        || messageBean.getMsgType() == 4010) {
                    coverView.setVisibility(View.GONE);
                    contentView.setPadding(0, 0, (int) getResources().getDimension(R.dimen.margin_15), 0);
                } else {
                    coverView.setVisibility(View.VISIBLE);
                    contentView.setPadding(0, 0, 0, 0);
                }
                if (admin != null) {
                    String adminName = admin.getNick();

                    textPaint.setTextSize(userNameView.getTextSize());
                    textPaint.setColor(userNameView.getTextColors().getDefaultColor());
                    textPaint.setTextAlign(Paint.Align.LEFT);

                    String actionSpannable = messageBean.getSubTitle();
                    // A 1280dp-wide layout keeps the subtitle on one line, so getLineWidth(0) is
                    // its full width; assumes the subtitle is non-null.
                    StaticLayout layout = new StaticLayout(actionSpannable, 0, actionSpannable.length(),
                            textPaint, ViewUtils.dpToPx(AppContext.getContext(), 1280),
                            Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                    float actionStrWidth = layout.getLineWidth(0);
                    // Reserves 80dp for type 4000 and 145dp for the others: on a 1080px screen at
                    // density 3 with a 240px subtitle, 1080 - 240 - 435 = 405px.
                    int padding = messageBean.getMsgType() != 4000
                            ? ViewUtils.dpToPx(AppContext.getContext(), 145)
                            : ViewUtils.dpToPx(AppContext.getContext(), 80);
                    int maxAdminWidth = (int) (ViewUtils.getScreenWidth(AppContext.getContext()) - actionStrWidth - padding);
                    userNameView.setMaxWidth(maxAdminWidth);

                    userNameView.setText(adminName);
                } else {
                    userNameView.setText("");
                }
            }
        }
    }

    /**
     * Replaces the parent handler entirely, so only these three branches act on a click.
     */
    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.news_comment_card_video_img) {
            MessageDetailBean messageBean = dataItem.getMessageDetail();
            // Cover taps send action 1 except for type 1020.
            if (messageBean.getMsgType() != 1020) {
                sendAction(1);
            }
        } else if (v.getId() == R.id.news_comment_card_comment_time_tx) {
            MessageDetailBean msgBean = dataItem.getMessageDetail();
            int type = msgBean.getMsgType();
            // Time taps send action 11 only for these seven types.
            if (type == 4000
                    || type == 1020
                    || type == 1021
                    || type == 3030
                    || type == 3031
                    || type == 4010
                    || type == 1060) {
                sendAction(11);
                Analytics.onEvent("message_system_delete");
            }
        } else {
            // Any other clicked view sends action 12 for a type-4010 message whose admin has a
            // non-empty jump URL.
            MessageDetailBean msgBean = dataItem.getMessageDetail();
            if (msgBean != null && msgBean.getMsgType() == 4010
                    && msgBean.getMsgContent() != null
                    && msgBean.getMsgContent().getAdmin() != null) {
                MessageAdminBean adminBean = msgBean.getMsgContent().getAdmin();
                if (!TextUtils.isEmpty(adminBean.getJumpUrl())) {
                    sendAction(12);
                }
            }
        }
    }

    /**
     * Span for the appended jump text; it colors the text and reacts to taps using the card's
     * current data.
     */
    private class VerifyJumpSpan extends ClickableSpan {

        private String jumpColor;

        VerifyJumpSpan(String jumpColor) {
            this.jumpColor = jumpColor;
        }

        @Override
        public void onClick(View widget) {
            // Re-reads the bound item at tap time and sends action 13 only for a valid action
            // whose jump type is "web".
            if (dataItem != null) {
                MessageDetailBean messageBean = dataItem.getMessageDetail();
                if (messageBean != null
                        && messageBean.getMsgContent() != null) {
                    VerifyVideoAction jumpAction = messageBean.getMsgContent().getVerifyVideoAction();
                    if (jumpAction != null && jumpAction.isValid()) {
                        if (TextUtils.equals(jumpAction.getJumpType(), "web")) {
                            CardAction action = new CardAction(13);
                            SystemMessageCard.this.performAction(action);
                        }
                    }
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int titleColor;
            // Falls back to blue when the color string cannot be parsed; the underline is removed
            // either way.
            try {
                titleColor = Color.parseColor(jumpColor);
            } catch (Exception e) {
                titleColor = Color.BLUE;
            }
            ds.setColor(titleColor);
            ds.setUnderlineText(false);
        }
    }
}
