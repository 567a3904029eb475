/*
 * Builds a BaseCardAdapter with a CardFactory that makes TextCard views and a CardAdapter that
 * records the actions it receives. It attaches the adapter to a RecyclerView and lays the list
 * out. The test then follows two paths: an item bound into its card through bindData, and a click
 * turned into performAction and delivered to onCardAction. Item and Action are minimal subclasses
 * that carry a text and a code.
 */
package video.perfection.com.commonbusiness.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bit.yk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseCardAdapterTest {

    /**
     * The type passed to super is the card type, which the factory receives as the view type.
     */
    static class Item extends CardDataItem {
        final String text;

        Item(int type, String text) {
            super(type);
            this.text = text;
        }
    }

    /**
     * Besides its code, an action gets the card that sent it from CardEventSink, which the test
     * reads through getCardView.
     */
    static class Action extends CardEventSink {
        final int code;

        Action(int code) {
            this.code = code;
        }
    }

    /** A card that shows its item's text and sends action 7 when tapped. */
    static class TextCard extends BaseCardView<Item, Action> {
        /**
         * initViews sets this field, and it is package-visible so the test can read the bound
         * text.
         */
        TextView textView;

        TextCard(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.common_nav_more_txt_item;
        }

        @Override
        protected void initViews() {
            textView = (TextView) findViewById(R.id.nav_item_more_txt);
            // The card is its own click listener, and the test's performClick shows the click
            // reaching onViewClick.
            setOnClickListener(this);
        }

        @Override
        protected void bindData(Item data) {
            textView.setText(data.text);
        }

        @Override
        public void onViewClick(View v) {
            // dataItem is the bound item, so the code is 7 plus its card type: the second item
            // (type 1) gives 8.
            performAction(new Action(7 + dataItem.getCardType()));
        }
    }

    @Test
    public void cardsShowTheirItemsAndSendTheirActionsToTheAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Object[]> received = new ArrayList<>();
        final List<Integer> created = new ArrayList<>();
        BaseCardAdapter<Item, Action> adapter = new BaseCardAdapter<>(context, new CardAdapter<Item, Action>() {
            @Override
            public void onCardAction(Item item, Action action) {
                received.add(new Object[]{item, action});
            }
        }, new CardFactory<Item, Action>() {
            @Override
            public CardView<Item, Action> createCardView(Context c, int type) {
                // Each creation records its type, so the test can see how many cards were made and
                // for which types.
                created.add(type);
                return new TextCard(c);
            }

            @Override
            public int getViewTypeCount() {
                // The two view types match the card types 0 and 1 of the test items.
                return 2;
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        Item first = new Item(0, "first");
        Item second = new Item(1, "second");
        adapter.addItems(Arrays.asList(first, second));
        // An exact 480x800 measure and layout makes the RecyclerView create and bind its children
        // at once, with no frame to wait for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // One card is made per item, in adapter order, with types 0 then 1.
        assertEquals(Arrays.asList(0, 1), created);
        // Child 1 of the laid-out list is the card for the second item.
        TextCard card = (TextCard) list.getChildAt(1);
        assertEquals("second", card.textView.getText().toString());
        assertSame(second, card.getCardDataItem());

        card.performClick();
        assertEquals(1, received.size());
        assertSame(second, received.get(0)[0]);
        Action action = (Action) received.get(0)[1];
        assertEquals(8, action.code);
        // The action knows which card sent it.
        assertSame(card, action.getCardView());
    }
}
