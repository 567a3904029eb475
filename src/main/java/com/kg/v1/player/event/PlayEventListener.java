/*
 * One callback that delivers an event together with its arguments.
 */
package com.kg.v1.player.event;

public interface PlayEventListener {

    void onEvent(PlayEvent event, PlayEventArgs args);
}
