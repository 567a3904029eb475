package com.daldevik.module.primaryplayer;

/**
 * Resizes the player area while the list under it is pulled: grows or shrinks by a step, or
 * animates to its full (true) or minimum (false) height when the pull ends.
 */
public interface PlayerAreaResizer {

    boolean growHeight(int step);

    boolean shrinkHeight(int step);

    void animateHeight(boolean shrink);
}
