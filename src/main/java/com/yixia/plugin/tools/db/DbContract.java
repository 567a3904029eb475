/*
 * Builds and parses content uris for the draft and music-collection tables under the draft
 * provider's authority.
 */
package com.yixia.plugin.tools.db;

import android.content.Context;
import android.net.Uri;

import com.yixia.plugin.ui.drafts.data.DraftAuthority;

/**
 * Content uris of the tables {@code DraftProvider} serves.
 */
public final class DbContract {

    private DbContract() {
    }

    /**
     * Draft uris: the table is {@code <content uri>/draft}, one row {@code draft/<id>/<item>}.
     */
    public static final class DraftUris {

        private static final String PATH_DRAFT = "draft";

        public static Uri appendDraftPath(Uri contentUri) {
            return contentUri.buildUpon().appendPath(PATH_DRAFT).build();
        }

        /**
         * Example: draftId "7" and itemId "a" give the path draft/7/a under the content uri.
         */
        public static Uri buildItemUri(Uri contentUri, String draftId, String itemId) {
            return appendDraftPath(contentUri).buildUpon().appendPath(draftId).appendPath(itemId).build();
        }

        public static String getDraftIdFromPath(Uri uri) {
            // Segment 0 is "draft", so index 1 is the draft id and index 2 the item id; a uri with
            // fewer segments makes get throw IndexOutOfBoundsException.
            return uri.getPathSegments().get(1);
        }

        public static String getItemIdFromPath(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    public static final class MusicCollectUris {

        public static Uri getContentUri(Context context) {
            // This takes the Context and builds the content uri itself, while the draft helpers
            // take a content uri from the caller.
            return DraftAuthority.getContentUri(context).buildUpon().appendPath("musiccollect").build();
        }
    }
}
