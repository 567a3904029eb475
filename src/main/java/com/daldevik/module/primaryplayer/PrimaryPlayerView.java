/*
 * Declares the main player view. It is wired to a PolyView, a PlayerController and a
 * PlayerEventChannel, and it is given a display mode and size. A PlayRequest with a start position
 * arrives through executePlay, or with a queue through setPlayData. The host forwards its
 * lifecycle from onCreate to onDestroy and onNewIntent, and the view exposes resume, pause, stop,
 * replay and back handling.
 */
package com.daldevik.module.primaryplayer;

import android.support.annotation.NonNull;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.player.model.PlayRequest;

import java.util.List;

public interface PrimaryPlayerView {

    void setPolyView(@NonNull PolyView polyView);

    void setPlayerController(PlayerController controller);

    void setEventChannel(PlayerEventChannel eventChannel);

    /**
     * Display modes from 0 to 3, passed to setMode.
     */
    int MODE_NORMAL = 0;
    int MODE_FULLSCREEN = 1;
    int MODE_FLOAT = 2;
    int MODE_SMALL = 3;

    void setMode(int mode);

    void setDimensions(int width, int height);

    /**
     * SCREEN_ codes run from 1 to 4 and CONTROL_ codes from 5 to 7, but POS_ codes reuse 0 and 2
     * to 4, skipping 1, so a POS_ value can equal a SCREEN_ value; NO_VALUE (-1) lies outside
     * every group.
     */
    int SCREEN_PORTRAIT = 1;
    int SCREEN_LANDSCAPE = 2;
    int SCREEN_AUTO = 3;
    int SCREEN_REVERSE = 4;

    int CONTROL_SHOW = 5;
    int CONTROL_HIDE = 6;
    int CONTROL_LOCK = 7;

    int NO_VALUE = -1;

    int POS_START = 0;
    int POS_CENTER = 2;
    int POS_END = 3;
    int POS_CUSTOM = 4;

    int invokeCommand(int command, Object... args);

    void executePlay(PlayRequest requestItem, int position);

    void setPlayData(PlayRequest requestItem, int startPos, List<PlayRequest> playQueue);

    void setPlayerEnabled(boolean enabled);

    int switchScreenMode(boolean isChecked);

    void onConfigurationChanged();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent();

    void resumePlay();

    void pausePlay();

    void stopPlay();

    void pauseWithWaitingTip();

    /**
     * 重试，重新播放
     */
    void replayVideo();

    boolean onBackPressed();

    int getPlaybackState();

    PlayDataCenter getPlayDataCenter();

    PlayerAreaResizer getHeightController();

    String getDebugInfo();
}
