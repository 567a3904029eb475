/*
 * Feeds a ListView from an in-memory list of player card items and turns each row into a card view
 * made by a card factory. Row types come from each item's card type. BaseAdapter requires types
 * from 0 to count minus one, so the factory's view type count must exceed every card type in use.
 * A new card view gets the shared event handler once, when it is created; a reused one only gets
 * its new item. Every change to the list calls notifyDataSetChanged so the ListView redraws.
 */
package video.perfection.com.playermodule.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardFactory;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * Player cards in a ListView: one card view per row, made by the factory for the row's card type
 * and reused for rows of the same type.
 */
public class CardListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Given to each card view the factory creates, so card events from any row reach one handler.
     */
    private final CardAdapter<CardDataItemForPlayer, CardActionParams> eventHandler;
    private final CardFactory<CardDataItemForPlayer, CardActionParams> factory;
    /**
     * getData returns this same live list, so edits made through it only show after
     * notifyDataSetChanged.
     */
    private final List<CardDataItemForPlayer> data = new ArrayList<>();

    public CardListAdapter(Context context, CardAdapter<CardDataItemForPlayer, CardActionParams> eventHandler,
                           CardFactory<CardDataItemForPlayer, CardActionParams> factory) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.factory = factory;
    }

    public List<CardDataItemForPlayer> getData() {
        return data;
    }

    public void addData(List<CardDataItemForPlayer> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(CardDataItemForPlayer item, boolean atHead) {
        if (atHead) {
            // Inserting at 0 shifts every later position up by one, and the position is also the
            // item id.
            data.add(0, item);
        } else {
            data.add(item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CardDataItemForPlayer getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever an item is inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return factory.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Must lie between 0 and getViewTypeCount() minus one. ListView uses it to choose which
        // recycled view to pass back as convertView.
        return data.get(position).getCardType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardView<CardDataItemForPlayer, CardActionParams> card;
        // A recycled convertView comes from a row of the same type, so it only needs the new item;
        // instanceof also rules out null. If a card's getView returns a view other than the card
        // itself, convertView is never a CardView and a new card is built for every row.
        if (convertView instanceof CardView) {
            card = (CardView<CardDataItemForPlayer, CardActionParams>) convertView;
        } else {
            // Only a newly made card gets the event listener here; a reused card keeps the one it
            // was given when it was made.
            card = factory.createCardView(context, getItemViewType(position));
            card.setCardEventListener(eventHandler);
        }
        card.setCardDataItem(data.get(position));
        return card.getView();
    }
}
