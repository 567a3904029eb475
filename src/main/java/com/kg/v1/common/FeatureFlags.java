package com.kg.v1.common;

/**
 * Process-wide playback switches, set by the player and its settings.
 */
public final class FeatureFlags {

    /** The next video is started from outside the list (a notification, a link). */
    public static boolean playNextFromOuter;
    /** The user allowed playing on a cellular network for this session. */
    public static boolean mobileNetPlayAllowed;
    public static boolean mobileNetLoadAllowed;
    public static boolean cellularTipShown;
    /** A video is playing. */
    public static boolean playStatus;
    /** Force the TS stream over MP4. */
    public static boolean forceTs;
    public static boolean enabled;

    private FeatureFlags() {
    }

    public static void reset() {
        playNextFromOuter = false;
        mobileNetPlayAllowed = false;
        mobileNetLoadAllowed = false;
        cellularTipShown = false;
        playStatus = false;
    }
}
