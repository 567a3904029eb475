/*
 * Uploads a cover file and then a video file for one UploadParams, and reports state as EventBus
 * UploadEvents. run chains the two parts with concatMap, each going through FileUploader with a
 * shared UploadCallback. Each returned URL is collected and its file's size is added to
 * uploadedSize. The callback turns byte counts into a 0 to 100 percentage across both files, and
 * setState posts UPLOADING, SUCCESS or FAILED events, removing the task from UploadManager on
 * success. Success is declared only on completion with a URL for every part. reset disposes the
 * chain and clears counters and URLs.
 */
package com.lab.ugcmodule.upload;

import android.os.Process;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import com.lab.ugcmodule.event.UploadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.http.FileUploader;
import video.perfection.com.commonbusiness.http.callback.BaseUploadCallback;
import video.perfection.com.commonbusiness.http.callback.UploadListener;
import video.perfection.com.commonbusiness.net.ApiException;

/**
 * 视频上传任务
 */
public class MediaUploadTask implements Runnable {

    private static final String TAG = "FileUpload";

    public static final int STATE_IDLE = 0;
    public static final int STATE_QUEUED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_UPLOADING = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_SUCCESS = 5;

    private int state = STATE_IDLE;
    private Disposable uploadDisposable;
    private List<MultipartPart> multipartParts = new ArrayList<>();
    private UploadCallback callback = new UploadCallback(this);
    private UploadParams uploadParams;

    /**
     * Sizes are clamped at 0, so a negative size lookup counts as an empty file.
     */
    private final long coverSize;
    private final long videoSize;
    private final long totalSize;

    /**
     * Bytes of the parts already finished; onProgress adds the current part's bytes to this.
     */
    private long uploadedSize = 0;
    private long progress = 0;
    private long lastUpdateBytes;
    /**
     * URLs are kept in upload order, and the list's size decides which file's size is credited
     * next.
     */
    private List<String> uploadedUrls = new LinkedList<>();
    private long lastSentBytes;

    public MediaUploadTask(UploadParams params) {
        this.uploadParams = params;

        this.coverSize = Math.max(0, FileUtils.getFileSize(new File(params.getCoverPath())));
        this.videoSize = Math.max(0, FileUtils.getFileSize(new File(params.getVideoPath())));
        this.totalSize = coverSize + videoSize;

        // The cover is added before the video, and the size accounting in onPartUploaded relies on
        // this order.
        multipartParts.add(new MultipartPart("2", params.getCoverPath()));
        multipartParts.add(new MultipartPart("3", params.getVideoPath()));

        if (Logger.isDebug()) {
            Logger.d(TAG, "MediaUploadTask coverSize:" + coverSize + " video:" + videoSize);
        }
    }

    public UploadParams getParams() {
        return uploadParams;
    }

    public void setParams(UploadParams uploadParams) {
        this.uploadParams = uploadParams;
    }

