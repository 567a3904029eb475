// Stand-in for the in-house video cache library (com.video.cache), which is not in the tree and
// not served: a small working pre-cache; the videos handed to it are fetched into the cache
// directory (see CacheServer), where the loader finds them.
package com.video.cache;

import android.content.Context;

import java.io.File;

public final class CacheManager {

    private static File directory;
    private static CacheServer server;
    private static VideoLoader loader;

    private CacheManager() {
    }

    /** Sets up the cache in the app's (external, else internal) cache directory, "video-cache". */
    public static synchronized void init(Context context) {
        directory = getCacheDirectory(context);
        directory.mkdirs();
        server = new CacheServer(directory);
        loader = new VideoLoader(directory, server);
    }

    public static synchronized void release() {
        if (server != null) {
            server.shutdown();
        }
        server = null;
        loader = null;
    }

    public static synchronized boolean isCacheEnabled() {
        return server != null;
    }

    /** Deletes the cached files and forgets every status. */
    public static synchronized void clearCache() {
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        if (server != null) {
            server.clear();
        }
    }

    /** Null before init and after release. */
    public static synchronized CacheServer getCacheServer(Context context) {
        return server;
    }

    public static synchronized VideoLoader getVideoLoader(Context context) {
        return loader;
    }

    public static File getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "video-cache");
    }
}
