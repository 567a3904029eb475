package com.kg.v1.player.core;

import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventDispatcher;
import com.kg.v1.player.event.PlayEventListener;

/**
 * A member of the player's event hub: it is registered with the {@link PlayEventDispatcher} it is
 * built with, receives the events the other members send and answers the data queries for the
 * keys it holds.
 */
public abstract class BasePlayerModule {

    private PlayEventListener listener;

    public BasePlayerModule(PlayEventListener listener) {
        this.listener = listener;
        if (listener instanceof PlayEventDispatcher) {
            ((PlayEventDispatcher) listener).register(this);
        }
    }

    /** Sends an event to the other members of the hub. */
    protected void sendEvent(PlayEvent event, PlayEventArgs args) {
        if (listener instanceof PlayEventDispatcher) {
            ((PlayEventDispatcher) listener).dispatch(this, event, args);
        } else if (listener != null) {
            listener.onEvent(event, args);
        }
    }

    /** Asks the hub for the data some member holds under the key. */
    protected Object queryData(PlayDataKey key) {
        return listener instanceof PlayEventDispatcher ? ((PlayEventDispatcher) listener).getData(key) : null;
    }

    protected PlayEventListener getListener() {
        return listener;
    }

    public void release() {
        if (listener instanceof PlayEventDispatcher) {
            ((PlayEventDispatcher) listener).unregister(this);
        }
        listener = null;
    }

    /** Called by the hub with an event another member sent. */
    public final void receiveEvent(PlayEvent event, PlayEventArgs args) {
        onPlayerEvent(event, args);
    }

    /** Called by the hub with a data query. */
    public final Object answerQuery(PlayDataKey key) {
        return getModuleData(key);
    }

    protected abstract void onPlayerEvent(PlayEvent event, PlayEventArgs args);

    protected abstract Object getModuleData(PlayDataKey key);
}
