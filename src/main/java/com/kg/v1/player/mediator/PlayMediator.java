package com.kg.v1.player.mediator;

import com.kg.v1.player.core.BasePlayerModule;
import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventListener;

/**
 * The player UI's member of the event hub: it sends the UI's events and receives the others'.
 */
public abstract class PlayMediator extends BasePlayerModule {

    public PlayMediator(PlayEventListener listener) {
        super(listener);
    }

    @Override
    public void sendEvent(PlayEvent event, PlayEventArgs args) {
        super.sendEvent(event, args);
    }

    @Override
    protected Object getModuleData(PlayDataKey key) {
        return null;
    }
}
