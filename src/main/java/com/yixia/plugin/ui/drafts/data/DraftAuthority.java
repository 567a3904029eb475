package com.yixia.plugin.ui.drafts.data;

import android.content.Context;
import android.net.Uri;

/**
 * Where the host serves the draft provider: the authority is the host package plus ".draftprovider".
 */
public final class DraftAuthority {

    private DraftAuthority() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".draftprovider";
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }
}
