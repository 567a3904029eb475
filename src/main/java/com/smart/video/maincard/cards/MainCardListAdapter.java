/*
 * Card adapter for the main list that adds two helpers over the base adapter's dataList: clearing
 * it and finding the first item of a given card type.
 */
package com.smart.video.maincard.cards;

import android.content.Context;

import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import video.perfection.com.commonbusiness.card.BaseCardAdapter;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardFactory;

public class MainCardListAdapter extends BaseCardAdapter<CardDataItemForMain, CardAction> {

    public MainCardListAdapter(Context context, CardAdapter<CardDataItemForMain, CardAction> innerAdapter, CardFactory<CardDataItemForMain, CardAction> factory) {
        super(context, innerAdapter, factory);
    }

    public void clearList() {
        // Only the backing list is emptied, and no change notification is sent from here.
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
    }

    /** The first card of the given type, or null. */
    public CardDataItemForMain findItemByType(int cardType) {
        // A linear scan in list order that returns the earliest match, so the items in dataList
        // must be non-null.
        for (CardDataItemForMain item : dataList) {
            if (item.getCardType() == cardType) {
                return item;
            }
        }
        return null;
    }

}
