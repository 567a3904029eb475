/*
 * Makes a run of text a bold, colored, non-underlined link that turns a tap into a card action on
 * the card view it was built for. A tap on a highlighted span with a real position sends action 4.
 * Every other tap sends action 2 with the stored position and logs an analytics event.
 */
package com.smart.video.config;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.kg.v1.common.ResourceUtils;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;

import java.lang.ref.WeakReference;

import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.stat.Analytics;

public class ClickableUserSpan extends ClickableSpan {

    private int position;
    /**
     * A weak reference, so the span, which lives inside the text, does not keep the card view
     * alive. It is null when no view was given, and then a click only logs the analytics event on
     * the second branch.
     */
    private WeakReference<BaseCardView> listenerRef;
    private boolean highlighted = false;

    public ClickableUserSpan(int pos, BaseCardView listener) {
        position = pos;
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ResourceUtils.getColor(R.color.pv_main_tab_text_selector));
        ds.setUnderlineText(false);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View widget) {
        if (position != -1 && highlighted) {
            if (listenerRef != null && listenerRef.get() != null) {
                CardAction action = new CardAction(4);
                action.setPosition(0);
                listenerRef.get().performAction(action);
            }
        } else {
            if (listenerRef != null && listenerRef.get() != null) {
                CardAction action = new CardAction(2);
                action.setPosition(position);
                listenerRef.get().performAction(action);
            }
            Analytics.onEvent("message_gossip_name");
        }
    }

    public ClickableUserSpan setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }
}
