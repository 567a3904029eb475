// Stand-in for the ACOS player core (com.lanveto.media.ACOSMediaPlayer over the native libraries
// acossv, acos_jni, ffmpeg_acos, mediacodec_acos and acosmediaplayer): a decoder and renderer that
// cannot run here. Nothing is decoded or drawn. It keeps a play clock instead: prepareAsync
// reports prepared with the duration read from the source's metadata, the position advances while
// started, and completion is reported when it reaches the duration. Callbacks come on the main
// Looper.
package com.lanveto.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class ACOSMediaPlayer {

    public static final int MEDIA_ERROR_IO = -1004;

    public interface OnPreparedListener {
        void onPrepared(ACOSMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(ACOSMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ACOSMediaPlayer mp, int what, int extra);
    }

    public interface OnDoingPrepareAsyncListener {
        void onDoingPrepareAsync(ACOSMediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnDoingPrepareAsyncListener doingPrepareAsyncListener;

    private String path;
    private Map<String, String> headers;
    private boolean hardwareDecode;
    private boolean prepared;
    private boolean playing;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    private int position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (playing && getCurrentPosition() >= duration) {
                playing = false;
                position = duration;
                if (completionListener != null) {
                    completionListener.onCompletion(ACOSMediaPlayer.this);
                }
            }
        }
    };

    public ACOSMediaPlayer(Context context) {
    }

    public void setDataSource(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
    }

    public void setSurface(Surface surface) {
    }

    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    public void prepareAsync() {
        if (doingPrepareAsyncListener != null) {
            doingPrepareAsyncListener.onDoingPrepareAsync(this);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (path == null) {
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (path.startsWith("http")) {
                        retriever.setDataSource(path, headers != null ? headers : new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(path);
                    }
                    duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (RuntimeException e) {
                    duration = 0;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                if (duration <= 0) {
                    if (errorListener != null) {
                        errorListener.onError(ACOSMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    }
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(ACOSMediaPlayer.this);
                }
            }
        });
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (prepared && !playing) {
            if (position >= duration) {
                position = 0;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void seekTo(int msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        prepared = false;
        playing = false;
        duration = position = 0;
    }

    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        doingPrepareAsyncListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnDoingPrepareAsyncListener(OnDoingPrepareAsyncListener listener) {
        doingPrepareAsyncListener = listener;
    }
}
