/*
 * Renders one comment and turns taps, the like button and a long-press menu into CardActionParams
 * sent through performAction. bindData clears the like state each time the card is rebound. The
 * liked flag blocks repeat likes until command 7 undoes one. The long-press menu is built from who
 * is signed in and who wrote the comment. Subclasses replace the layout, the binding, and the
 * author and copy text through the protected hooks.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * One comment of a comment list (card type 2): author, time, text and a like button. A tap replies
 * to it (action 10), the author opens the user's page (6), the like sends action 9 with value 1,
 * and a long press offers copy (16), report (14) or, for one's own comment or on one's own video,
 * delete (13).
 */
public class CardFeedView extends BaseCardView<CardDataItemForPlayer, CardActionParams>
        implements View.OnLongClickListener {

    /** dispatchCmd: the like of this comment failed, undo it (args: the action). */
    private static final int CMD_OPT_FAILED = 7;

    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private ImageView likeView;
    /**
     * Set by the first like tap and cleared on rebind or command 7; it keeps a second tap from
     * sending another action 9.
     */
    private boolean liked;

    public CardFeedView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_comment_item;
    }

    @Override
    protected void initViews() {
        nameView = findViewById(R.id.player_module_comment_user_name);
        timeView = findViewById(R.id.player_module_comment_time);
        contentView = findViewById(R.id.player_module_comment_content);
        likeView = findViewById(R.id.player_module_comment_like_img);
        nameView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        CommentBean comment = data.getComment();
        // Cleared before the null check so a reused card never shows the previous comment's like.
        liked = false;
        likeView.setSelected(false);
        // Without a comment, the name, time and text keep what the previous binding set.
        if (comment == null) {
            return;
        }
        nameView.setText(comment.getNickName());
        timeView.setText(comment.getAddTime());
        // A comment with isDel 1 shows the deleted placeholder instead of its text.
        contentView.setText(comment.getIsDel() == 1
                ? getContext().getString(R.string.player_module_comment_has_deleted) : comment.getComment());
    }

    /** The text a copy takes. */
    protected String getCopyText() {
        return dataItem != null && dataItem.getComment() != null ? dataItem.getComment().getComment() : null;
    }

    /** The author of what this card shows. */
    protected String getAuthorId() {
        return dataItem != null && dataItem.getComment() != null ? dataItem.getComment().getUserId() : null;
    }

    @Override
    public void onViewClick(View v) {
        if (v == nameView) {
            performAction(new CardActionParams(6));
        } else if (v == likeView) {
            // A like already sent is not sent again; a tap on a liked button does nothing, so
            // there is no unlike.
            if (liked) {
                return;
            }
            liked = true;
            likeView.setSelected(true);
            CardActionParams params = new CardActionParams(9);
            params.setValue(1);
            performAction(params);
        } else {
            // Any other tap on the card, such as on the text or time, sends the reply action.
            performAction(new CardActionParams(10));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unhandled when there is no comment to act on.
        if (dataItem == null || dataItem.getComment() == null) {
            return false;
        }
        final List<Integer> actions = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        actions.add(16);
        labels.add(getContext().getString(R.string.player_module_comment_copy));
        String me = UserSession.getInstance().getUserId();
        // An empty session id, as when signed out, never counts as mine, so report is offered and
        // delete only on one's own video.
        boolean mine = !TextUtils.isEmpty(me) && me.equals(getAuthorId());
        if (!mine) {
            actions.add(14);
            labels.add(getContext().getString(R.string.player_module_comment_report));
        }
        // For example, someone else's comment on one's own video gives copy, report and delete;
        // one's own comment gives copy and delete.
        if (mine || dataItem.getComment().isMineVideo()) {
            actions.add(13);
            labels.add(getContext().getString(R.string.player_module_comment_delete));
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    // which is the position in labels; it matches actions because both lists grow
                    // in the same steps.
                    int action = actions.get(which);
                    if (action == 16) {
                        // The copy happens here before action 16 is sent, so the handler only
                        // learns that a copy took place.
                        ClipboardUtils.copyText(getContext(), getCopyText());
                    }
                    performAction(new CardActionParams(action));
                })
                .show();
        return true;
    }

    @Override
    public Object dispatchCmd(int cmd, Object... args) {
        // Command 7 means the like request failed; the button is unselected and the card can be
        // liked again.
        if (cmd == CMD_OPT_FAILED) {
            liked = false;
            likeView.setSelected(false);
        }
        return null;
    }
}
