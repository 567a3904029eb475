package com.kg.v1.player.event;

import com.kg.v1.player.core.BasePlayerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's event hub: an event sent by one member reaches every other member, and a data
 * query goes to the members in turn until one answers.
 */
public class PlayEventDispatcher implements PlayEventListener {

    private final List<BasePlayerModule> members = new ArrayList<>();

    public void register(BasePlayerModule member) {
        if (!members.contains(member)) {
            members.add(member);
        }
    }

    public void unregister(BasePlayerModule member) {
        members.remove(member);
    }

    @Override
    public void onEvent(PlayEvent event, PlayEventArgs args) {
        dispatch(null, event, args);
    }

    public void dispatch(BasePlayerModule sender, PlayEvent event, PlayEventArgs args) {
        for (BasePlayerModule member : new ArrayList<>(members)) {
            if (member != sender && members.contains(member)) {
                member.receiveEvent(event, args);
            }
        }
    }

    public Object getData(PlayDataKey key) {
        for (BasePlayerModule member : new ArrayList<>(members)) {
            Object data = member.answerQuery(key);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    public void release() {
        members.clear();
    }
}
