package com.lab.ugcmodule.ugccard;

import video.perfection.com.commonbusiness.card.CardEventSink;

/**
 * Sent by a gallery card when the user picks (1) its video.
 */
public class CardSelectEvent extends CardEventSink {

    private final int type;

    public CardSelectEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
