/*
 * Builds the view of a fragment that lists player cards, and leaves the layout, the views and the
 * card event handling to subclasses. onCreateView inflates the subclass's layout and binds its
 * annotated views with ButterKnife. It then wraps the subclass's card adapter in a CardListAdapter
 * with the card view factory. It calls bindAdapter before initViews, so initViews can use both the
 * bound views and the adapter. onDestroyView releases the bindings.
 */
package video.perfection.com.playermodule.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import video.perfection.com.commonbusiness.base.BaseRxFragment;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.playercard.CardViewFactory;

/**
 * A fragment of the player module that shows a list of player cards: it inflates its layout,
 * binds its views, makes the card adapter and hands both to the subclass.
 */
public abstract class BaseRxListFragmentForPlayer extends BaseRxFragment {

    /**
     * A new one is made on every onCreateView. Subclasses first see it in bindAdapter.
     */
    protected CardListAdapter cardAdapter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(getLayoutResId(), container, false);
        // Binding has to come before bindAdapter and initViews, because either of them may touch
        // bound fields.
        unbinder = ButterKnife.bind(this, root);
        cardAdapter = new CardListAdapter(getActivity(), createAdapter(), CardViewFactory.getInstance());
        bindAdapter(cardAdapter);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset stop a second onDestroyView, with no onCreateView in
        // between, from unbinding twice. A ButterKnife binding throws once its bindings are
        // cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View rootView);

    /**
     * This is not the list adapter. CardListAdapter sets it as the event listener of each card
     * view it creates, so it receives the card events of the rows.
     */
    protected abstract CardAdapter<CardDataItemForPlayer, CardActionParams> createAdapter();

    protected abstract void bindAdapter(CardListAdapter adapter);
}
