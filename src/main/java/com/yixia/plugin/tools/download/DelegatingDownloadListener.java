/*
 * Chains FileDownloadListener instances: each link logs an event and forwards started, pending,
 * paused, error and completed to the next link, while progress and warn stop at the first link.
 */
package com.yixia.plugin.tools.download;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DelegatingDownloadListener extends FileDownloadListener {
    private static final String TAG = DelegatingDownloadListener.class.getSimpleName();

    /**
     * Null ends the chain; calling setNext again replaces the next link rather than appending.
     */
    private DelegatingDownloadListener next;

    public void setNext(DelegatingDownloadListener next) {
        this.next = next;
    }

    @Override
    protected void started(BaseDownloadTask task) {
        // The parent's started runs on every link before the event is forwarded.
        super.started(task);
        Log.d(TAG, "started!");
        if (next != null) {
            next.started(task);
        }
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "pending!");
        if (next != null) {
            next.pending(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Only logged here; later links never see progress.
        Log.d(TAG, "soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes);
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused!");
        if (next != null) {
            next.paused(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void warn(BaseDownloadTask task) {

    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        if (next != null) {
            next.error(task, e);
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        Log.d(TAG, "download completed! file name: " + task.getFilename());
        Log.d(TAG, "file path: " + task.getPath());

        if (next != null) {
            next.completed(task);
        }
    }
}
