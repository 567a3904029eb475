/*
 * Turns card actions into navigation. onCardAction drops taps that follow the last accepted one
 * too closely, then switches on the action type and calls one method per type. Most of those
 * methods are empty protected hooks for subclasses to fill in. The built-in behaviors open a
 * user's home, a list of more users, an admin web page, a verify-video page or a share sheet, each
 * pulling the needed ids or URLs out of the card data. onCardAction is final, so behavior changes
 * go into the hooks.
 */
package com.smart.video.maincard;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.smart.video.ui.FavMsgMoreUserListFragment;
import com.smart.video.ui.PGCHomeActivityV1;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.model.MessageAdminBean;
import video.perfection.com.commonbusiness.model.MessageContent;
import video.perfection.com.commonbusiness.model.MessageDetailBean;
import video.perfection.com.commonbusiness.model.PerfectVideoBigger;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.ui.UserRewardWebViewActivity;

public class MainCardActionHandler implements CardAdapter<CardDataItemForMain, CardAction> {

    protected Activity activity;
    /**
     * Time of the last accepted action, shared by every card this handler serves, so a tap on one
     * card can suppress a tap on another.
     */
    private long lastClickTime;

    public MainCardActionHandler(Activity context) {
        this.activity = context;
    }

    @Override
    public final void onCardAction(CardDataItemForMain item, CardAction action) {
        // ignore clicks that come within 200 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 200) {
            if (yixia.lib.core.util.Logger.isDebug())
                yixia.lib.core.util.Logger.d("cardEvent", "ignore, because click too fast");
            return;
        }

        // Updated only for accepted actions. With taps at 0, 150 and 250 ms, the one at 150 is
        // dropped and the one at 250 passes, because 250 minus 0 is not below 200.
        lastClickTime = System.currentTimeMillis();

