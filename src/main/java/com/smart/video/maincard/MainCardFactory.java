/*
 * Maps each card type number to the view class that renders it, through one shared factory
 * instance. Card types with no case here are rejected with an exception rather than given a
 * placeholder view. The ACTION_TYPE constants name the action numbers that MainCardActionHandler
 * switches on.
 */
package com.smart.video.maincard;

import android.content.Context;

import com.smart.video.maincard.cards.UserVideoCardItemView;
import com.smart.video.maincard.cards.CommentCard;
import com.smart.video.maincard.cards.DefaultVideoCardView;
import com.smart.video.maincard.cards.DraftCardItemView;
import com.smart.video.maincard.cards.FavMsgCardItemView;
import com.smart.video.maincard.cards.FavUserCardItemView;
import com.smart.video.maincard.cards.FollowMsgCardItemView;
import com.smart.video.maincard.cards.FollowUserCardItemView;
import com.smart.video.maincard.cards.FriendUserCardItemView;
import com.smart.video.maincard.cards.GossipCardView;
import com.smart.video.maincard.cards.InvestEarningsCardView;
import com.smart.video.maincard.cards.LiveListItemView;
import com.smart.video.maincard.cards.NullCardItemView;
import com.smart.video.maincard.cards.SearchUserCard;
import com.smart.video.maincard.cards.SystemMessageCard;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.card.CardFactory;
import video.perfection.com.commonbusiness.card.CardView;

public class MainCardFactory implements CardFactory<CardDataItemForMain, CardAction> {

    /**
     * Each constant's value equals its suffix, matching the literal cases in
     * MainCardActionHandler.onCardAction, which also handles 22.
     */
    public static final int ACTION_TYPE_1 = 1;

    public static final int ACTION_TYPE_2 = 2;

    public static final int ACTION_TYPE_3 = 3;

    public static final int ACTION_TYPE_4 = 4;

    public static final int ACTION_TYPE_5 = 5;

    public static final int ACTION_TYPE_6 = 6;

    public static final int ACTION_TYPE_7 = 7;

    public static final int ACTION_TYPE_8 = 8;

    public static final int ACTION_TYPE_9 = 9;

    public static final int ACTION_TYPE_10 = 10;

    public static final int ACTION_TYPE_11 = 11;

    public static final int ACTION_TYPE_12 = 12;

    public static final int ACTION_TYPE_13 = 13;

    public static final int ACTION_TYPE_14 = 14;

    public static final int ACTION_TYPE_15 = 15;

    public static final int ACTION_TYPE_16 = 16;

    public static final int ACTION_TYPE_17 = 17;

    public static final int ACTION_TYPE_18 = 18;

    public static final int ACTION_TYPE_19 = 19;

    public static final int ACTION_TYPE_20 = 20;

    public static final int ACTION_TYPE_21 = 21;

    /**
     * Created on the first getInstance call and kept in a static field; the factory holds no other
     * state.
     */
    private static MainCardFactory instance;

    public static MainCardFactory getInstance() {
        if (null == instance) {
            instance = new MainCardFactory();
        }
        return instance;
    }

    @Override
    public CardView<CardDataItemForMain, CardAction> createCardView(Context context, int type) {
        // Stays null for unlisted types so the check after the switch can reject them.
        BaseCardView<CardDataItemForMain, CardAction> cardView = null;
        switch (type) {
            // Types 2 and 4 get the same view class.
            case 2:
            case 4:
                cardView = new UserVideoCardItemView(context);
                break;
            case 1:
                cardView = new DefaultVideoCardView(context);
                break;
            case 3:
                cardView = new FollowUserCardItemView(context);
                break;
            case 5:
                cardView = new FollowMsgCardItemView(context);
                break;
            case 12:
                cardView = new SystemMessageCard(context);
                break;
            case 6:
                cardView = new FavMsgCardItemView(context);
                break;
            case 7:
                cardView = new GossipCardView(context);
                break;
            case 8:
                cardView = new FavUserCardItemView(context);
                break;
            case 20:
                cardView = new InvestEarningsCardView(context);
                break;
            // Type 9 still gets a real view object, so cards of this type are shown through
            // NullCardItemView rather than skipped.
            case 9:
                cardView = new NullCardItemView(context);
                break;
            case 10:
                cardView = new CommentCard(context);
                break;
            case 11:
                cardView = new SearchUserCard(context);
                break;
            case 17:
                cardView = new FriendUserCardItemView(context);
                break;
            case 19:
                cardView = new DraftCardItemView(context);
                break;
            case 21:
                cardView = new LiveListItemView(context);
                break;
            default:
                break;
        }
        // Types 13 to 16, type 18 and anything outside 1 to 21 end here. For example, type 14
        // throws IllegalArgumentException naming 14.
        if (cardView == null) {
            throw new IllegalArgumentException("CardType <" + type + "> is not implement !!!");
        }
        return cardView;
    }

    /**
     * A fixed number kept apart from the switch above, so adding a card type means revisiting this
     * value too.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }
}
