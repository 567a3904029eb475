/*
 * Wraps Android's MediaPlayer as a PlayerImpl that renders into this TextureView. open discards
 * any earlier player and builds a new one. Its callbacks record the prepared state and load time,
 * restart looping videos, and pass events to the listeners the logic registered. open then sets
 * the data source, attaches the surface if the texture already exists, and prepares
 * asynchronously. Control and query calls act only once the player is prepared; before that they
 * do nothing or return 0. The measured size comes from setVideoScale, which fits the video into a
 * given surface area.
 */
package com.daldevik.player.playimpl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.Map;

import video.core.util.PlayerLog;

/**
 * The system player: Android's MediaPlayer rendering into this TextureView. It speaks the ACOS
 * info codes the player logic reads: 22201 when playback opens (extra 2) and when a looping video
 * starts over (extra 1); a video opened with {@link PlayerConstants#KEY_CHECK_NEED_LOOP} plays
 * {@link PlayerConstants#LOOP_COUNT_THREE} times before it completes.
 */
public class TextureVideoPlayer extends TextureView implements PlayerImpl, TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoPlayer";
    private static final int INFO_PLAY_START = 22201;
    /**
     * The query categories answerOption recognises; any other category answers 0.
     */
    private static final int OPTION_PLAYING = 258;
    private static final int QUERY_PLAY_SOURCE = 0x103;
    private static final int QUERY_LOAD_COST = 0x104;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Bundle burden;
    private String path;
    private boolean prepared;
    /**
     * Set from each open's bundle. loopCount counts the finished passes of the current open and is
     * reset with it.
     */
    private boolean loop;
    private int loopCount;
    private long openedAt;
    private int loadCost;
    /**
     * The size onMeasure forces. If either dimension is 0, normal measuring applies.
     */
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private ExtraCallBack extraCallback;

    public TextureVideoPlayer(Context context) {
        super(context);
        // The view listens to its own texture, so the surface can be handed to whichever player is
        // current.
        setSurfaceTextureListener(this);
    }

    @Override
    public Bundle getBurden() {
        // Lazily created. setBurden merges into this bundle instead of replacing it, so keys from
        // earlier calls remain.
        if (burden == null) {
            burden = new Bundle();
        }
        return burden;
    }

    @Override
    public void setBurden(Bundle value) {
        if (value != null && !value.isEmpty()) {
            getBurden().putAll(value);
        }
    }

    @Override
    public int getDecodeType() {
        return 1;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void open(String path, Map<String, String> httpHeadMaps, Bundle varyBurden) {
        // A fresh MediaPlayer for each open. Releasing the old one also clears prepared.
        release(false);
        this.path = path;
        // A null bundle, or one without the key, means no looping.
        loop = varyBurden != null && varyBurden.getBoolean(PlayerConstants.KEY_CHECK_NEED_LOOP, false);
        loopCount = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Load time runs from just before prepareAsync; for example, 3000 to 3320 ms
                // uptime gives 320.
                loadCost = (int) (SystemClock.uptimeMillis() - openedAt);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The pre-increment counts the pass just finished. With a limit of 3, completions
                // 1 and 2 restart the video, and completion 3 reaches the listener.
                if (loop && ++loopCount < PlayerConstants.LOOP_COUNT_THREE) {
                    mp.seekTo(0);
                    mp.start();
                    // The restart is reported as a play start with extra 1, the same code open
                    // sends with extra 2.
                    notifyInfo(mp, INFO_PLAY_START, 1);
                } else if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets MediaPlayer go on to call the completion callback, as its
                // contract specifies.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Routed through notifyInfo, so native info codes and the 22201 notices reach the
                // same listener.
                return notifyInfo(mp, what, extra);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        try {
            // An address with a scheme goes through the Uri overload, the only one here that takes
            // HTTP headers; anything else is treated as a file path.
            if (path != null && path.contains("://")) {
                mediaPlayer.setDataSource(getContext(), Uri.parse(path), httpHeadMaps);
            } else {
                mediaPlayer.setDataSource(path);
            }
            // A surface that already exists is attached now; otherwise onSurfaceTextureAvailable
            // attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            openedAt = SystemClock.uptimeMillis();
            mediaPlayer.prepareAsync();
            // Sent right after preparation starts, before onPrepared.
            notifyInfo(mediaPlayer, INFO_PLAY_START, 2);
        } catch (Exception e) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.error(TAG, "open failed " + e);
            }
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    private boolean notifyInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(mp, what, extra);
    }

    @Override
    public void start() {
        // Calls made before onPrepared are dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void reset(boolean resetTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // With prepared cleared, every gated call does nothing until the next open prepares a new
        // player.
        prepared = false;
    }

    @Override
    public void release(boolean clearTargetState) {
        // Listeners, path and surface are kept, so the next open reuses them.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Answers the playing (258), play source (0x103: 1 local, 0 online) and load time (0x104) queries. */
    @Override
    public int setOption(int category, Object parameter) {
        return answerOption(category, isPlaying(), path, loadCost);
    }

    /** The answer to a {@link #setOption} query of a player in that state; 0 for other queries. */
    static int answerOption(int category, boolean playing, String path, int loadCost) {
        // Static, so SharedAcosPlayer answers from its own state with the same codes. The play
        // source is 1 for a path without a scheme: a file path gives 1, while an http address or
        // no path gives 0.
        switch (category) {
            case OPTION_PLAYING:
                return playing ? 1 : 0;
            case QUERY_PLAY_SOURCE:
                return path != null && !path.contains("://") ? 1 : 0;
            case QUERY_LOAD_COST:
                return loadCost;
            default:
                return 0;
        }
    }

    @Override
    public void setVideoScale(int surfaceWidth, int surfaceHeight, boolean requestLayout) {
        // Both dimensions are 0 before preparation, so the stored size stays as it was.
        int width = mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0;
        int height = mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0;
        if (width > 0 && height > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            // Fits the video inside the surface, keeping its aspect ratio.
            if (width * surfaceHeight > surfaceWidth * height) {
                // The video is wider than the surface, so the width is kept and the height
                // derived: 1920x1080 into 1080x1920 gives 1920*1920 > 1080*1920, so the height is
                // 1080*1080/1920 = 607.
                surfaceHeight = height * surfaceWidth / width;
            } else {
                // Otherwise the height is kept and the width derived: 720x1280 into 1080x1080
                // gives a width of 720*1080/1280 = 607.
                surfaceWidth = width * surfaceHeight / height;
            }
            // Stored for onMeasure; requestLayout applies it straight away instead of waiting for
            // the next layout pass.
            setVideoSize(surfaceWidth, surfaceHeight);
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A stored size overrides the parent's measure specs entirely.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The system player decodes as the device does; there is no switch. */
    @Override
    public void setHardWareFlag(boolean flag) {
    }

    @Override
    public void setExtraCallback(ExtraCallBack extraCallback) {
        this.extraCallback = extraCallback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept across opens for later players, and it is attached to the live
        // player now if there is one.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the Surface is released. Returning true lets TextureView
        // free the SurfaceTexture.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
