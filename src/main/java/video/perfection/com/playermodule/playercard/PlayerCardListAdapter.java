/*
 * Keeps the card list of BaseCardAdapter in step with its items' stored positions. Every change to
 * dataList is followed by updatePositions, which writes each item's index into it, and then by a
 * change notification. Replacing, inserting at the head, adding a batch to an empty list, or
 * removing the last item notifies a full data-set change. Other appends and removals send
 * item-level notifications.
 */
package video.perfection.com.playermodule.playercard;

import android.content.Context;

import java.util.List;

import video.perfection.com.commonbusiness.card.BaseCardAdapter;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardFactory;

public class PlayerCardListAdapter extends BaseCardAdapter<CardDataItemForPlayer, CardActionParams> {

    public PlayerCardListAdapter(Context context, CardAdapter<CardDataItemForPlayer, CardActionParams> cardEventAdapter,
                                 CardFactory<CardDataItemForPlayer, CardActionParams> cardFactory) {
        super(context, cardEventAdapter, cardFactory);
    }

    @Override
    public void replaceItems(List<CardDataItemForPlayer> cardDataItemList) {
        // A null or empty argument leaves the list empty rather than failing.
        dataList.clear();
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            dataList.addAll(cardDataItemList);
        }
        updatePositions();
        notifyDataSetChanged();
    }

    @Override
    public void addItem(CardDataItemForPlayer cardDataItem) {
        insertItem(cardDataItem, false);
    }

    @Override
    public void addItems(List<CardDataItemForPlayer> cards) {
        insertItems(cards, false);
    }

    @Override
    public void insertItem(CardDataItemForPlayer cardDataItem, boolean atHead) {
        // A null item is ignored and nothing is notified.
        if (cardDataItem != null) {
            if (atHead) {
                dataList.add(0, cardDataItem);
            } else {
                dataList.add(cardDataItem);
            }
            updatePositions();

            if (atHead) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(dataList.size());
            }
        }
    }

    @Override
    public void insertItems(List<CardDataItemForPlayer> cards, boolean atHead) {
        if (cards != null && !cards.isEmpty()) {
            if (atHead) {
                dataList.addAll(0, cards);
            } else {
                dataList.addAll(cards);
            }
            updatePositions();

            if (atHead) {
                notifyDataSetChanged();
            } else {
                // Equal sizes mean the list was empty before this batch, so the whole set is
                // refreshed.
                if (dataList.size() == cards.size()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(dataList.size() - cards.size() + 1, cards.size());
                }
            }
        }
    }

    @Override
    public void removeItem(CardDataItemForPlayer cardDataItem) {
        if (cardDataItem != null) {
            // The index is taken before removal, and remove drops only the first element equal to
            // the item.
            int position = dataList.indexOf(cardDataItem);
            dataList.remove(cardDataItem);
            updatePositions();

            if (dataList.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);//删除动画
                // Also rebinds the item just above the removed one, but only when the removed item
                // was at index 2 or later.
                if (position > 1) {
                    notifyItemRangeChanged(position - 1, 1);
                }
            }
        }
    }

    private void updatePositions() {
        // Positions follow list order: inserting C at the head of [A, B] gives C 0, A 1 and B 2.
        if (dataList != null && !dataList.isEmpty()) {
            int size = dataList.size();
            CardDataItemForPlayer cardDataItem;
            for (int i = 0; i < size; i++) {
                cardDataItem = dataList.get(i);
                cardDataItem.setPosition(i);
            }
        }
    }
}
