/*
 * Reuses the comment card's click, long-press and menu logic for a reply. It swaps in the reply
 * layout and points the copy text and author id at the reply instead of the comment.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.commonbusiness.model.ReplyBean;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * A reply shown under its comment in the list (card type 5): "name: text" and its time. A tap
 * replies to the reply's author (10), the name opens the author's page (6); a long press offers
 * the comment menu.
 */
public class CardCommentView extends CardFeedView {

    private TextView replyView;
    private TextView replyTimeView;

    public CardCommentView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_reply_item;
    }

    @Override
    protected void initViews() {
        // The parent's initViews is not called, so its name, like and content fields stay null
        // here. bindData, onViewClick and dispatchCmd are overridden so the parent's code that
        // uses them is not reached.
        replyView = findViewById(R.id.player_module_reply_content);
        replyTimeView = findViewById(R.id.player_module_reply_time);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        ReplyBean reply = data.getReply();
        // With no reply nothing is cleared, so a reused card keeps the text of its previous
        // binding.
        if (reply == null) {
            return;
        }
        replyView.setText(getContext().getString(R.string.player_module_reply_format,
                reply.getUserName(), reply.getComment()));
        replyTimeView.setText(reply.getAddTime());
    }

    @Override
    protected String getCopyText() {
        // The parent's long-press copy reads this, so a copy takes the reply's text.
        return dataItem != null && dataItem.getReply() != null ? dataItem.getReply().getComment() : null;
    }

    @Override
    protected String getAuthorId() {
        // The parent compares this with the signed-in user to choose report or delete, so
        // ownership follows the reply's author.
        return dataItem != null && dataItem.getReply() != null ? dataItem.getReply().getUserId() : null;
    }

    @Override
    public void onViewClick(View v) {
        // Any tap on the card sends action 10; the tapped view is not checked.
        performAction(new CardActionParams(10));
    }

    @Override
    public Object dispatchCmd(int cmd, Object... args) {
        // All commands are ignored, including 7, since there is no like button to reset.
        return null;
    }
}
