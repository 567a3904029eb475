/*
 * Asynchronous storage contract for download task records: every method returns nothing and hands
 * its result to a callback, and lookups and deletes take a url and local path rather than an id.
 * In SqliteTaskStore the callbacks run on an executor thread, a null TaskRecord means failure or
 * no match, and the list callbacks never fire when nothing matches.
 */
package com.yixia.plugin.tools.download;

import java.util.List;

public interface TaskStore {
    void getDownloadingTasks(int type, DownloadingListCallback callback);

    void getDownloadedTasks(int type, DownloadedListCallback callback);

    void addTask(int type, String url, String localPath, AddCallback callback);

    void deleteTask(String url, String localPath, DeleteCallback callback);

    void getTask(String url, String localPath, TaskCallback callback);

    public interface DownloadingListCallback {
        void onLoaded(List<TaskRecord> tasks);
    }

    public interface DownloadedListCallback {
        void onLoaded(List<TaskRecord> tasks);
    }

    public interface AddCallback {
        void onTaskAdded(TaskRecord task);
    }

    public interface DeleteCallback {
        void onResult(boolean succeed);
    }

    public interface TaskCallback {
        void onTaskLoaded(TaskRecord task);
    }
}
