/*
 * Builds the card view for a card type code and reports how many view types exist. createCardView
 * maps each of the codes 1 through 14 to one BaseCardView subclass and throws for any other code.
 * getInstance hands out one shared factory created on first use. The pairing does not follow the
 * names: TYPE_VIDEO gives FullScreenSquareCardView, TYPE_USER BottomInfoCardView, TYPE_TOPIC
 * FooterV2CardView, TYPE_BANNER CardAdView, TYPE_REPLY CommentFooterCardView, TYPE_ACTIVITY
 * CardReplyView, TYPE_SQUARE MusicItemCardView and TYPE_TAG SplitCardView.
 */
package video.perfection.com.playermodule.playercard;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.card.CardFactory;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.playermodule.playercard.cardview.BottomInfoCardView;
import video.perfection.com.playermodule.playercard.cardview.CardAdView;
import video.perfection.com.playermodule.playercard.cardview.CardCommentView;
import video.perfection.com.playermodule.playercard.cardview.CardFeedView;
import video.perfection.com.playermodule.playercard.cardview.CardNoticeView;
import video.perfection.com.playermodule.playercard.cardview.CardRecommendView;
import video.perfection.com.playermodule.playercard.cardview.CardReplyView;
import video.perfection.com.playermodule.playercard.cardview.CardSpecialView;
import video.perfection.com.playermodule.playercard.cardview.CommentFooterCardView;
import video.perfection.com.playermodule.playercard.cardview.FooterV2CardView;
import video.perfection.com.playermodule.playercard.cardview.FullScreenSquareCardView;
import video.perfection.com.playermodule.playercard.cardview.LiveItemCardView;
import video.perfection.com.playermodule.playercard.cardview.MusicItemCardView;
import video.perfection.com.playermodule.playercard.cardview.SplitCardView;

public class CardViewFactory implements CardFactory<CardDataItemForPlayer, CardActionParams> {

    /**
     * Card type codes compared against the type passed to createCardView; 1, 3, 5, 14 and 500 are
     * also the values CardEventHandler.onPlayRequested checks.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_FEED = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_USER = 4;
    public static final int TYPE_COMMENT = 5;
    public static final int TYPE_REPLY = 6;
    public static final int TYPE_NOTICE = 7;
    public static final int TYPE_BANNER = 8;
    public static final int TYPE_RECOMMEND = 9;
    public static final int TYPE_TAG = 10;
    public static final int TYPE_SPECIAL = 11;
    public static final int TYPE_ACTIVITY = 12;
    public static final int TYPE_SQUARE = 13;
    public static final int TYPE_LIVE = 14;
    public static final int TYPE_AD = 500;


    private static CardViewFactory instance;


    @Override
    public int getViewTypeCount() {
        // A fixed number, not counted from the switch below, which builds views for 14 codes.
        return 20;
    }

    @Override
    public CardView<CardDataItemForPlayer, CardActionParams> createCardView(Context context, int type) {

        // Stays null when no case matches, and the check after the switch turns that into an
        // IllegalArgumentException naming the type, for example type 0 or 15.
        BaseCardView<CardDataItemForPlayer, CardActionParams> cardView = null;

        switch (type) {
            case TYPE_VIDEO:
                cardView = new FullScreenSquareCardView(context);
                break;
            case TYPE_USER:
                cardView = new BottomInfoCardView(context);
                break;
            case TYPE_FEED:
                cardView = new CardFeedView(context);
                break;
            case TYPE_NOTICE:
                cardView = new CardNoticeView(context);
                break;
            case TYPE_COMMENT:
                cardView = new CardCommentView(context);
                break;
            case TYPE_TOPIC:
                cardView = new FooterV2CardView(context);
                break;
            case TYPE_BANNER:
                cardView = new CardAdView(context);
                break;
            case TYPE_RECOMMEND:
                cardView = new CardRecommendView(context);
                break;
            case TYPE_REPLY:
                cardView = new CommentFooterCardView(context);
                break;
            case TYPE_ACTIVITY:
                cardView = new CardReplyView(context);
                break;
            case TYPE_SQUARE:
                cardView = new MusicItemCardView(context);
                break;
            case TYPE_SPECIAL:
                cardView = new CardSpecialView(context);
                break;
            case TYPE_TAG:
                cardView = new SplitCardView(context);
                break;
            case TYPE_LIVE:
                cardView = new LiveItemCardView(context);
                break;
        }
        if (cardView == null) {
            throw new IllegalArgumentException("CardType <" + type + "> is not implement !!!");
        }
        return cardView;
    }

    public static CardViewFactory getInstance() {
        // Created on the first call, with the same instance returned afterwards.
        if (instance == null) {
            instance = new CardViewFactory();
        }
        return instance;
    }


    /**
     * SOURCE retention keeps this annotation out of the class files, so only source-level tools
     * see it; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardTypeDef {
    }
}
