package com.daldevik.player.playimpl;

/**
 * Extra channel from a player core to the player logic.
 */
public interface ExtraCallBack {

    /** The local copy of the playing video, or null. */
    String queryLocalPath();

    void onPlayStatusChange(int playStatus);

    void onEvent(int what, int arg1, int arg2, Object obj);
}
