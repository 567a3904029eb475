package com.smart.video.push;

import com.kg.v1.common.ConfigStore;

/**
 * When third-party pushes may be shown: the least time between two shown pushes, set from the
 * global config and kept across runs.
 */
public final class PushScheduler {

    private static final String KEY_SHOW_INTERVAL = "push_show_interval";
    private static final String KEY_LAST_SHOW = "push_last_show";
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

    /**
     * Books the showing of the next push: at once, or one interval after the push booked before.
     *
     * @return the wait before it may be shown, in milliseconds (0: now)
     */
    public synchronized long bookShow() {
        ConfigStore store = ConfigStore.getInstance();
        long interval = store.getLong(KEY_SHOW_INTERVAL, 0);
        long now = System.currentTimeMillis();
        long wait = Math.max(0, store.getLong(KEY_LAST_SHOW, 0) + interval - now);
        store.putLong(KEY_LAST_SHOW, now + wait);
        return wait;
    }
}
