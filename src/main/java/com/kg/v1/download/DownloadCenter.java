package com.kg.v1.download;

/**
 * The downloads of videos: offline downloads ({@link TaskManager}) and the copies fetched ahead of
 * playback ({@link PreCacheManager}).
 */
public class DownloadCenter {

    private static final DownloadCenter INSTANCE = new DownloadCenter();

    private final TaskManager taskManager = new TaskManager();
    private final PreCacheManager preCacheManager = new PreCacheManager();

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

    /** Paths of the finished offline download of the video, or null. */
    public static String[] getLocalPaths(String videoId) {
        return INSTANCE.taskManager.getLocalPaths(videoId);
    }

    public static boolean isDownloaded(String videoId) {
        String[] paths = getLocalPaths(videoId);
        return paths != null && paths.length > 0;
    }
}
