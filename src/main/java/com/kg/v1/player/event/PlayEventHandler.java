package com.kg.v1.player.event;

import com.kg.v1.player.core.BasePlayerModule;

/**
 * A member of the event hub that sends events for its owner and hands the events of the other
 * members to {@link #handleEvent}.
 */
public abstract class PlayEventHandler extends BasePlayerModule {

    public PlayEventHandler(PlayEventListener listener) {
        super(listener);
    }

    public void postEvent(PlayEvent event, PlayEventArgs args) {
        sendEvent(event, args);
    }

    /** The hub, for a UI mediator to join. */
    public PlayEventListener getMediator() {
        return getListener();
    }

    public Object getData(PlayDataKey key) {
        return queryData(key);
    }

    @Override
    protected final void onPlayerEvent(PlayEvent event, PlayEventArgs args) {
        handleEvent(event, args);
    }

    @Override
    protected final Object getModuleData(PlayDataKey key) {
        return resolveValue(key);
    }

    protected abstract Object resolveValue(PlayDataKey key);

    protected abstract void handleEvent(PlayEvent event, PlayEventArgs args);
}
