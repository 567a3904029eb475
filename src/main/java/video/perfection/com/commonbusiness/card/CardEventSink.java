package video.perfection.com.commonbusiness.card;

/**
 * What a card sends to its CardAdapter when the user acts on it. The card that sent it is set on
 * the way (BaseCardView.performAction).
 */
public abstract class CardEventSink {

    private CardView cardView;

    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }
}