    public int getState() {
        return state;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Each event is posted before the field is assigned, so a subscriber reading getState during
     * delivery may still see the previous state. IDLE, QUEUED and PREPARING post nothing.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_UPLOADING: {
                EventBus.getDefault().post(new UploadEvent(state, progress, uploadParams));
            }
            break;
            case STATE_SUCCESS: {
                // Terminal events carry -1 as progress. On success the task leaves the manager
                // before the event, which carries the collected URLs, goes out.
                UploadEvent event = new UploadEvent(state, -1, uploadParams);
                UploadManager.getInstance().removeTask(this);
                event.setUrls(uploadedUrls);
                EventBus.getDefault().post(event);
            }
            break;
            case STATE_FAILED: {
                EventBus.getDefault().post(new UploadEvent(state, -1, uploadParams));
            }
            break;
        }
        this.state = state;
    }

    /**
     * Posts a failure event carrying the message and sets the state directly, without going
     * through setState.
     */
    public void failUpload(String e) {
        UploadEvent event = new UploadEvent(STATE_FAILED, -1, uploadParams);
        event.setErrorMessage(e);
        EventBus.getDefault().post(event);
        state = MediaUploadTask.STATE_FAILED;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // The upload itself runs on the io scheduler, so run returns soon after subscribing.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (Logger.isDebug()) {
            Logger.d(TAG, "multipartList :  is null ??>>>> " + (multipartParts == null) + ",  size = " + multipartParts.size());
        }

        if (multipartParts == null || multipartParts.size() <= 0) {
            return;
        }

        // concatMap starts the next part's upload only after the previous one completes, which
        // keeps the cover first. Results arrive on the main thread, where uploadedUrls and
        // uploadedSize are updated.
        uploadDisposable = Flowable.fromIterable(multipartParts).concatMap(new Function() {
            @Override
            public Object apply(@NonNull Object obj) throws Exception {
                return uploadPart((MultipartPart) obj);
            }

            public org.reactivestreams.Publisher<String> uploadPart(@NonNull MultipartPart part) throws Exception {
                return FileUploader.upload(part.type, part.path, (UploadListener) callback);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) throws Exception {
                        onPartUploaded((String)obj);
                    }

                    public void onPartUploaded(@NonNull String url) throws Exception {
                        uploadedUrls.add(url);
                        // Example: coverSize 200,000 and videoSize 5,000,000 give uploadedSize
                        // 200,000 after the first URL and 5,200,000 after the second.
                        uploadedSize += uploadedUrls.size() == 1 ? coverSize : videoSize;

                        if (Logger.isDebug()) {
                            Logger.d(TAG, "MediaUploadTask upload success url:" + url);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) throws Exception {
                        onPartFailed((Throwable)obj);
                    }

                    public void onPartFailed(@NonNull Throwable e) throws Exception {
                        if (callback != null) {
                            // An ApiException passes its server message on, and any other error
                            // passes null. The callback then zeroes progress and fails the task.
                            if (e != null && e instanceof ApiException) {
                                callback.onFailure(((ApiException) e).getErrorMsg());
                            } else {
                                callback.onFailure(null);
                            }
                        }
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        if (uploadDisposable != null && uploadedUrls != null && multipartParts != null) {
                            // A completion with fewer URLs than parts posts nothing; only a full
                            // set triggers onSuccess.
                            if (uploadedUrls.size() == multipartParts.size()) {
                                callback.onSuccess();
                            }
                        }
                    }
                });
    }

    public void reset() {
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }
        // STATE_IDLE posts no event, so a reset is silent.
        setState(STATE_IDLE);
        uploadedSize = 0;
        progress = 0;

        lastSentBytes = 0;
        lastUpdateBytes = 0;

        uploadedUrls.clear();
    }

    private static class UploadCallback extends BaseUploadCallback {

        /**
         * The weak reference does not keep the task reachable, and every method checks for null
         * before using it.
         */
        WeakReference<MediaUploadTask> owner;

        public UploadCallback(MediaUploadTask task) {
            owner = new WeakReference<>(task);
        }

        @Override
        public void onSuccess(Object... obj) {
            MediaUploadTask task = owner.get();
            if (task != null) {
                task.progress = 100;
                task.setState(STATE_SUCCESS);
            }
        }

        @Override
        public void onProgress(long currentBytes, long contentLength, boolean done) {
            MediaUploadTask task = owner.get();
            if (task != null) {
                // Percentage over both files: with uploadedSize 200,000 (cover done), currentBytes
                // 2,400,000 and totalSize 5,200,000, 2,600,000 × 100 / 5,200,000 gives 50.
                task.progress = (int)((task.uploadedSize + currentBytes) * 100.0f / task.totalSize);
                if (Logger.isDebug()) {
                    Logger.d(TAG, "updateProgress: " + task.progress + " hasUploadedSize:" + task.uploadedSize + " total:" + task.totalSize + " currentBytes:"+currentBytes + " contentLength:"+contentLength);
                }
                task.setState(STATE_UPLOADING);
            }
        }

        @Override
        public void onStart() {
            MediaUploadTask task = owner.get();
            if (task != null) {
                // A start report sets progress back to 0, even after the cover finished, until the
                // next onProgress recomputes it.
                task.progress = 0;
                task.setState(STATE_UPLOADING);
            }
        }

        @Override
        public void onFailure(String e) {
            MediaUploadTask task = owner.get();
            if (task != null) {
                task.progress = 0;
                task.failUpload(e);
            }
        }
    }
}
