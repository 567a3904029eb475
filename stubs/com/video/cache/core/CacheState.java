// Stand-in for com.video.cache's cache state (see CacheManager).
package com.video.cache.core;

import com.video.cache.CacheManager;
import com.video.cache.CacheServer;

public final class CacheState {

    private CacheState() {
    }

    /** The cache works once set up. */
    public static boolean checkSupported() {
        return CacheManager.isCacheEnabled();
    }

    /** Whether a pre-cache is waiting or under way. */
    public static boolean checkRunning() {
        CacheServer server = CacheManager.getCacheServer(null);
        return server != null && server.isRunning();
    }
}
