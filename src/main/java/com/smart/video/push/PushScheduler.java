package com.smart.video.push;

import com.kg.v1.common.ConfigStore;

/**
 * When third-party pushes may be shown: the least time between two shown pushes, set from the
 * global config and kept across runs.
 */
public final class PushScheduler {

    private static final String KEY_SHOW_INTERVAL = "push_show_interval";
    private static final PushScheduler INSTANCE = new PushScheduler();

    private PushScheduler() {
    }

    public static PushScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * @param intervalMs the least time between two shown pushes, in milliseconds (0: no limit)
     */
    public void setShowInterval(long intervalMs) {
        ConfigStore.getInstance().putLong(KEY_SHOW_INTERVAL, intervalMs);
    }
}
