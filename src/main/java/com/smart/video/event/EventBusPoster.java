/*
 * Forwards each string message from the listener callback to the default EventBus, wrapped in a
 * MessageEvent; handleAction returns null for every action.
 */
package com.smart.video.event;

import com.yk.bit.BitListener;

import org.greenrobot.eventbus.EventBus;

import video.perfection.com.commonbusiness.event.MessageEvent;

public class EventBusPoster implements BitListener {

    @Override
    public Object handleAction(int i, Object... objects) {
        return null;
    }

    @Override
    public void onMessage(String s) {
        EventBus.getDefault().post(new MessageEvent(s));
    }

}
