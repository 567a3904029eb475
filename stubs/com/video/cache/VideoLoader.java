// Stand-in for com.video.cache's video loader (see CacheManager): pre-caches videos through the
// cache server and finds a video's file in the cache directory.
package com.video.cache;

import com.lanvevio.host.cache.PreCacheModel;

import java.io.File;
import java.util.List;

public class VideoLoader {

    private final File directory;
    private final CacheServer server;

    VideoLoader(File directory, CacheServer server) {
        this.directory = directory;
        this.server = server;
    }

    public void loadModels(List<PreCacheModel> models) {
        for (PreCacheModel model : models) {
            startPreCache(model, false);
        }
    }

    /** The cached file of the URL, or null when it is not in the cache. */
    public File findCacheFile(String url) {
        File file = new File(directory, server.resolveKey(url));
        return file.isFile() && file.length() > 0 ? file : null;
    }

    /**
     * Queues the video's fetch into the cache; its cache key. The network type is not told apart
     * here, so onlyWifi changes nothing.
     */
    public String startPreCache(PreCacheModel model, boolean onlyWifi) {
        return server.preCache(model);
    }
}
