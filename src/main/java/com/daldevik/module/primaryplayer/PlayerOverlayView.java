/*
 * Declares a layer drawn over the player. It is attached to a parent ViewGroup, told the video
 * size, and given the current PlayRequest and play state through updateOverlay. It follows its
 * host's lifecycle from onStart to onDestroy and sends its events through the PlayEventListener
 * set on it. invokeAction takes an int action with varargs and returns an int.
 */
package com.daldevik.module.primaryplayer;

import video.network.NetworkType;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kg.v1.player.event.PlayEventListener;
import com.kg.v1.player.model.PlayRequest;
import video.network.NetworkUtils;

public interface PlayerOverlayView {

    /**
     * Region and layer ids count up from 0x100, so VIEW_TOP is 256 and VIEW_EXTRA is 271.
     */
    int VIEW_TOP = 0x100;
    int VIEW_BOTTOM = VIEW_TOP + 1;
    int VIEW_LEFT = VIEW_BOTTOM + 1;
    int VIEW_RIGHT = VIEW_LEFT + 1;
    int VIEW_CENTER = VIEW_RIGHT + 1;

    int VIEW_TITLE = VIEW_CENTER + 1;

    int VIEW_COVER = VIEW_TITLE + 1;

    int VIEW_CONTROL = VIEW_COVER + 1;
    int VIEW_TIP = VIEW_CONTROL + 1;

    /**
     * loading显示位置
     */
    int VIEW_LOADING = VIEW_TIP + 1;

    int VIEW_ERROR = VIEW_LOADING + 1;

    int VIEW_END = VIEW_ERROR + 1;
    int VIEW_SHARE = VIEW_END + 1;
    int VIEW_MENU = VIEW_SHARE + 1;
    int VIEW_DANMU = VIEW_MENU + 1;
    int VIEW_EXTRA = VIEW_DANMU + 1;

    void setVideoSize(int width, int height);

    void hideAllViews();

    void attachOverlay(@NonNull ViewGroup attachParent);

    void setOverlayVisible(boolean visible);

    void setEventListener(@NonNull PlayEventListener listener);

    /**
     * requestItem may be null.
     */
    void updateOverlay(@Nullable PlayRequest requestItem, int playState, boolean isVisibilityChanged);

    void showOverlay();

    void hideOverlay();

    void onOverlayAttached();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean isOverlayShowing();

    boolean resumeFromError();

    String getDebugInfo();

    boolean handleNetworkChange(NetworkType state);

    int invokeAction(int action, Object... args);

}
