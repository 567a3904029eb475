package video.perfection.com.commonbusiness.card;

/**
 * Handles the actions the cards of a list send.
 */
public interface CardAdapter<D extends CardDataItem, A extends CardEventSink> {

    void onCardAction(D item, A action);
}
