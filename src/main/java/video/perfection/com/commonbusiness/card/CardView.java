package video.perfection.com.commonbusiness.card;

import android.view.View;

/**
 * One card of a card list: it shows a CardDataItem and sends the user's actions on it to a
 * CardAdapter.
 */
public interface CardView<D extends CardDataItem, A extends CardEventSink> {

    /**
     * Keeps the item and shows it.
     */
    void setCardDataItem(D item);

    D getCardDataItem();

    void setCardEventListener(CardAdapter<D, A> listener);

    View getView();

    /**
     * A command from the list to the card; the result depends on the command, null when the card
     * does not handle it.
     */
    Object dispatchCmd(int cmd, Object... args);
}
