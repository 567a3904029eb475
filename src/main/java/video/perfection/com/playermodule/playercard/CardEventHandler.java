/*
 * Receives card actions from the card adapter layer, casts them to the player card types and
 * routes each one by its event type code to a protected hook. A single lastClickTime per handler
 * throttles events that do not ask to bypass it. Every hook here is empty except onPlayRequested,
 * which pulls a user id, video id and content id from the card and opens the player through
 * PlayerLauncher. Subclasses override only the hooks they need, while dispatchEvent is final, so
 * the throttle and routing stay fixed.
 */
package video.perfection.com.playermodule.playercard;

import android.app.Activity;
import android.text.TextUtils;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.card.CardEventSink;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.launcher.PlayerLauncher;

public class CardEventHandler implements CardAdapter {
    protected Activity activity;
    private long lastClickTime;

    public CardEventHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardAction(CardDataItem cardDataItem, CardEventSink cardEventSink) {
        // Both casts throw ClassCastException unless the item is a CardDataItemForPlayer and the
        // sink a CardActionParams.
        dispatchEvent((CardDataItemForPlayer) cardDataItem, (CardActionParams) cardEventSink);
    }

    public final void dispatchEvent(CardDataItemForPlayer cardDataItem, CardActionParams cardActionParams) {
        if (!cardActionParams.isIgnoreClickInterval()) {
            // Events within 200 ms of the last accepted one are dropped without updating
            // lastClickTime. For example, with one accepted at t=1000, t=1150 is dropped and
            // t=1210 is accepted. Events that ignore the interval neither check nor reset the
            // timestamp.
            if (System.currentTimeMillis() - lastClickTime < 200) {
                if (Logger.isDebug()) {
                    Logger.w("cardEvent", "ignore, because click too fast");
                }
                return;
            }
            lastClickTime = System.currentTimeMillis();
        }

        // Codes without a case, such as 27 or 30, match nothing and are ignored.
        switch (cardActionParams.getEventType()) {
            case 1:
                onCardItemAction(cardDataItem, cardActionParams);
                break;
            case 2:
                onCardFollow(cardDataItem);
                break;
            case 3:
                onCardRefresh(cardDataItem);
                break;
            case 4:
                onCardTap(cardDataItem);
                break;
            case 5:
                onCardPlayCallback(cardDataItem, cardActionParams.getCardView());
                break;
            case 6:
                onPlayRequested(cardDataItem);
                break;
            case 7:
                onCardSyncEvent(cardDataItem, cardActionParams.getCardView());
                break;
            case 8:
                onCardShare(cardDataItem);
                break;
            case 9:
                onCardSpecial(cardDataItem, cardActionParams.getCardView(), cardActionParams);
                break;
            case 10:
                onCardSyncCheck(cardDataItem, cardActionParams.getCardView());
                break;
            case 11:
                onCardPlayFirst(cardDataItem, cardActionParams.getCardView());
                break;
            case 12:
                onCardDelete(cardDataItem);
                break;
            case 13:
                onCardLike(cardDataItem);
                break;
            case 14:
                onCardReport(cardDataItem);
                break;
            case 15:
                // Only an int value of exactly 1 means fullscreen; 0, 2 or any other value reports
                // false.
                onFullscreenChanged(cardActionParams.getIntValue() == 1);
                break;
            case 16:
                onCardComment(cardDataItem);
                break;
            case 17:
                onCardDismiss();
                break;
            case 18:
                onCardHide(cardDataItem);
                break;
            case 19:
                onCardEmpty();
                break;
            case 20:
                onCardPin(cardDataItem);
                break;
            case 21:
                // Java picks the protected overload taking CardDataItemForPlayer and
                // CardActionParams over the interface method above because its argument types are
                // more specific, so there is no recursion.
                onCardAction(cardDataItem, cardActionParams);
                break;
            case 22:
                onCardExpand(cardDataItem);
                break;
            case 23:
                // The params' int value is passed on as the position of the clicked comment.
                onCommentClick(cardActionParams.getComment(), cardActionParams.getIntValue());
                break;
            case 24:
                onPageChanged(cardActionParams.getIntValue());
                break;
            case 25:
                onCardReset(cardDataItem);
                break;
            case 26:
                onCardBlock(cardDataItem);
                break;
            case 28:
                onPositionChanged(cardActionParams.getIntValue());
                break;
            case 29:
                onCardExtraAction(cardDataItem, cardActionParams);
                break;
        }
    }

