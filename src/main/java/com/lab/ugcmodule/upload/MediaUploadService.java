/*
 * Runs media upload tasks from UploadManager on a single background thread. A start intent, or a
 * null intent after a sticky restart, takes the next task and submits it if the network is
 * connected. A cancel intent cancels the running future, clears the queue and stops the service.
 * The static uploading flag, read through isUploading, is set on submit. It is cleared by a
 * success or failure UploadEvent, by cancel, by destroy, or when nothing can start. With no task
 * or no network the service stops itself.
 */
package com.lab.ugcmodule.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lab.ugcmodule.R;
import com.lab.ugcmodule.event.UploadEvent;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaUploadService extends Service {

    private static final String TAG = "FileUpload";

    public static final String ACTION_START_MEDIA_UPLOAD = "com.bit.yk_action_start_kuaikan_media_upload";
    public static final String ACTION_CANCEL_MEDIA_UPLOAD = "com.bit.yk_action_cancel_kuaikan_media_upload";

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The flag is static so isUploading works without a service reference. onCreate resets it
     * because a new instance has nothing submitted.
     */
    private static boolean uploading = false;
    private UploadManager uploadManager;
    private Future<?> uploadFuture;

    public static boolean isUploading() {
        return uploading;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        uploadManager = UploadManager.getInstance();
        uploading = false;

        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Logger.isDebug()) {
            Logger.d(TAG, "intent or Action is null ?>>> " + (intent == null ? true : intent.getAction() == null) + ",action_start_kuaikan_media_upload  ?? >>>>> " + (intent != null && ACTION_START_MEDIA_UPLOAD.equals(intent.getAction())));
        }

        // a null intent (sticky restart) also starts the upload
        if (intent != null && (intent.getAction() == null || !intent.getAction().equals(ACTION_START_MEDIA_UPLOAD))) {
            // Any action other than start or cancel falls through to START_NOT_STICKY and does
            // nothing else.
            if (ACTION_CANCEL_MEDIA_UPLOAD.equals(intent.getAction())) {
                cancelUpload();
            }
        } else {
            if (tryStartUpload()) {
                // START_STICKY lets the system recreate the service with a null intent, which the
                // branch above treats as a start.
                return START_STICKY;
            }
        }

        return START_NOT_STICKY;
    }

    private boolean tryStartUpload() {
        boolean started = false;
        // A task already in flight counts as started, so the service stays sticky and no second
        // task is submitted.
        if (uploading) {
            started = true;
            if (Logger.isDebug()) {
                Logger.d(TAG, "task is isAlreadyUploading ??>>> " + uploading);
            }
        } else {
            MediaUploadTask task = uploadManager.getNextTask();
            if (Logger.isDebug()) {
                Logger.d(TAG, "task is null ??>>> " + (task == null) + ", isCanUpload ??>>>> " + isNetworkAvailable());
            }
            if (task != null) {
                if (isNetworkAvailable()) {
                    started = true;
                    submitTask(task);
                } else {
                    // Without a network the task is failed at once, which posts its failure event,
                    // and the service then stops.
                    task.failUpload(getString(R.string.net_tip_no_connect));
                }
            }

            if (!started) {
                uploading = false;
                stopSelf();
            }
        }

        return started;
    }

    private void submitTask(MediaUploadTask task) {
        if (task != null) {
            uploadFuture = executor.submit(task);
            uploading = true;
        }
    }

    private void resumeUpload() {
        MediaUploadTask task = uploadManager.getNextTask();
        if (task != null && isNetworkAvailable()) {
            submitTask(task);
        } else {
            uploading = false;
            stopSelf();
        }
    }

    private void cancelUpload() {
        if (uploadFuture != null){
            // cancel(true) interrupts the executor thread only if the task's run is still
            // executing.
            uploadFuture.cancel(true);
        }
        uploadManager.clearTasks();
        uploading = false;
        stopSelf();
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new submissions but does not interrupt a task already running.
        EventBus.getDefault().unregister(this);
        executor.shutdown();
        uploading = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void onMediaUploadEvent(UploadEvent event) {
        if (event != null) {
            // Only terminal states clear the flag, so a later start intent can submit the next
            // task.
            if (event.getState() == MediaUploadTask.STATE_FAILED
                    || event.getState() == MediaUploadTask.STATE_SUCCESS) {
                uploading = false;
            }
        }
    }
}
