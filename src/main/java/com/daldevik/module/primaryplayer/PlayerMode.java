/*
 * Lists the player modes; all but BbFriends and BbFriendsFeed are deprecated.
 */
package com.daldevik.module.primaryplayer;

public enum PlayerMode {
    @Deprecated View,
    @Deprecated Default,
    @Deprecated Square,
    @Deprecated Float,

    @Deprecated Friends,

    BbFriends,
    BbFriendsFeed

}
