package video.perfection.com.commonbusiness.card;

import android.content.Context;

/**
 * Builds the card view of a card type.
 */
public interface CardFactory<D extends CardDataItem, A extends CardEventSink> {

    CardView<D, A> createCardView(Context context, int type);

    int getViewTypeCount();
}
