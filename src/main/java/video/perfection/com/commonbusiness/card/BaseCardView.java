package video.perfection.com.commonbusiness.card;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the card views. A card inflates getLayoutResourceId() into itself, finds its views in
 * initViews(), shows its item in bindData(), gets every click of the views it registers itself on
 * in onViewClick(), and sends the user's actions with performAction().
 */
public abstract class BaseCardView<D extends CardDataItem, A extends CardEventSink> extends FrameLayout
        implements CardView<D, A>, View.OnClickListener {

    protected D dataItem;
    private CardAdapter<D, A> cardEventListener;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // cards live in RecyclerViews; initViews may size itself through these params
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        initViews();
    }

    @LayoutRes
    protected abstract int getLayoutResourceId();

    protected abstract void initViews();

    protected abstract void bindData(D data);

    /**
     * The click of this card or of one of its views.
     */
    public void onViewClick(View v) {
    }

    @Override
    public final void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Sends the action, with this card and its item, to the card's listener.
     */
    public void performAction(A action) {
        if (action == null) {
            return;
        }
        action.setCardView(this);
        if (cardEventListener != null) {
            cardEventListener.onCardAction(dataItem, action);
        }
    }

    @Override
    public void setCardDataItem(D item) {
        dataItem = item;
        bindData(item);
    }

    @Override
    public D getCardDataItem() {
        return dataItem;
    }

    @Override
    public void setCardEventListener(CardAdapter<D, A> listener) {
        cardEventListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Object dispatchCmd(int cmd, Object... args) {
        return null;
    }
}
