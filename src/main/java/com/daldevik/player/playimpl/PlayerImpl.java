package com.daldevik.player.playimpl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * A player core as the player logic drives it: the view it renders into, open/start/pause/seek,
 * options (also used to query values) and the MediaPlayer-style listeners.
 */
public interface PlayerImpl {

    Bundle getBurden();

    void setBurden(Bundle value);

    /** 1 for the system player, 2 for soft and 3 for hard decoding. */
    int getDecodeType();

    View getVideoView();

    void open(String path, Map<String, String> httpHeadMaps, Bundle varyBurden);

    void start();

    void pause();

    void seekTo(int msec);

    void reset(boolean resetTargetState);

    void release(boolean clearTargetState);

    boolean isPlaying();

    boolean isPrepared();

    int getDuration();

    int getCurrentPosition();

    /** Sets an option, or asks for a value, by category; returns the answer (0 when none). */
    int setOption(int category, Object parameter);

    void setVideoScale(int surfaceWidth, int surfaceHeight, boolean requestLayout);

    void setVideoSize(int videoWidth, int videoHeight);

    void setHardWareFlag(boolean flag);

    void setExtraCallback(ExtraCallBack extraCallback);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);
}
