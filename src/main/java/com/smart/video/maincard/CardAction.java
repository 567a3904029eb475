package com.smart.video.maincard;

import video.perfection.com.commonbusiness.card.CardEventSink;

/**
 * An action of a main card: its type (the MainCardFactory.ACTION_TYPE numbers that
 * MainCardActionHandler switches on) and a position (which user or video of the card, or 1/0 for
 * a toggle).
 */
public class CardAction extends CardEventSink {

    private final int actionType;
    private int position;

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
}
