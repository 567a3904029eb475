/*
 * A TextureView that hands every playback command and query to the SharedAcosPlayer singleton,
 * passing itself to open so the shared player gets this view. The view keeps locally the listener
 * set, a lazily built burden bundle, the aspect mode and the size it measures to. The shared
 * player is registered as surface texture listener at construction and again on each open; release
 * and reset drop every listener and unregister it, so listeners must be set again before the next
 * use. setVideoScale computes a size from the shared player's video dimensions and the aspect
 * mode, stores it, and onMeasure reports it.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import video.core.util.PlayerLog;

/**
 * TextureView that owns no decoder of its own. Playback calls go to the shared SharedAcosPlayer
 * instance, and the view keeps the listeners, the burden bundle, the aspect mode and the size it
 * will measure to.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoTextureView extends TextureView implements VideoPlayer {

    private String TAG = "FFmpegVideoViewTexNew";

    /**
     * These listeners are only stored here and handed out by the getters; clearListeners sets all
     * of them back to null.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private ACOSMediaPlayer.OnDoingPrepareAsyncListener doingPrepareAsyncListener;
    private ExtraCallBack extraCallback;

    /**
     * The default 0 equals ASPECT_ORIGINAL, which calculateVideoScale checks against the 0.1
     * tolerance.
     */
    private int aspectMode = 0;
    private Bundle burden;

    /**
     * The size onMeasure reports, written by setVideoSize and calculateVideoScale; while either
     * value is 0 the view measures like a plain TextureView.
     */
    private int videoWidth;
    private int videoHeight;

    public VideoTextureView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Checking isEnabled first avoids building log strings when logging is off.
        if (PlayerLog.isEnabled()) {
            PlayerLog.debug(TAG, "In the constructor of FFmpegVideoViewTexNew");
        }
        // The shared SharedAcosPlayer receives this view's surface texture events from the moment the
        // view is built.
        this.setSurfaceTextureListener(SharedAcosPlayer.getInstance());
    }

    /**
     * The surface texture listener is removed here as well, so only a later open registers the
     * shared player again.
     */
    private void clearListeners() {
        preparedListener = null;
        bufferingUpdateListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        doingPrepareAsyncListener = null;
        extraCallback = null;
        this.setSurfaceTextureListener(null);
    }

    @Override
    public Bundle getBurden() {
        // Lazy creation means getBurden never returns null.
        if (burden == null) {
            burden = new Bundle();
        }
        return burden;
    }

    @Override
    public void setBurden(Bundle value) {
        // Values are merged rather than replacing the bundle: putAll overwrites equal keys, and a
        // null or empty argument leaves the bundle untouched, not even creating it.
        if (value != null && !value.isEmpty()) {
            getBurden().putAll(value);
        }
    }

    @Override
    public int getDecodeType() {
        // Returns 3 when the shared player reports hardware decoding and 2 otherwise.
        return SharedAcosPlayer.getInstance().isHardDecode() ? 3 : 2;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void setVideoPath(String path) {
        // The same as open with no HTTP headers and no burden.
        open(path, null, null);
    }

    @Override
    public void open(String path, Map<String, String> httpHeadMaps, Bundle varyBurden) {
        // Registered again because release and reset unregister it through clearListeners.
        this.setSurfaceTextureListener(SharedAcosPlayer.getInstance());
        SharedAcosPlayer.getInstance().open(this, path, httpHeadMaps, varyBurden);
    }

    @Override
    public void release(boolean clearTargetState) {
        // The shared player is released first, then every local listener and the surface texture
        // listener are dropped.
        SharedAcosPlayer.getInstance().release(clearTargetState);
        clearListeners();
    }

    @Override
    public void reset(boolean resetTargetState) {
        SharedAcosPlayer.getInstance().reset(resetTargetState);
        clearListeners();
    }

    @Override
    public void setVideoScale(int surfaceWidth, int surfaceHeight, boolean requestLayout) {
        calculateVideoScale(surfaceWidth, surfaceHeight, requestLayout);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Stores the measured size directly without requesting layout, so it takes effect on the
        // next measure pass; a later calculateVideoScale overwrites it.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletion) {
        this.completionListener = onCompletion;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onError) {
        this.errorListener = onError;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPrepared) {
        this.preparedListener = onPrepared;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeChangedListener = videoSizeChangedListener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack extraCallback) {
        this.extraCallback = extraCallback;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener onDoingPrepareAsyncListener) {
        this.doingPrepareAsyncListener = onDoingPrepareAsyncListener;
    }

    @Override
    public void setHardWareFlag(boolean flag) {
        SharedAcosPlayer.getInstance().setHardWareFlag(flag);
    }

    @Override
    public boolean isPrepared() {
        return SharedAcosPlayer.getInstance().isPrepared();
    }

    @Override
    public boolean isHardDecode() {
        return SharedAcosPlayer.getInstance().isHardDecode();
    }

    @Override
    public boolean isCompleted() {
        // Completion state is not tracked by this view.
        return false;
    }

    @Override
    public int setOption(int ACategory, Object parameter) {
        // Option 261 carries the aspect mode used when scaling the view
        if (ACategory == 261 && parameter instanceof Integer) {
            // The value is kept for calculateVideoScale and the option is still passed on to the
            // shared player.
            aspectMode = (int) parameter;
        }
        return SharedAcosPlayer.getInstance().setOption(ACategory, parameter);
    }

    /**
     * Playback state is read from and changed on the shared player; this view holds none of it.
     */
    @Override
    public void start() {
        SharedAcosPlayer.getInstance().start();
    }

    @Override
    public void pause() {
        SharedAcosPlayer.getInstance().pause();
    }

    @Override
    public int getDuration() {
        return SharedAcosPlayer.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return SharedAcosPlayer.getInstance().getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        SharedAcosPlayer.getInstance().seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return SharedAcosPlayer.getInstance().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return SharedAcosPlayer.getInstance().getBufferPercentage();
    }

    /**
     * Each getter returns what was last set, or null after reset or release.
     */
    @Override
    public MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return preparedListener;
    }

    @Override
    public MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return bufferingUpdateListener;
    }

    @Override
    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return completionListener;
    }

    @Override
    public MediaPlayer.OnErrorListener getOnErrorListener() {
        return errorListener;
    }

    @Override
    public MediaPlayer.OnInfoListener getOnInfoListener() {
        return infoListener;
    }

    @Override
    public MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
        return seekCompleteListener;
    }

    @Override
    public MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
        return videoSizeChangedListener;
    }

    @Override
    public ACOSMediaPlayer.OnDoingPrepareAsyncListener getOnDoingPrepareAsyncListener() {
        return doingPrepareAsyncListener;
    }

    @Override
    public ExtraCallBack getOnExtraCallBack() {
        return extraCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions must be positive before the stored size overrides the parent's measure
        // specs.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Keeps the video's aspect ratio and either covers the surface, overflowing on one axis, or
     * fits inside it, depending on whether the ratios are within the mode's tolerance; the result
     * becomes the size onMeasure reports.
     */
    private void calculateVideoScale(int surfaceWidth, int surfaceHeight, boolean requestLayout) {
        int video_width = SharedAcosPlayer.getInstance().getVideoWidth();
        int video_height = SharedAcosPlayer.getInstance().getVideoHeight();
        // When the shared player reports swapped dimensions, surface width and height trade places
        // before any comparison.
        if (SharedAcosPlayer.getInstance().isSizeSwapped()) {
            int tmp = surfaceWidth;
            surfaceWidth = surfaceHeight;
            surfaceHeight = tmp;
        }
        if (PlayerLog.isEnabled()) {
            PlayerLog.debug(TAG, "setVideoViewScale before calculate>> width = " + surfaceWidth + "; height = " + surfaceHeight);
            PlayerLog.debug(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + video_height + "; mVideoWidth = " + video_width);
        }
        // If any dimension is zero or negative, the stored size stays as it was and no layout is
        // requested.
        if (video_width > 0 && video_height > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            // Starting at true means ASPECT_STRETCH always takes the covering branch.
            boolean fullScreen = true;
            if (aspectMode != PlayerConstants.ASPECT_STRETCH) {
                if (aspectMode == PlayerConstants.ASPECT_FULL) {
                    fullScreen = Math.abs(surfaceWidth * 1.0f / surfaceHeight -
                            video_width * 1.0f / video_height) < PlayerConstants.ASPECT_TOLERANCE_FULL;
                } else if (aspectMode == PlayerConstants.ASPECT_FILL) {
                    fullScreen = Math.abs(surfaceWidth * 1.0f / surfaceHeight -
                            video_width * 1.0f / video_height) < PlayerConstants.ASPECT_TOLERANCE_HALF;
                } else {
                    fullScreen = Math.abs(surfaceWidth * 1.0f / surfaceHeight -
                            video_width * 1.0f / video_height) < 0.1f;
                }
            }
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "setVideoViewScale calculate>> " +
                        surfaceWidth * 1.0f / surfaceHeight + "; " +
                        video_width * 1.0f / video_height + "; full = " + fullScreen);
            }
            // Example: surface 1080x1920 and video 1080x1800 differ in ratio by 0.0375, under 0.1,
            // so the view covers: 1080*1920 > 1080*1800, width becomes 1080*1920/1800 = 1152,
            // giving 1152x1920.
            if (fullScreen) {
                // Cross-multiplying compares the two aspect ratios without division; the larger
                // product means the video is relatively wider.
                if (video_width * surfaceHeight > surfaceWidth * video_height) {
                    surfaceWidth = (int) (video_width * surfaceHeight * 1.0f / video_height);
                } else {
                    surfaceHeight = (int) (video_height * surfaceWidth * 1.0f / video_width);
                }
            } else {
                // Example: surface 1080x1920 and video 1920x1080 differ in ratio by about 1.22,
                // over every tolerance, so the view fits: 1920*1920 > 1080*1080, height becomes
                // 1080*1080/1920 = 607.5, truncated to 607, giving 1080x607.
                if (video_width * surfaceHeight > surfaceWidth * video_height) {
                    surfaceHeight = (int) (video_height * surfaceWidth * 1.0f / video_width);
                } else {
                    surfaceWidth = (int) (video_width * surfaceHeight * 1.0f / video_height);
                }
            }
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "setVideoViewScale after calculate>> width = " + surfaceWidth + "; height = " + surfaceHeight);
            }
            // Stored so the next onMeasure reports this size.
            this.videoWidth = surfaceWidth;
            this.videoHeight = surfaceHeight;
            // Without requestLayout the new size waits for some other layout pass.
            if (requestLayout) {
                requestLayout();
            }
        }
    }

}
