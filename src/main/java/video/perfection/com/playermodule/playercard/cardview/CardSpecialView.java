package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;

/**
 * A special (topic) entry of a player list (card type 11): shown and handled like a recommended
 * video (its title; a tap opens it, action 1).
 */
public class CardSpecialView extends CardRecommendView {

    public CardSpecialView(Context context) {
        super(context);
    }
}
