/*
 * Process-wide controller of the media stream's mute state through AudioManager. The manager is
 * fetched lazily on first use, which also records the starting volume and treats zero as muted.
 * toggleMute flips between zero and a saved level, refreshVolumeState resyncs from the system, and
 * restoreAfterGesture undoes a mute that came from toggleMute(true).
 */
package com.daldevik.player.state;

import android.content.Context;
import android.media.AudioManager;

import yixia.lib.core.util.AppContext;

public class VolumeManager {

    private static class InstanceHolder {
        private static VolumeManager instance = new VolumeManager();
    }

    public static VolumeManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (VolumeManager.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new VolumeManager();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private VolumeManager() {
    }

    private AudioManager audioManager = null;

    /**
     * 记录toggleMute(true)切换后的静音状态
     * -1:静音，1：恢复
     */
    private int gestureState = 0;
    /**
     * Volume to restore on unmute. It is taken when muting or refreshing, so it can be 0.
     */
    private int savedVolume;
    /**
     * Cached mute flag. Changes made outside this class show only after refreshVolumeState.
     */
    private boolean muted;

    private void ensureAudioManager() {
        if (audioManager == null) {
            // AppContext supplies the context, so callers need not pass one.
            audioManager = (AudioManager) AppContext.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                muted = (savedVolume == 0);
            }
        }
    }

    public void toggleMute(boolean fromGesture) {
        ensureAudioManager();

        if (audioManager != null) {
            if (muted) {
                int restoreVal = savedVolume;
                // With no saved level, unmute falls back to a third of the maximum; for example,
                // 15 gives 5.
                if (restoreVal <= 0) {
                    restoreVal = audioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3;
                }
                // Flag 0 changes the volume without showing the system volume UI or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, restoreVal, 0);
            } else {
                savedVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            // The flag flips only when an AudioManager was obtained.
            muted = !muted;
            if (fromGesture) {
                // Only gesture toggles update gestureState. restoreAfterGesture passes false so
                // that it does not record its own unmute.
                gestureState = muted ? -1 : 1;
            }
        }
    }

    public void refreshVolumeState() {
        ensureAudioManager();

        if (audioManager != null) {
            int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            muted = (vol == 0);
            savedVolume = vol;
        }
    }

    public void syncVolumeState() {
        // Unlike refreshVolumeState, this does nothing until the AudioManager has been fetched.
        if (audioManager != null) {
            refreshVolumeState();
        }
    }

    public boolean isMuted() {
        ensureAudioManager();
        return muted;
    }

    public int getVolume() {
        ensureAudioManager();
        // Returns the live stream volume, not the saved level, or 0 when no AudioManager is
        // available.
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void restoreAfterGesture() {
        // Runs only if the last gesture toggle muted and the stream is still muted. gestureState
        // is reset first so the restore cannot fire twice.
        if (gestureState == -1 && muted) {
            gestureState = 0;
            toggleMute(false);
        }
    }
}
