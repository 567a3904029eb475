package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;

/**
 * One reply on a comment's detail page (card type 7): shown and handled like a comment.
 */
public class CardNoticeView extends CardFeedView {

    public CardNoticeView(Context context) {
        super(context);
    }
}
