package com.lanvevio.host.live;

import com.lanvevio.host.HostBridge;

/**
 * 直播依赖宿主接口
 */
public interface LiveHostBridge extends HostBridge {
}
