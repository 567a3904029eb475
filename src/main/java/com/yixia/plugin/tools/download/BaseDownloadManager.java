/*
 * Tracks download tasks in two places: a list of TaskRecord rows loaded from a TaskStore, and a
 * map of live FileDownloader tasks that callers register and remove by id. Both use the id
 * FileDownloadUtils.generateId gives for a url and local path, so enqueueTask can check the list
 * before asking the store to persist a new task. With SqliteTaskStore, store callbacks arrive on
 * its executor thread, which is why the list is synchronized and locked again inside callbacks.
 * Progress, totals and service state are read straight from FileDownloader.getImpl() rather than
 * from the list.
 */
package com.yixia.plugin.tools.download;

import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseDownloadManager {
    private static final String TAG = BaseDownloadManager.class.getSimpleName();
    protected TaskStore taskStore = SqliteTaskStore.getInstance();

    /**
     * Written both from store callback threads and from callers; iterate it only while holding its
     * lock, as findTask does.
     */
    protected List<TaskRecord> taskList = Collections.synchronizedList(new ArrayList<TaskRecord>());
    /**
     * Keyed by task.getId(). Putting a task with an existing key replaces the earlier one.
     */
    private Map<Integer, BaseDownloadTask> runningTasks = new ConcurrentHashMap<>();

    /**
     * Kept so a later register or unregister call can remove the exact listener instance that was
     * added.
     */
    private FileDownloadConnectListener downloadListener;

    protected void loadTasks(int type) {
        taskStore.getDownloadingTasks(type, new TaskStore.DownloadingListCallback() {
            @Override
            public void onLoaded(List<TaskRecord> tasks) {
                // A null list leaves the current contents; with SqliteTaskStore a query with no
                // rows never calls back at all, so old entries also survive a load that finds
                // nothing.
                if (tasks != null) {
                    taskList.clear();
                    taskList.addAll(tasks);
                }
            }
        });
    }

    public void addRunningTask(BaseDownloadTask task) {
        runningTasks.put(task.getId(), task);
    }

    public void removeRunningTask(int id) {
        runningTasks.remove(id);
    }

    public void setTaskTag(int id, Object tag) {
        BaseDownloadTask task = runningTasks.get(id);
        if (task != null) {
            task.setTag(tag);
        }
    }

    public void clearRunningTasks() {
        runningTasks.clear();
    }

    public void removeTask(int id) {
        // Drops the task from memory only; the stored row is left in place.
        runningTasks.remove(id);
        TaskRecord record = findTask(id);
        if (record != null) {
            taskList.remove(record);
        }
    }

    public BaseDownloadTask getRunningTask(int id) {
        return runningTasks.get(id);
    }

    public void registerDownloadListener() {
        // A failed bind is only logged; the listener is still registered below.
        try {
            FileDownloader.getImpl().bindService();
        } catch (Exception e) {
            Log.e(TAG, "start download service failed!");
        }
        // Removing the previous listener first keeps repeated calls from stacking listeners.
        if (downloadListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downloadListener);
        }
        downloadListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
            }

            @Override
            public void disconnected() {
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(downloadListener);
    }

    public void unregisterDownloadListener() {
        FileDownloader.getImpl().removeServiceConnectListener(downloadListener);
        downloadListener = null;
        // Forgets every live task, so getRunningTask returns null and getTaskStatus returns 0
        // until tasks are added again.
        clearRunningTasks();
    }

    public boolean isServiceConnected() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public TaskRecord getTaskAt(int i) {
        return taskList.get(i);
    }

    public TaskRecord findTask(int id) {
        // Returns the first record with this id, or null; holding the lock keeps a concurrent add
        // or clear from breaking the iteration.
        synchronized (taskList) {
            for (TaskRecord task : taskList) {
                if (task.id == id) {
                    return task;
                }
            }
        }

        return null;
    }

    public boolean isIgnoredCode(int status) {
        // Only -3 counts as ignored; every other status returns false.
        if (status == -3) {
            return true;
        }

        return false;
    }

    public boolean isDownloadedFileExists(int taskId, String savePath) {
        // The file is checked only for ids present in taskList, and savePath is not compared with
        // the record's localPath.
        TaskRecord task = findTask(taskId);
        if (task != null) {
            File savedFile = new File(savePath);
            return savedFile.exists();
        }
        return false;
    }

    public int getDownloadStatus(int taskId, String savePath) {
        return FileDownloader.getImpl().getStatus(taskId, savePath);
    }

    public long getSoFarBytes(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public long getTotalBytes(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public int getTaskStatus(int id) {
        BaseDownloadTask task = getRunningTask(id);
        // 0 when no live task is registered under this id.
        return task != null ? task.getStatus() : 0;
    }


    public int getTaskCount() {
        return taskList.size();
    }

    public void enqueueTask(String url, String localPath) {

        // A null or empty url or path does nothing.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
            // This id matches the one SqliteTaskStore.addTask stores, since both come from
            // generateId(url, localPath).
            TaskRecord task = findTask(FileDownloadUtils.generateId(url, localPath));
            if (task == null) {
                taskStore.addTask(DownloadConstants.TASK_TYPE_DEFAULT, url, localPath, new TaskStore.AddCallback() {
                    @Override
                    public void onTaskAdded(TaskRecord task) {
                        if (task != null) {
                            synchronized (taskList) {
                                // Checked again under the lock because the callback runs later on
                                // the store's thread: two quick calls for the same url and path
                                // can both pass the first check, and this keeps the second record
                                // out of the list.
                                if (findTask(task.id) == null) {
                                    taskList.add(task);
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * DownloadManager calls this from its constructor to start the first load.
     */
    public abstract void init();
}
