/*
 * Resolves a video's address synchronously, on the thread that calls execute. The result is then
 * posted to the main looper as a single pending Runnable. pause and cancel act on that Runnable by
 * removing it from the handler before it runs. When the Runnable runs, it checks the cancelled
 * flag, then the result code, and picks exactly one callback.
 */
package com.daldevik.player.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daldevik.player.MediaInfo;
import com.daldevik.player.PlayMode;
import com.daldevik.player.PlayParams;
import com.daldevik.player.TaskCallback;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.player.model.PlayRequest;

import java.io.File;

import video.perfection.com.playermodule.R;

/**
 * Resolves the address of one video for its {@link PlayMode}: a local file must exist, a
 * pre-cached copy is offered beside the online address, and an online video needs its address.
 * The result reaches the callback on the main thread unless the task was cancelled or paused.
 */
public class PlayTask {

    private final Context context;
    private final PlayMode mode;
    private final TaskCallback callback;
    /**
     * The handler is bound to the main looper, so every callback after onPreExecute arrives on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once set, this flag is never cleared, so any execute after cancel ends in onCancelled.
     */
    private boolean cancelled;
    private boolean paused;
    /**
     * Holds the delivery that has not run yet; pause and cancel remove it from the handler.
     */
    private Runnable pending;

    public PlayTask(Context context, PlayMode mode, TaskCallback callback) {
        this.context = context;
        this.mode = mode;
        this.callback = callback;
    }

    public void execute(final PlayParams params) {
        // Clearing paused before onPreExecute lets that callback pause the task itself. In that
        // case the check before posting skips delivery.
        paused = false;
        if (callback != null) {
            callback.onPreExecute(params);
        }
        final MediaInfo info = resolve(params);
        pending = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a cancel or pause after delivery has no finished Runnable to
                // remove.
                pending = null;
                if (callback == null) {
                    return;
                }
                if (cancelled) {
                    callback.onCancelled(params);
                } else if (info.getCode() == MediaInfo.CODE_OK) {
                    callback.onPostExecute(params, info);
                } else {
                    callback.onFailed(params, info);
                }
            }
        };
        // paused can only be true here if onPreExecute called pause on this thread.
        if (!paused) {
            handler.post(pending);
        }
    }

    /** Holds the result back; a later {@link #execute} delivers as usual. */
    public void pause() {
        paused = true;
        if (pending != null) {
            // pending is kept, unlike in cancel.
            handler.removeCallbacks(pending);
        }
    }

    public void cancel() {
        cancelled = true;
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private MediaInfo resolve(PlayParams params) {
        MediaInfo info = new MediaInfo();
        String uri = params.getUri();
        Bundle extras = params.getExtras();
        // The expiry is set before any check, so failed results carry it too. Bundle.getLong gives
        // 0 when the key is absent.
        info.setExpireTime(extras.getLong(PlayRequest.EXTRA_EXPIRE_TIME));
        if (TextUtils.isEmpty(uri)) {
            info.setCode(MediaInfo.CODE_NO_URI);
            info.setErrorMessage(context.getString(R.string.play_tip_error_because_params));
            return info;
        }
        if (mode == PlayMode.Local && !uri.contains("://") && !new File(uri).exists()) {
            info.setCode(MediaInfo.CODE_NO_FILE);
            info.setErrorMessage(context.getString(R.string.play_tip_error_no_file));
            return info;
        }
        info.setCode(MediaInfo.CODE_OK);
        info.setUri(uri);
        // The same string goes to both uri and url.
        info.setUrl(uri);
        if (mode != PlayMode.Local) {
            // Local files get no backup address.
            info.setBackupUri(extras.getString(PlayRequest.EXTRA_BACKUP_URL));
        }
        if (mode == PlayMode.PreCache) {
            // The cached path is looked up by video id and sits beside the online uri.
            info.setPreCacheUri(DownloadCenter.getInstance().getPreCacheManager().getCachedPath(params.getVideoId()));
        }
        return info;
    }
}
