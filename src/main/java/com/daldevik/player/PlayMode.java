package com.daldevik.player;

/**
 * How a video is played: from a local file, from a pre-cached copy, or from its online address.
 */
public enum PlayMode {
    Local, PreCache, Online
}
