package video.perfection.com.playermodule.playercard;

import video.perfection.com.commonbusiness.card.CardEventSink;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.playercard.cardview.PlayerCardBaseView;

/**
 * An action a player card sends to its {@link CardEventHandler}: the action code and what it
 * carries (an int value, a comment).
 */
public class CardActionParams extends CardEventSink {

    private final int eventType;
    private int intValue;
    private CommentBean comment;
    private boolean ignoreClickInterval;

    public CardActionParams(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setValue(int value) {
        this.intValue = value;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    /** Whether the action passes the handler's 200 ms click throttle (e.g. an automatic play). */
    public boolean isIgnoreClickInterval() {
        return ignoreClickInterval;
    }

    public void setIgnoreClickInterval(boolean ignoreClickInterval) {
        this.ignoreClickInterval = ignoreClickInterval;
    }

    /** The card that sent the action, when it is a player card. */
    public PlayerCardBaseView getCardItemView() {
        return getCardView() instanceof PlayerCardBaseView ? (PlayerCardBaseView) getCardView() : null;
    }
}
