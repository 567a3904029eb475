package com.smart.video.maincard;

import video.perfection.com.commonbusiness.card.CardView;

/**
 * An action a main card raises: its type (the ACTION_TYPE numbers of MainCardFactory), the
 * position it concerns (a user index, a grid index, or 1/0 for a toggle) and the card view that
 * raised it.
 */
public class CardAction {

    private final int actionType;
    private int position;
    private CardView cardView;

    public CardAction(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CardView getCardView() {
        return cardView;
    }

    public void setCardView(CardView cardView) {
        this.cardView = cardView;
    }
}
