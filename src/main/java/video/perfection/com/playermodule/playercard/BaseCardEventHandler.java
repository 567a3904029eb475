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
    protected void onCardFollow(CardDataItemForPlayer cardData) {
        onCloseClick(cardData);
    }

    @Override
    protected void onCardRefresh(CardDataItemForPlayer cardData) {
        onDetailShareClick(cardData);
    }

    @Override
    protected void onPositionChanged(int position) {
        onPlayModeChanged(position);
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

    /** The author: by default the author's page (CardEventHandler's launch). */
    protected void onUserClick(CardDataItemForPlayer cardData) {
        super.onPlayRequested(cardData);
    }

    /** The card's close button. */
    protected void onCloseClick(CardDataItemForPlayer cardData) {
    }

    /** The share / more button of a detail card: shares by default. */
    protected void onDetailShareClick(CardDataItemForPlayer cardData) {
        onShareClick(cardData);
    }

    /** The user let go of the progress bar at this position (0..1000 of the duration). */
    protected void onPlayModeChanged(int position) {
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
