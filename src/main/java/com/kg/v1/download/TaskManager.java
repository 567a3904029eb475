package com.kg.v1.download;

import com.kg.v1.download.bean.DownloadRequest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline downloads, one per video id.
 */
public class TaskManager {

    private final Map<String, DownloadRequest> tasks = new ConcurrentHashMap<>();

    /** Paths of the finished download of the video, or null. */
    String[] getLocalPaths(String videoId) {
        DownloadRequest task = videoId == null ? null : tasks.get(videoId);
        if (task != null && task.savePath != null && new File(task.savePath).isFile()) {
            return new String[]{task.savePath};
        }
        return null;
    }

    /** Drops the download of the video and its file. */
    public void removeTask(String videoId) {
        DownloadRequest task = videoId == null ? null : tasks.remove(videoId);
        if (task != null && task.savePath != null) {
            new File(task.savePath).delete();
        }
    }
}
