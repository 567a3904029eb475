/*
 * Keeps one process-wide ACOS player and one render surface, and forwards player events to
 * whichever VideoTextureView last called open. Each open releases the previous player and builds a
 * new one with the current hard-decode flag. It wires callbacks that look up the target's
 * listeners when the event fires, then prepares asynchronously. The surface arrives separately
 * through the SurfaceTextureListener callbacks and is attached whether it comes before or after
 * open. The forwarded MediaPlayer-style callbacks receive null in place of a player, so listeners
 * must not use that argument.
 */
package com.daldevik.player.playimpl;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import video.core.PlayerCoreLib;

/**
 * The one ACOS player shared by every {@link VideoTextureView}: the view that opened it last gets
 * its surface and its events, passed to the view's MediaPlayer-style listeners.
 */
public class SharedAcosPlayer implements TextureView.SurfaceTextureListener {

    private static SharedAcosPlayer instance;

    private ACOSMediaPlayer mediaPlayer;
    private VideoTextureView target;
    private Surface surface;
    private boolean hardDecode;
    private boolean prepared;
    private String path;
    private long openedAt;
    private int loadCost;

    /**
     * Lazily created under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized SharedAcosPlayer getInstance() {
        if (instance == null) {
            instance = new SharedAcosPlayer();
        }
        return instance;
    }

    private SharedAcosPlayer() {
    }

    public void open(VideoTextureView view, String path, Map<String, String> headers, Bundle burden) {
        // Drops the previous player but keeps the surface. The view that opens now takes over all
        // later events.
        release(false);
        target = view;
        this.path = path;
        mediaPlayer = new ACOSMediaPlayer(PlayerCoreLib.getInstance().getAppContext());
        // The flag is read only here, so setHardWareFlag takes effect at the next open.
        mediaPlayer.setHardwareDecode(hardDecode);
        mediaPlayer.setOnDoingPrepareAsyncListener(view.getOnDoingPrepareAsyncListener());
        mediaPlayer.setOnPreparedListener(new ACOSMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(ACOSMediaPlayer mp) {
                prepared = true;
                // Load time runs from just before prepareAsync to this callback; for example,
                // opened at 1000 ms uptime and prepared at 1450 ms gives 450.
                loadCost = (int) (SystemClock.uptimeMillis() - openedAt);
                // The size goes out before onPrepared, so the target knows the dimensions by the
                // time it learns the player is ready.
                MediaPlayer.OnVideoSizeChangedListener sizeListener = target != null ? target.getOnVideoSizeChangedListener() : null;
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(null, mp.getVideoWidth(), mp.getVideoHeight());
                }
                MediaPlayer.OnPreparedListener listener = target != null ? target.getOnPreparedListener() : null;
                if (listener != null) {
                    listener.onPrepared(null);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new ACOSMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ACOSMediaPlayer mp) {
                MediaPlayer.OnCompletionListener listener = target != null ? target.getOnCompletionListener() : null;
                if (listener != null) {
                    listener.onCompletion(null);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new ACOSMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(ACOSMediaPlayer mp, int what, int extra) {
                MediaPlayer.OnErrorListener listener = target != null ? target.getOnErrorListener() : null;
                // With no error listener on the target, the error is reported back to the ACOS
                // player as unhandled (false).
                return listener != null && listener.onError(null, what, extra);
            }
        });
        // A surface that already exists is attached now; one that arrives later is attached in
        // onSurfaceTextureAvailable.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setDataSource(path, headers);
        // Stamped after setDataSource, so loadCost measures only the asynchronous preparation.
        openedAt = SystemClock.uptimeMillis();
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void reset(boolean resetTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // Unlike release, reset keeps the player object; the target is cleared only on request.
        prepared = false;
        if (resetTargetState) {
            target = null;
        }
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        path = null;
        if (clearTargetState) {
            target = null;
        }
    }

    /** Answers the playing (258), play source (0x103: 1 local, 0 online) and load time (0x104) queries. */
    public int setOption(int category, Object parameter) {
        // Shares its answer table with TextureVideoPlayer, so both cores report the same codes for
        // the same state.
        return TextureVideoPlayer.answerOption(category, isPlaying(), path, loadCost);
    }

    public void setHardWareFlag(boolean flag) {
        hardDecode = flag;
    }

    public boolean isHardDecode() {
        return hardDecode;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** The native core reports sizes in display orientation, so they are never swapped. */
    public boolean isSizeSwapped() {
        return false;
    }

    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        // No buffering progress is tracked here: the value jumps from 0 to 100 once the player is
        // prepared.
        return prepared ? 100 : 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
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
        // free the SurfaceTexture itself.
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
