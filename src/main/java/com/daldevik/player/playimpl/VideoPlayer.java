/*
 * Declares what a player view must offer on top of PlayerImpl: it takes a video path, reports its
 * decode mode, completion and buffer percentage, and exposes each listener it holds through a
 * getter.
 */
package com.daldevik.player.playimpl;

import android.media.MediaPlayer;

import com.lanveto.media.ACOSMediaPlayer;

/**
 * The ACOS player view: a {@link PlayerImpl} that also hands its listeners back to the shared
 * native player.
 */
public interface VideoPlayer extends PlayerImpl {

    void setVideoPath(String path);

    boolean isHardDecode();

    boolean isCompleted();

    int getBufferPercentage();

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener);

    /**
     * This listener type comes from ACOSMediaPlayer rather than MediaPlayer;
     * getOnDoingPrepareAsyncListener reads it back.
     */
    void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener listener);

    MediaPlayer.OnPreparedListener getOnPreparedListener();

    MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener();

    MediaPlayer.OnCompletionListener getOnCompletionListener();

    MediaPlayer.OnErrorListener getOnErrorListener();

    MediaPlayer.OnInfoListener getOnInfoListener();

    MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener();

    MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener();

    ACOSMediaPlayer.OnDoingPrepareAsyncListener getOnDoingPrepareAsyncListener();

    ExtraCallBack getOnExtraCallBack();
}
