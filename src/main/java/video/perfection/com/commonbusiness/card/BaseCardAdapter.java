/*
 * Holds the list of card items and feeds it to a RecyclerView. Each item's card type becomes the
 * view type, onCreateViewHolder asks the factory for a card of that type and wires it to the
 * shared card adapter, and onBindViewHolder hands the card its item. Each mutator changes dataList
 * and then sends the matching notify call, keeping list and RecyclerView in step. getDataList
 * returns the live list, so code that edits it directly must notify on its own.
 */
package video.perfection.com.commonbusiness.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView adapter of a card list: the factory builds a card per card type, every card
 * sends its actions to the card adapter.
 */
public class BaseCardAdapter<D extends CardDataItem, A extends CardEventSink>
        extends RecyclerView.Adapter<BaseCardAdapter.CardViewHolder> {

    protected final Context context;
    protected final List<D> dataList = new ArrayList<>();
    /**
     * Receives the actions of every card, since this same instance is set on each card created.
     */
    private final CardAdapter<D, A> cardAdapter;
    private final CardFactory<D, A> cardFactory;

    public BaseCardAdapter(Context context, CardAdapter<D, A> cardAdapter, CardFactory<D, A> cardFactory) {
        this.context = context;
        this.cardAdapter = cardAdapter;
        this.cardFactory = cardFactory;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the item's card type, the factory must handle every card type
        // an item can carry.
        return dataList.get(position).getCardType();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView<D, A> cardView = cardFactory.createCardView(context, viewType);
        cardView.setCardEventListener(cardAdapter);
        return new CardViewHolder(cardView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // A recycled card is rebound here with whatever item now sits at the position, replacing
        // its previous item.
        holder.cardView.setCardDataItem(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<D> getDataList() {
        return dataList;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    public void clear() {
        dataList.clear();
        // notifyDataSetChanged rebinds everything without per-item animations. replaceItems does
        // the same, and a null list there simply empties the adapter.
        notifyDataSetChanged();
    }

    public void replaceItems(List<D> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(D item) {
        insertItem(item, false);
    }

    public void addItems(List<D> items) {
        insertItems(items, false);
    }

    public void insertItem(D item, boolean atHead) {
        if (item != null) {
            if (atHead) {
                dataList.add(0, item);
                // Inserting at 0 shifts every existing item down by one position, which
                // notifyItemInserted(0) reports to the RecyclerView.
                notifyItemInserted(0);
            } else {
                dataList.add(item);
                notifyItemInserted(dataList.size() - 1);
            }
        }
    }

    public void insertItems(List<D> items, boolean atHead) {
        if (items != null && !items.isEmpty()) {
            if (atHead) {
                dataList.addAll(0, items);
                notifyItemRangeInserted(0, items.size());
            } else {
                dataList.addAll(items);
                // With 5 items and 3 appended, the size becomes 8, so the range starts at 8 - 3 =
                // 5 and covers positions 5 to 7.
                notifyItemRangeInserted(dataList.size() - items.size(), items.size());
            }
        }
    }

    public void removeItem(D item) {
        // indexOf matches by equals, so only the first equal item is removed, and an item not in
        // the list changes nothing.
        int position = dataList.indexOf(item);
        if (position >= 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        final CardView cardView;

        CardViewHolder(CardView cardView) {
            // The holder's itemView is the card's own view, and the card is kept so
            // onBindViewHolder can pass it items later.
            super(cardView.getView());
            this.cardView = cardView;
        }
    }
}
