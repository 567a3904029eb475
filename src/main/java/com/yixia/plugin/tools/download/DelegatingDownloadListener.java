package com.yixia.plugin.tools.download;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Listeners form a chain: most callbacks log, then pass the same arguments to next when one is
 * set.
 */
public class DelegatingDownloadListener extends FileDownloadListener {
    private static final String TAG = DelegatingDownloadListener.class.getSimpleName();

    private DelegatingDownloadListener next;

    public void setNext(DelegatingDownloadListener next) {
        this.next = next;
    }

    @Override
    protected void a(BaseDownloadTask task) {
        // The superclass handler runs before this one logs and forwards.
        super.a(task);
        Log.d(TAG, "started!");
        if (next != null) {
            next.a(task);
        }
    }

    @Override
    public void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "pending!");
        if (next != null) {
            next.a(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Progress is only logged here and is not passed on to next.
        Log.d(TAG, "soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes);
    }

    @Override
    public void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused!");
        if (next != null) {
            next.c(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void d(BaseDownloadTask task) {

    }

    @Override
    public void a(BaseDownloadTask task, Throwable e) {
        if (next != null) {
            next.a(task, e);
        }
    }

    @Override
    public void c(BaseDownloadTask task) {
        Log.d(TAG, "download completed! file name: " + task.r());
        Log.d(TAG, "file path: " + task.s());

        if (next != null) {
            next.c(task);
        }
    }
}
