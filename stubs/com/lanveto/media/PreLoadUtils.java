// Stand-in for the ACOS pre-load helpers (part of the ACOS player core): the cache folder it
// would pre-load into.
package com.lanveto.media;

import android.content.Context;

import java.io.File;

public class PreLoadUtils {

    public static File getPreLoadCacheDir(Context context) {
        return context == null ? null : new File(context.getCacheDir(), "acos_preload");
    }
}
