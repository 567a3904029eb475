/*
 * Host bridge for the cache module, adding two int status constants.
 */
package com.lanvevio.host.cache;

import com.lanvevio.host.HostBridge;

public interface CacheHostBridge extends HostBridge {
    int STATUS_ONE = 1;
    int STATUS_TWO = 2;
}
