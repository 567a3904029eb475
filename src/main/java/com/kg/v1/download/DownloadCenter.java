package com.kg.v1.download;

import com.kg.v1.download.bean.DownloadObject;

/**
 * The downloads of videos: offline downloads ({@link TaskManager}) and the copies fetched ahead of
 * playback ({@link PreCacheManager}).
 */
public class DownloadCenter {

    private static final DownloadCenter INSTANCE = new DownloadCenter();

    private final TaskManager taskManager = new TaskManager();
    private final PreCacheManager preCacheManager = new PreCacheManager();
    private final Downloader downloader = new Downloader();

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    private DownloadCenter() {
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public PreCacheManager getPreCacheManager() {
        return preCacheManager;
    }

    /** The downloads of files by key (editor resources). */
    public Downloader getDownloader() {
        return downloader;
    }

    public DownloadObject getDownloadObject(String key) {
        return downloader.getDownloadObject(key);
    }

    /** Paths of the finished offline download of the video, or null. */
    public static String[] getLocalPaths(String videoId) {
        return INSTANCE.taskManager.getLocalPaths(videoId);
    }

    public static boolean isDownloaded(String videoId) {
        String[] paths = getLocalPaths(videoId);
        return paths != null && paths.length > 0;
    }
}
