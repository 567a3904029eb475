package com.lab.ugcmodule.upload;

import java.util.LinkedList;

/**
 * The queue of uploads {@link MediaUploadService} runs one at a time, oldest first.
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    private final LinkedList<MediaUploadTask> tasks = new LinkedList<>();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(MediaUploadTask task) {
        task.setState(MediaUploadTask.STATE_QUEUED);
        tasks.add(task);
    }

    public synchronized void removeTask(MediaUploadTask task) {
        tasks.remove(task);
    }

    /** The oldest task still waiting to run, or null. */
    public synchronized MediaUploadTask getNextTask() {
        for (MediaUploadTask task : tasks) {
            if (task.getState() == MediaUploadTask.STATE_QUEUED) {
                task.setState(MediaUploadTask.STATE_PREPARING);
                return task;
            }
        }
        return null;
    }

    public synchronized void clearTasks() {
        tasks.clear();
    }
}
