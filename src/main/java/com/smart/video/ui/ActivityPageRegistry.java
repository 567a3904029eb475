package com.smart.video.ui;

import android.util.SparseArray;

/**
 * Page tags whose page is an activity of its own (its class name).
 */
final class ActivityPageRegistry {

    private static final SparseArray<String> ACTIVITIES = new SparseArray<>();

    private ActivityPageRegistry() {
    }

    static synchronized void register(int pageTag, String activityClassName) {
        ACTIVITIES.put(pageTag, activityClassName);
    }

    /**
     * Null for a tag without an activity.
     */
    static synchronized String get(int pageTag) {
        return ACTIVITIES.get(pageTag);
    }
}
