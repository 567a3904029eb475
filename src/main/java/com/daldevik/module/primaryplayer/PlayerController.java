/*
 * Declares how a player controller is driven: it receives player status changes and is linked to a
 * detail-page PlayerCallback and a refresh list's pull listener. It also answers back-key,
 * auto-play and key-interception queries.
 */
package com.daldevik.module.primaryplayer;

import android.view.KeyEvent;

import com.daldevik.simpleplayer.PlayerCallback;
import com.daldevik.view.RefreshListView;

public interface PlayerController {

    /**
     * Player status values from 0 (idle) to 6 (stopped), each one distinct.
     */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_COMPLETED = 4;
    int STATE_ERROR = 5;
    int STATE_STOPPED = 6;

    /**
     * @param value 播放器的当前状态值
     */
    void onPlayerStatusChange(int value);

    /**
     * 设置Detail页与播放器的回调关联
     *
     * @param callback PlayerCallback 回调
     */
    void setPlayerDetailsCooperation(PlayerCallback callback);

    /**
     * 设置 PullListener
     */
    void bindRefreshListPullListener(RefreshListView.PullListener pullListener);

    void resetAndGetNewContent(boolean isPagerAhead);

    boolean keyBack();

    boolean allowAutoPlayNextVideo();

    /**
     * 判断是否需要中断按键对事件的事件的拦截
     *
     * @param event 需要处理的KeyEvent
     */
    boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event);
}
