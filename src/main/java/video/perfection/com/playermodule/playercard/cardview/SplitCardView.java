/*
 * Divider card that shows a category name taken from the data item's title. bindData sets the text
 * from the item. dispatchCmd with EVENT_CODE_15 and a CharSequence argument changes both the
 * stored title and the shown text, so a later rebind keeps the new value. Clicks do nothing.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;


public class SplitCardView extends BaseCardView<CardDataItemForPlayer, CardActionParams> {

    protected TextView categoryNameView;

    public SplitCardView(Context context) {
        super(context);
    }

    public SplitCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        categoryNameView = (TextView) findViewById(R.id.player_card_category_split_name);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_split;
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    protected void bindData(CardDataItemForPlayer carddata) {
        categoryNameView.setText(carddata.getTitle());
    }

    @Override
    public Object dispatchCmd(int event, Object... args) {
        switch (event) {
            case CardEventCodes.EVENT_CODE_15:
                // Ignored unless the first argument is a CharSequence and an item is bound; other
                // types or empty arguments fall through without any change.
                if (args != null && args.length > 0 && (args[0] instanceof CharSequence) && dataItem != null) {
                    CharSequence value = (CharSequence) args[0];
                    dataItem.setTitle(value);
                    categoryNameView.setText(value);
                }
                break;
            default:
                break;
        }
        // Returns null for every event, handled or not.
        return null;
    }

}
