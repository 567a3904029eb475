package com.app.common.core;

/**
 * Server time, in seconds: the local clock corrected by the offset of the last time a server
 * response carried.
 */
public final class BusinessModule {

    private static volatile long serverOffsetSeconds;

    private BusinessModule() {
    }

    /**
     * @param serverTime seconds since the epoch, as the server sent it; 0 is ignored
     */
    public static void syncTime(long serverTime) {
        if (serverTime > 0) {
            serverOffsetSeconds = serverTime - System.currentTimeMillis() / 1000;
        }
    }

    public static long getServerTime() {
        return System.currentTimeMillis() / 1000 + serverOffsetSeconds;
    }

    /**
     * The largest video file the players take, in bytes: 2 GiB, the size a 32-bit signed offset of
     * the media stack can still address.
     */
    public static long getMaxSizeBytes() {
        return 2L * 1024 * 1024 * 1024;
    }
}
