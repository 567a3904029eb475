// Stand-in for com.video.cache's cache state (see CacheManager).
package com.video.cache.core;

import com.video.cache.CacheManager;

public final class CacheState {

    private CacheState() {
    }

    /** The cache works once set up. */
    public static boolean checkSupported() {
        return CacheManager.isCacheEnabled();
    }

    /** No pre-cache ever runs in this stand-in. */
    public static boolean checkRunning() {
        return false;
    }
}