        // Types with no case, such as 0 or 23, are ignored without any effect.
        switch (action.getActionType()) {
            case 1:
                handleSubAction(item, action.getCardView());
                break;
            case 2:
                openUserHome(item, action);
                break;
            case 3:
                onActionThree(item);
                break;
            case 4:
                onActionFour(item, action);
                break;
            case 5:
                onActionFive(item);
                break;
            case 6:
                onActionSix(item);
                break;
            case 7:
                showMoreUsers(item);
                break;
            case 8:
                onItemSecondaryAction(item);
                break;
            case 9:
                onItemAction(item);
                break;
            case 10:
                // Position 1 means toggled on; any other position means off.
                onToggleAction(action.getPosition() == 1 ? true : false);
                break;
            case 11:
                onActionEleven(item);
                break;
            case 12:
                openAdminJump(item);
                break;
            case 13:
                openVerifyVideo(item);
                break;
            case 14:
                onActionFourteen();
                break;
            case 15:
                onActionFifteen();
                break;
            case 16:
                shareVideo(item);
                break;
            case 17:
                onActionSeventeen();
                break;
            case 18:
                onActionEighteen();
                break;
            case 19:
                onActionNineteen();
                break;
            case 20:
                onTertiaryAction(item);
                break;
            case 21:
                onSecondaryAction(item);
                break;
            case 22:
                onPrimaryAction(item);
                break;
        }
    }

    protected void onPrimaryAction(CardDataItemForMain item) {

    }

    protected void onSecondaryAction(CardDataItemForMain item) {

    }

    protected void onTertiaryAction(CardDataItemForMain item) {
    }

    protected void onToggleAction(boolean toggled) {
    }

    protected void onItemAction(CardDataItemForMain item) {
    }

    protected void onItemSecondaryAction(CardDataItemForMain item) {
    }

    protected void openUserHome(CardDataItemForMain item, CardAction action) {
        // For the six card types below, the action position picks where the user comes from. A
        // position of -1 means the gossip author, which is what ClickableUserSpan sends when it
        // was built with position -1.
        User user = null;
        if (item.getCardType() == 16
                || item.getCardType() == 7
                || item.getCardType() == 14
                || item.getCardType() == 13
                || item.getCardType() == 17
                || item.getCardType() == 15) {
            int pos = action.getPosition();
            if (-1 == pos) {
                // A null anywhere in this chain, or in the branches below, throws and is
                // swallowed, leaving user null so the fallback decides.
                try {
                    user = item.getGossipDetail().getUserInfo().getUser();
                } catch (Exception e) {
                }
            } else {
                // Type 16 treats the position as an index into the message's user list. Types 7
                // and 14 have no branch here, so any position other than -1 leaves the user null
                // for them.
                if (item.getCardType() == 16) {
                    try {
                        user = item.getGossipDetail().getMsgContent().getUserList().get(pos).getUser();
                    } catch (Exception ee) {
                    }
                } else if (item.getCardType() == 15) {
                    try {
                        user = item.getGossipDetail().getMsgContent().getCmtUserInfo().getUser();
                    } catch (Exception ee) {
                    }
                } else if (item.getCardType() == 13) {
                    try {
                        // Type 13 ignores the position and takes the uploader of the first video,
                        // which must be a PerfectVideoBigger; otherwise the cast fails and is
                        // swallowed.
                        user = ((PerfectVideoBigger) item.getGossipDetail().getMsgContent().getVideoList().get(0)).getUserInfo().getUser();
                    } catch (Exception ee) {
                    }
                } else if (item.getCardType() == 17) {
                    try {
                        user = item.getUserInfo().getUser();
                    } catch (Exception ee) {
                    }
                }
            }
        }

        // Example: a type 16 card tapped at position 2 with a two-user list throws
        // IndexOutOfBoundsException above, so the card's own user is opened instead.
        if (user == null)
            user = item.getUser();
        String videoId = item.getVideo() == null ? "" : item.getVideo().getVideoId();
        String contentId = item.getVideo() == null ? "" : item.getVideo().getContentId();
        // Nothing opens without a non-empty user id. The last argument is 5 for message category 2
        // and 1 otherwise.
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            if (item.getMessageDetail() != null && item.getMessageDetail().getMsgCategory() == 2) {
                PGCHomeActivityV1.openPgcHome(activity, user.getUserId(), videoId, contentId, 5);
            } else {
                PGCHomeActivityV1.openPgcHome(activity, user.getUserId(), videoId, contentId, 1);
            }
        }
    }

    protected void openAdminJump(CardDataItemForMain item) {
        MessageDetailBean bean = item.getMessageDetail();
        if (bean != null) {
            MessageContent content = bean.getMsgContent();
            if (content != null) {
                MessageAdminBean admin = content.getAdmin();
                if (null != admin) {
                    String url = admin.getJumpUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Opens for a result with request code 40; a missing level anywhere from
                        // message to URL makes this a no-op.
                        UserRewardWebViewActivity.openForResult(activity, url,
                                40);
                    }
                }
            }
        }
    }

    protected void openVerifyVideo(CardDataItemForMain item) {
        // Only type 12 cards are handled, and a null anywhere in the chain is caught, so nothing
        // opens.
        if (item.getCardType() == 12) {
            try {
                String url = item.getMessageDetail().getMsgContent().getVerifyVideoAction().getJumpUrl();
                if (!TextUtils.isEmpty(url)) {
                    PageRouter.getInstance().openWebPage(activity, url, "", false);
                }
            } catch (NullPointerException e) {
            }
        }
    }

    protected void onActionEleven(CardDataItemForMain item) {

    }

    protected void onActionThree(CardDataItemForMain item) {

    }

    protected void onActionFour(CardDataItemForMain item, CardAction action) {

    }

    protected void onActionFive(CardDataItemForMain item) {

    }

    protected void onActionSix(CardDataItemForMain item) {

    }

    protected void showMoreUsers(CardDataItemForMain item) {
        MessageDetailBean bean = item.getMessageDetail();
        // Requires a message id. The user count is added only when content is present, so the
        // bundle may lack userCount.
        if (bean != null && !TextUtils.isEmpty(bean.getMsgId())) {
            Bundle bundle = new Bundle();
            bundle.putString("msgId", bean.getMsgId());
            if (bean.getMsgContent() != null && bean.getMsgContent() instanceof MessageContent) {
                bundle.putInt("userCount", bean.getMsgContent().getUserCount());
            }
            PageRouter.getInstance().openPageWithClass(activity, 15, FavMsgMoreUserListFragment.class, bundle);
        }
    }

    protected void handleSubAction(CardDataItemForMain item, CardView view) {
    }

    protected void onActionFourteen() {
    }

    protected void onActionFifteen() {
    }

    /**
     * Private, so subclasses cannot replace the share behavior. It runs only when the message
     * content holds a video and the activity is not finishing, and labels the share with the
     * logged-in user's nickname.
     */
    private void shareVideo(CardDataItemForMain item) {
        if (item != null && item.getMessageDetail() != null
                && item.getMessageDetail().getMsgContent() != null) {
            if (item.getMessageDetail().getMsgContent().getVideo() != null) {
                if (null != activity && !activity.isFinishing()) {
                    ShareBean bean = ShareBean.translateFromVideo(3,
                            item.getMessageDetail().getMsgContent().getVideo(),
                            UserSession.getInstance().getUserInfo().getNickName(), 23);
                    LoginManager.getInstance().share(activity, bean);
                }
            }
        }
    }

    protected void onActionSeventeen() {
    }

    protected void onActionEighteen() {

    }

    protected void onActionNineteen() {

    }
}
