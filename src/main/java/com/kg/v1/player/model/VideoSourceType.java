package com.kg.v1.player.model;

/**
 * Where a played video comes from: the online feed, a local file, a friend's (Bb friends) video,
 * or an ad.
 */
public enum VideoSourceType {
    OnlineVideo, LocalVideo, FriendVideo, ADVideo
}
