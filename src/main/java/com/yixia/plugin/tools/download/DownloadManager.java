/*
 * Holds the single DownloadManager, created lazily through a holder class; construction calls
 * init, which starts an asynchronous load of type-1 downloading tasks, so getTaskCount may still
 * be 0 right after getInstance returns.
 */
package com.yixia.plugin.tools.download;

public class DownloadManager extends BaseDownloadManager {

    private static final class InstanceHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    private DownloadManager() {
        init();
    }

    @Override
    public void init() {
        loadTasks(DownloadConstants.TASK_TYPE_DEFAULT);
    }
}
