// Stand-in for com.video.cache's cache server (see CacheManager): statuses and source infos per
// cache key; the key of a URL is its MD5.
package com.video.cache;

import com.lanvevio.host.cache.PreCacheModel;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheServer {

    private final Map<String, Integer> statuses = new HashMap<>();
    private final Map<String, SourceInfo> sources = new HashMap<>();

    public synchronized int getStatus(String key) {
        Integer status = statuses.get(key);
        return status != null ? status : PreCacheModel.STATUS_NONE;
    }

    public String resolveKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return url;
        }
    }

    public synchronized SourceInfo getSourceInfo(String key) {
        return sources.get(key);
    }

    /** The models wait for a pre-cache that this stand-in never runs. */
    public synchronized void submitModels(List<PreCacheModel> models) {
        for (PreCacheModel model : models) {
            record(model);
        }
    }

    private void record(PreCacheModel model) {
        String key = resolveKey(model.getVideoUri());
        statuses.put(key, PreCacheModel.STATUS_WAITING);
        SourceInfo info = new SourceInfo();
        info.put(model.getVideoUri(), "videoId", model.getVideoId());
        info.put(model.getVideoUri(), "videoUrl", model.getVideoUri());
        sources.put(key, info);
    }

    synchronized void clear() {
        statuses.clear();
        sources.clear();
    }

    public synchronized void shutdown() {
        clear();
    }
}
