// Stand-in for com.video.cache's cache server (see CacheManager): pre-caches the videos handed to
// it, one at a time on a worker thread, each fetched from its address into the cache directory
// under its key (the MD5 of the URL), and keeps their statuses and source infos.
package com.video.cache;

import com.lanvevio.host.cache.PreCacheModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheServer {

    private final File directory;
    private final Map<String, Integer> statuses = new HashMap<>();
    private final Map<String, SourceInfo> sources = new HashMap<>();
    private final ExecutorService worker;

    CacheServer(File directory) {
        this.directory = directory;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "video-pre-cache");
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        worker = executor;
    }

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

    public synchronized void submitModels(List<PreCacheModel> models) {
        for (PreCacheModel model : models) {
            preCache(model);
        }
    }

    /**
     * Queues the video's fetch, unless it is waiting or cached already, or the server is shut
     * down; the video's cache key.
     */
    synchronized String preCache(final PreCacheModel model) {
        final String key = resolveKey(model.getVideoUri());
        Integer status = statuses.get(key);
        if (worker.isShutdown() || status != null && status != PreCacheModel.STATUS_FAILED) {
            return key;
        }
        statuses.put(key, PreCacheModel.STATUS_WAITING);
        model.setStatus(PreCacheModel.STATUS_WAITING);
        SourceInfo info = new SourceInfo();
        info.put(model.getVideoUri(), "videoId", model.getVideoId());
        info.put(model.getVideoUri(), "videoUrl", model.getVideoUri());
        sources.put(key, info);
        worker.execute(() -> {
            int done = fetch(model.getVideoUri(), key) ? PreCacheModel.STATUS_SUCCESS : PreCacheModel.STATUS_FAILED;
            model.setStatus(done);
            synchronized (CacheServer.this) {
                statuses.put(key, done);
            }
        });
        return key;
    }

    /** Fetches the address into the key's file (through a part file); false when it failed. */
    private boolean fetch(String url, String key) {
        File part = new File(directory, key + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                connection.disconnect();
            }
            Files.move(part.toPath(), new File(directory, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            part.delete();
            return false;
        }
    }

    /** Whether a fetch is waiting or under way. */
    public synchronized boolean isRunning() {
        return statuses.containsValue(PreCacheModel.STATUS_WAITING);
    }

    synchronized void clear() {
        statuses.clear();
        sources.clear();
    }

    public synchronized void shutdown() {
        clear();
        worker.shutdownNow();
    }
}
