package com.daldevik.module.primaryplayer;

/**
 * What the player UI logic reports to its player module, and asks it.
 */
public interface PlayerStateCallback {

    /** Whether playback moved to the backup address. */
    boolean isOnBackupAddress();

    /** Playback started; later errors may retry again. */
    void resetRetryCount();

    /** The first frame is shown. */
    void onFirstFrameShown();

    void onLoadingTimeout();

    /** An error happened; returns whether a retry took over. */
    boolean retryPlay(int reason, String errMsg);

    int onPlayComplete();

    /** Playback must stop, e.g. the network no longer allows it. */
    void onStopRequired();

    boolean isAutoPlayNextAllowed();

    /** Buffering started (true) or ended. */
    void onBufferingChanged(boolean buffering);

    void reportProgress(int progress, int max);

    /** Playback started or resumed. */
    void onPlayStarted();

    /** Playback paused. */
    void onPlayPaused();

    /** The video must be requested and played again. */
    void onPlayRequest();
}
