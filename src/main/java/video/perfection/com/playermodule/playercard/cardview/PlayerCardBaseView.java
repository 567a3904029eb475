/*
 * Abstract base for player cards, tying them to CardDataItemForPlayer data and CardActionParams
 * actions. It defines action code constants and requires each subclass to answer dispatchEvent.
 * openCard wraps an action code in a new CardActionParams and passes it to
 * BaseCardView.performAction. The cards here call openCard with codes such as 6, 11, 12, 19, 21
 * and 29. The constants run from 1 to 13, then 500 to 507.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;


public abstract class PlayerCardBaseView extends BaseCardView<CardDataItemForPlayer, CardActionParams> {

    public static final int CARD_ACTION_1 = 1;

    public static final int CARD_ACTION_2 = 2;

    public static final int CARD_ACTION_3 = 3;

    public static final int CARD_ACTION_4 = 4;

    public static final int CARD_ACTION_5 = 5;


    public static final int CARD_ACTION_6 = 6;

    public static final int CARD_ACTION_7 = 7;

    public static final int CARD_ACTION_8 = 8;

    public static final int CARD_ACTION_9 = 9;

    public static final int CARD_ACTION_10 = 10;

    public static final int CARD_ACTION_11 = 11;

    public static final int CARD_ACTION_12 = 12;

    public static final int CARD_ACTION_13 = 13;

    public static final int CARD_ACTION_500 = 500;

    public static final int CARD_ACTION_501 = 501;

    public static final int CARD_ACTION_502 = 502;

    public static final int CARD_ACTION_503 = 503;

    public static final int CARD_ACTION_504 = 504;

    public static final int CARD_ACTION_505 = 505;

    public static final int CARD_ACTION_506 = 506;

    public static final int CARD_ACTION_507 = 507;


    /**
     * Kept only in source and has no members, so it is dropped at compile time and checks no
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardViewKind {
    }

    public PlayerCardBaseView(Context context) {
        super(context);
    }

    public PlayerCardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Object dispatchEvent(int event, Object... args);

    protected void openCard(int actionType) {
        super.performAction(new CardActionParams(actionType));
    }
}
