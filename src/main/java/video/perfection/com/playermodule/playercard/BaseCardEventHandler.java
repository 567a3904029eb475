package video.perfection.com.playermodule.playercard;

import android.app.Activity;

import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.model.CommentBean;

/**
 * The card actions of a video feed under the names the feed uses: like, follow (or the login it
 * needs), author, share, comment (open the comments or write one), the footer's jump, leaving.
 */
public abstract class BaseCardEventHandler extends CardEventHandler {

    public BaseCardEventHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCardPlayCallback(CardDataItemForPlayer cardData, CardView cardView) {
        onFavoriteClick(cardData, cardView);
    }

    @Override
    protected void onCardPlayFirst(CardDataItemForPlayer cardData, CardView cardView) {
        onFollowClick(cardData, cardView);
    }

    @Override
    protected void onCardDelete(CardDataItemForPlayer cardData) {
        onFollowLoginRequired(cardData);
    }

    @Override
    protected void onPlayRequested(CardDataItemForPlayer cardData) {
        onUserClick(cardData);
    }

    @Override
    protected void onCardTap(CardDataItemForPlayer cardData) {
        onShareClick(cardData);
    }

    @Override
    protected void onCardShare(CardDataItemForPlayer cardData) {
        onCardClick(cardData);
    }

    @Override
    protected void onCardSyncEvent(CardDataItemForPlayer cardData, CardView cardView) {
        onCommentButtonClick(cardData, cardView);
    }

    @Override
    protected void onCardEmpty() {
        onPushJump();
    }

    @Override
    protected void onCardDismiss() {
        onCardExit(null);
    }

    @Override
    protected void onCommentClick(CommentBean comment, int position) {
        onCommentLike(comment, position);
    }

    protected void onFavoriteClick(CardDataItemForPlayer cardData, CardView cardView) {
    }

    protected void onFollowClick(CardDataItemForPlayer cardData, CardView cardView) {
    }

    protected void onFollowLoginRequired(CardDataItemForPlayer cardData) {
    }

    protected void onUserClick(CardDataItemForPlayer cardData) {
    }

    protected void onShareClick(CardDataItemForPlayer cardData) {
    }

    /** Opens the comments of the video. */
    protected void onCardClick(CardDataItemForPlayer cardData) {
    }

    /** Writes a comment on the video. */
    protected void onCommentButtonClick(CardDataItemForPlayer cardData, CardView cardView) {
    }

    protected void onPushJump() {
    }

    protected void onCardExit(CardDataItemForPlayer cardData) {
    }

    protected void onCommentLike(CommentBean comment, int position) {
    }

    protected void onMusicClick(CardDataItemForPlayer cardData) {
    }
}
