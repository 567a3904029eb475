package video.perfection.com.commonbusiness.card;

/**
 * The data of one card of a card list; its card type chooses the card view (CardFactory).
 */
public class CardDataItem {

    private final int cardType;

    public CardDataItem(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }
}
