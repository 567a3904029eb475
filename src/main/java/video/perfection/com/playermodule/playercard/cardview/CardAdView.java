package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The head of a comment list (card type 8). On a comment's detail page it carries that comment
 * and shows it like a comment card; on the list of a video it carries none and shows the
 * list's title.
 */
public class CardAdView extends CardFeedView {

    private TextView titleView;
    private View commentArea;

    public CardAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_comment_header;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = findViewById(R.id.player_module_comment_header_title);
        commentArea = findViewById(R.id.player_module_comment_header_comment);
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {
        CommentBean comment = data.getComment();
        titleView.setVisibility(comment == null ? View.VISIBLE : View.GONE);
        commentArea.setVisibility(comment == null ? View.GONE : View.VISIBLE);
        super.bindData(data);
    }
}
