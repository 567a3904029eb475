package com.lab.ugcmodule.ugccard;

import com.lab.ugcmodule.media.MediaItem;

import video.perfection.com.commonbusiness.card.CardDataItem;

/**
 * A card of the local video gallery: one video of the device.
 */
public class CardDataItemForUgc extends CardDataItem {

    private final MediaItem mediaItem;

    public CardDataItemForUgc(int cardType, MediaItem mediaItem) {
        super(cardType);
        this.mediaItem = mediaItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }
}
