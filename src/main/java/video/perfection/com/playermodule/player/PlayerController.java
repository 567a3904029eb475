/*
 * Declares the contract of a player controller. Playback of a CardDataItemForPlayer starts through
 * play or squarePlay, each taking optional action params, a position mapper and extras. The
 * contract also covers stopping playback, asking whether the view or the current data is playing,
 * reading the playing video id, syncing a card view and the play location, and a generic simpleCmd
 * entry that takes a command code with variable arguments and returns an untyped result.
 */
package video.perfection.com.playermodule.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * Player控制器
 */
public interface PlayerController {

    /**
     * Player state codes run from 0 for idle up by one to 10 for released, each a distinct int so
     * states compare with ==.
     */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_STOPPED = 4;
    int STATE_ERROR = 5;
    int STATE_COMPLETED = 6;
    int STATE_BUFFERING = 7;
    int STATE_SEEKING = 8;
    int STATE_RESUMED = 9;
    int STATE_RELEASED = 10;
    /**
     * 播放操作
     */
    void play(@NonNull CardDataItemForPlayer cardDataItemForPlayer,
              @Nullable CardActionParams cardActionParams,
              @Nullable PlayerPositionMapper positionMapper,
              @Nullable Bundle extras);
    /**
     * 简单指令执行入口
     */
    Object simpleCmd(int cmd, Object... args);

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 是否正在播放
     */
    boolean isVideoViewInPlayStatus();
    /**
     * 播放操作
     */
    void squarePlay(@NonNull CardDataItemForPlayer cardDataItemForPlayer,
                    @Nullable CardActionParams cardActionParams,
                    @Nullable PlayerPositionMapper positionMapper,
                    @Nullable Bundle extras);
    /**
     * 同步卡片视图
     */
    void updateSyncView(CardDataItemForPlayer cardDataItemForPlayer, CardView cardView);
    /**
     * 当前正在播放的VideoId
     */
    String getCurrentPlayVideoId();
    /**
     * 当前PlayDataItem是否正在播放
     */
    boolean isDataInPlayStatus();
    /**
     * 同步播放位置
     */
    void syncLocation();
}
