/*
 * Draws the divider between two replies of a comment; it has a layout but no views or data to
 * bind.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The divider between two replies of a comment (card type 12).
 */
public class CardReplyView extends BaseCardView<CardDataItemForPlayer, CardActionParams> {

    public CardReplyView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_reply_divider;
    }

    /**
     * The divider layout has no child views that need looking up.
     */
    @Override
    protected void initViews() {
    }

    /**
     * Nothing in the item changes how the divider looks.
     */
    @Override
    protected void bindData(CardDataItemForPlayer data) {
    }
}
