package com.kg.v1.player.event;

/**
 * Keys of the data a member of a {@link PlayEventDispatcher} can be asked for.
 */
public enum PlayDataKey {
    play_controller, play_style, play_PlayData, play_videoView
}
