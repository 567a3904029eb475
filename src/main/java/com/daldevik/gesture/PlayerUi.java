/*
 * Contract a player UI view implements so that player logic can push tips, volume, loading, lock,
 * buffering and lifecycle changes to it, and can read its view and showing state. onExtraEvent
 * carries free-form events, and the int constants below are event codes passed as its first
 * argument.
 */
package com.daldevik.gesture;

import android.view.View;

import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.monitor.PlayerStateFlags;
import com.kg.v1.player.event.PlayEventListener;

import video.perfection.com.playercore.ui.AbsUiPlayerTipLayer;

/**
 * 播放器UI接口
 * 集成各种播放送状态的响应操作
 *
 */
public interface PlayerUi {
    /**
     * SquareVolumeUi handles EVENT_VOLUME_CLICK, EVENT_MUTE_TOGGLE and EVENT_CLEAR_TIP when they
     * arrive as an Integer first element of onExtraEvent.
     */
    public int EVENT_VOLUME_CLICK = 10086;
    public int EVENT_MUTE_TOGGLE = 10087;
    public int EVENT_RESERVED_10088 = 10088;
    public int EVENT_CLEAR_TIP = 10089;

    void onTipEvent(int event, AbsUiPlayerTipLayer.TipLayerType type, String message,
                    int arg, boolean keepShowing);
    void setVolumeLevel(int level);
    void setLoadingVisible(boolean visible);

    void onExtraEvent(Object... params);

    void onPause();

    void onResume();

    void setPlayData(PlayDataCenter data);

    void setPlayerUiLogicManager(PlayerUiLogicManager manager);

    void onDestroy();

    void hide();

    void show();

    void setPlayLogicStatus(PlayerStateFlags flag);

    void setMediator(PlayEventListener eventListener);

    View getView();

    boolean isShowing();

    void onControlsVisibilityChanged(boolean visible);

    void onLockChanged(boolean isLock);

    void onBufferProgress(int percent);

    void reset();

    boolean isPlaying();
}
