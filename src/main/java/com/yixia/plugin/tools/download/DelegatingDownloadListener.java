package com.yixia.plugin.tools.download;

import android.util.Log;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.l;

/**
 * Listeners form a chain: most callbacks log, then pass the same arguments to next when one is
 * set.
 */
public class DelegatingDownloadListener extends l {
    private static final String TAG = DelegatingDownloadListener.class.getSimpleName();

    private DelegatingDownloadListener next;

    public void setNext(DelegatingDownloadListener next) {
        this.next = next;
    }

    @Override
    protected void a(a_2 task) {
        // The superclass handler runs before this one logs and forwards.
        super.a(task);
        Log.d(TAG, "started!");
        if (next != null) {
            next.a(task);
        }
    }

    @Override
    public void a(a_2 task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "pending!");
        if (next != null) {
            next.a(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void b(a_2 task, int soFarBytes, int totalBytes) {
        // Progress is only logged here and is not passed on to next.
        Log.d(TAG, "soFarBytes: " + soFarBytes + ", totalBytes: " + totalBytes);
    }

    @Override
    public void c(a_2 task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused!");
        if (next != null) {
            next.c(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void d(a_2 task) {

    }

    @Override
    public void a(a_2 task, Throwable e) {
        if (next != null) {
            next.a(task, e);
        }
    }

    @Override
    public void c(a_2 task) {
        Log.d(TAG, "download completed! file name: " + task.r());
        Log.d(TAG, "file path: " + task.s());

        if (next != null) {
            next.c(task);
        }
    }
}
