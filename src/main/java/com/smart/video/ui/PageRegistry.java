package com.smart.video.ui;

import android.util.SparseArray;

/**
 * Page tags whose page is a fragment (its class name), hosted by CommonWithTitleFullActivity.
 */
final class PageRegistry {

    private static final SparseArray<String> PAGES = new SparseArray<>();

    private PageRegistry() {
    }

    static synchronized void register(int pageTag, String fragmentClassName) {
        PAGES.put(pageTag, fragmentClassName);
    }

    /**
     * Null for a tag without a fragment.
     */
    static synchronized String get(int pageTag) {
        return PAGES.get(pageTag);
    }
}