    /**
     * Hook for event code 29; empty here, like every hook except onPlayRequested.
     */
    protected void onCardExtraAction(CardDataItemForPlayer cardDataItem, CardActionParams cardActionParams) {

    }

    protected void onCardAction(CardDataItemForPlayer cardDataItem, CardActionParams cardActionParams) {

    }


    /**
     * Hook for event code 1, one of four hooks, with codes 9, 21 and 29, that also receive the
     * full CardActionParams.
     */
    protected void onCardItemAction(CardDataItemForPlayer cardDataItem, CardActionParams cardActionParams) {

    }

    protected void onCardTap(CardDataItemForPlayer cardDataItem) {

    }


    protected void onCardBlock(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardSyncEvent(CardDataItemForPlayer cardDataItem, CardView cardView) {

    }

    protected void onCardSyncCheck(CardDataItemForPlayer cardDataItem, CardView cardView) {

    }

    protected void onCardSpecial(CardDataItemForPlayer cardDataItem, CardView cardView, CardActionParams cardActionParams) {

    }

    protected void onCardShare(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCommentClick(CommentBean commentBean, int position) {

    }

    /**
     * <p>
     * 如果需要定制操作，请重写该方法
     *
     * @param cardDataItem
     */
    protected void onPlayRequested(CardDataItemForPlayer cardDataItem) {
        String userId = null;
        String videoId = null;
        String contentId = null;
        // Type 5 matches CardViewFactory.TYPE_COMMENT; its ids come from the reply, which must be
        // set on such cards.
        if (cardDataItem.getCardType() == 5) {
            userId = cardDataItem.getReply().getUserId();
            videoId = cardDataItem.getReply().getVideoId();
        } else if ((cardDataItem.getCardType() == 1 ||
                cardDataItem.getCardType() == 3 ||
                cardDataItem.getCardType() == 500 || cardDataItem.getCardType() == 14)
                && cardDataItem.resolveVideo() != null) {
            // Types 1, 3, 500 and 14 match TYPE_VIDEO, TYPE_TOPIC, TYPE_AD and TYPE_LIVE. Their
            // ids come from resolveVideo, so a local video set on the card wins over the base one.
            // Only this branch yields a content id.
            if (cardDataItem.resolveVideo().getUser() != null)
                userId = cardDataItem.resolveVideo().getUser().getUserId();
            if (cardDataItem.resolveVideo().getVideo() != null) {
                videoId = cardDataItem.resolveVideo().getVideo().getVideoId();
                contentId = cardDataItem.resolveVideo().getVideo().getContentId();
            }
        } else {
            // All other types fall back to the single comment; with no comment, userId stays null
            // and nothing is launched.
            if (cardDataItem.getComment() != null) {
                userId = cardDataItem.getComment().getUserId();
                videoId = cardDataItem.getComment().getVideoId();
            }
        }
        // A missing user id stops the launch, while videoId and contentId may still be null when
        // launching.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        PlayerLauncher.getInstance().launch(activity, userId, videoId, contentId);
    }

    protected void onCardPlayCallback(CardDataItemForPlayer cardDataItem, CardView cardView) {

    }

    protected void onCardPlayFirst(CardDataItemForPlayer cardDataItem, CardView cardView) {

    }

    protected void onCardRefresh(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardFollow(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardDelete(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardLike(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardComment(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardReport(CardDataItemForPlayer cardDataItem) {

    }

    protected void onFullscreenChanged(boolean isFullscreen) {

    }

    protected void onCardDismiss() {

    }

    protected void onCardEmpty() {

    }

    protected void onCardHide(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardPin(CardDataItemForPlayer cardDataItem) {

    }

    protected void onCardExpand(CardDataItemForPlayer cardDataItem) {

    }

    /**
     * Event code 24, with the params' int value as the page.
     */
    protected void onPageChanged(int position) {

    }

    protected void onCardReset(CardDataItemForPlayer cardDataItem) {

    }

    /**
     * Event code 28, with the params' int value as the position.
     */
    protected void onPositionChanged(int position) {

    }
}
