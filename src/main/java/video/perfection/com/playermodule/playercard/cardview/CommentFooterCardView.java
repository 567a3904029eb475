/*
 * Footer card under a comment list that shows either a "more" label or an "all replies" label with
 * the reply count, and turns a tap into a card action. initViews registers the card as the text
 * view's click listener, so onViewClick sees only footer taps. Card type 2048 picks the "more"
 * text and action 22; any other type picks the count text and action 20.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;


public class CommentFooterCardView extends BaseCardView<CardDataItemForPlayer, CardActionParams> {

    private TextView footerTextView;

    public CommentFooterCardView(Context context) {
        super(context);
    }

    public CommentFooterCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentFooterCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        footerTextView = findViewById(R.id.tv_player_card_comment_footer);
        footerTextView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_comment_foot_item_ui;
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        CommentBean comment = data.getComment();
        // With no comment the text is not touched, so a reused view keeps whatever it showed
        // before.
        if (comment != null) {
            // The card type is read from dataItem, the item held by the base class, not from the
            // data parameter.
            if (dataItem.getCardType() == 2048) {
                footerTextView.setText(getContext().getString(R.string.player_module_comment_more_footer));
            } else {
                // The reply count is formatted into the string resource as its only argument.
                footerTextView.setText(getContext().getString(R.string.player_module_comment_all_footer, comment.getReplyNum()));
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        if (dataItem.getCardType() == 2048) {
            performAction(new CardActionParams(22));
        } else {
            performAction(new CardActionParams(20));
        }
    }
}
