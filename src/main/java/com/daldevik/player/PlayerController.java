/*
 * Turns a PlayRequest into a playing PlayerImpl inside the given container. play() builds
 * PlayParams and hands them to PlayModeJudge with PlayModeJudgeCallback as the listener.
 * onPlayModeJudged creates a PlayTask through PlayTaskFactory and executes it.
 * PlayTaskCallback.onPostExecute then picks a decode type with PlayerModeSelector and calls
 * doPlay. The playParams, decodeType, playTask and cancelled fields are shared across these steps,
 * and outcomes reach the caller only through PlayerCallback.
 */
package com.daldevik.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.daldevik.player.task.PlayTask;
import com.daldevik.player.playimpl.PlayerImpl;
import com.daldevik.simpleplayer.DecodeType;
import com.kg.v1.stat.PlayerStatistics;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;
import yixia.lib.core.util.Logger;
import video.perfection.com.playermodule.R;

public class PlayerController {

    private final String TAG = "PlayerController";

    private static final String SP_NAME = "kg_ems_sp";
    private static final String PORT_KEY = "ACOS_PORT";

    private Context context;

    private ViewGroup container;

    private PlayModeJudge playModeJudge;
    private PlayTask playTask;

    private PlayModeJudge.JudgeCallback playModeJudgeListener;
    private TaskCallback taskListener;
    private PlayerModeSelector playModeSelector;

    private PlayerCallback callback;

    private PlayParams playParams;

    /**
     * Both callback classes check this flag, so results that arrive after cancel() are dropped.
     * play() clears it again once a request is known to be valid.
     */
    private boolean cancelled = false;

    private DecodeType decodeType;
    public PlayerController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        initComponents();
    }

    /**
     * Cancels the running play task.
     */
    public void cancel() {
        cancelled = true;
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
    }

    public void play(PlayRequest request, boolean earlyStart) {
        // Any previous task is cancelled even when the new request is null. In that case cancelled
        // keeps its old value and an error is reported instead.
        if (playTask != null) {
            playTask.cancel();
            playTask = null;
        }
        if (request == null) {
            notifyError(context.getString(R.string.play_tip_error_because_params));
            return;
        }
        cancelled = false;

        playParams = new PlayParams();
        // Online and unrecognised source types use the play URL. Local videos prefer the cached
        // path, then the local path, then the play URL. Friend videos prefer the cached path, then
        // the play URL. For example, a local request with an empty cached path and local path
        // "/sdcard/a.mp4" opens that file.
        if (request.getSourceType() == VideoSourceType.OnlineVideo) {
            playParams.setUri(request.getPlayUrl());
        } else if (request.getSourceType() == VideoSourceType.LocalVideo) {
            if (!TextUtils.isEmpty(request.getCachedPath())) {
                playParams.setUri(request.getCachedPath());
            } else if (!TextUtils.isEmpty(request.getLocalPath())) {
                playParams.setUri(request.getLocalPath());
            } else {
                playParams.setUri(request.getPlayUrl());
            }
        } else if (request.getSourceType() == VideoSourceType.FriendVideo) {
            if (!TextUtils.isEmpty(request.getCachedPath())) {
                playParams.setUri(request.getCachedPath());
            } else {
                playParams.setUri(request.getPlayUrl());
            }
        } else {
            playParams.setUri(request.getPlayUrl());
        }
        playParams.setVideoId(request.getVideoId());
        playParams.setTitle(request.getTitle());
        playParams.setLocalPath(request.getLocalPath());
        // Only a strictly positive position marks a resume, so a position of 0 or below starts
        // from the beginning.
        playParams.setResume(request.getPlayPosition() > 0);
        playParams.setUuid(request.getUuid());
        playParams.setSourceType(request.getSourceType());
        playParams.setExtras(request.getExtras());

        playModeJudge.judge(playModeJudgeListener, playParams, earlyStart);
    }

    public void reset() {
        // With playParams cleared, a later playWithUri gets no player from doPlay, so the callback
        // receives onError until play() runs again.
        decodeType = null;
        playParams = null;
        cancel();
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setDecodeType(DecodeType decodeType) {
        this.decodeType = decodeType;
    }

    public DecodeType getDecodeType() {
        return decodeType;
    }

    public boolean hasPlayParams(){
        return playParams!=null;
    }

    public void playWithUri(String uri, DecodeType decodeType) {
        // Null media info is passed, so doPlay opens uri exactly as given with no pre-cache swap.
        // Size, loop flag and media id still come from the playParams of the last play().
        if (decodeType == null || TextUtils.isEmpty(uri)) throw new IllegalArgumentException("params illegal");
        this.decodeType = decodeType;
        PlayerImpl player = doPlay(null, uri);
        if (player == null) {
            if (callback != null) {
                callback.onError("absVideoView is empty");
            }
        } else {
            if (callback != null) {
                callback.onPlayerRetry(player, 1);
            }
        }
    }

    public void pauseTask() {
        if (playTask != null) {
            playTask.pause();
        }
    }

    public ViewGroup getContainer(){
        return container;
    }

    private class PlayModeJudgeCallback implements PlayModeJudge.JudgeCallback {
        @Override
        public void onPlayModeJudged(PlayMode playMode, boolean earlyStart) {
            if (Logger.isDebug()) {
                Logger.i(TAG, "watchPreCache", "playModeJudgeFinish result = " + playMode + ", cancel = " + cancelled + "; retry = " + earlyStart);
            }
            // A null play mode and a null task from the factory each end in onError, each with its
            // own message string.
            if (!cancelled) {
                if (playMode == null) {
                    notifyError(context.getString(R.string.play_tip_error_because_play_mode));
                } else {
                    playTask = PlayTaskFactory.create(context.getApplicationContext(), playMode, taskListener, earlyStart);
                    if (playTask == null){
                        notifyError(context.getString(R.string.play_tip_error_because_task));
                    }else {
                        playTask.execute(playParams);
                    }
                }
            }
        }
    }

    private class PlayTaskCallback implements TaskCallback {
        @Override
        public void onPreExecute(PlayParams playParams) {
        }
        @Override
        public void onPostExecute(PlayParams playParams, MediaInfo mediaInfo) {
            if (!cancelled) {
                if (Logger.isDebug()) {
                    Logger.i(TAG, "watchPreCache", "PlayModeListener onPostExecute");
                }
                // Success needs both code 0 and a non-empty URI. Anything else, including code 0
                // with an empty URI, reports mediaInfo's error message.
                if (mediaInfo.getCode() == 0 && !TextUtils.isEmpty(mediaInfo.getUri())) {
                    // This overwrites any value set through setDecodeType, so on this path the
                    // selector's choice is what doPlay hands to MediaPlayerFactory.
                    decodeType = playModeSelector.selectPlayerType(playParams, mediaInfo);
                    PlayerImpl player = doPlay(mediaInfo, mediaInfo.getUri());

                    if (player == null) {
                        if (callback != null) {
                            callback.onError("absVideoView is empty");
                        }
                    } else {
                        if (callback != null) {
                            callback.onPlayerPrepared(player, mediaInfo);
                        }
                    }
                } else {
                    notifyError(mediaInfo.getErrorMessage());
                }
            }
        }

        @Override
        public void onFailed(PlayParams playParams, MediaInfo mediaInfo) {
            if (!cancelled) {
                notifyError(mediaInfo.getErrorMessage());
            }
        }

        @Override
        public void onCancelled(PlayParams playParams) {
        }

    }

    private void initComponents() {
        playModeJudge = new PlayModeJudge();
        playModeJudgeListener = new PlayModeJudgeCallback();
        taskListener = new PlayTaskCallback();
        playModeSelector = new PlayerModeSelector();
    }

    /**
     * Returns null without touching the container when playParams is null. Otherwise it replaces
     * the container's children with the new player's video view and opens the player.
     */
    private PlayerImpl doPlay(@Nullable MediaInfo mediaInfo, @NonNull String taskUri) {
        PlayerImpl player = null;
        if (playParams != null) {
            String uri;
            if (Logger.isDebug()) {
                Logger.i(TAG, "watchPreCache", "doPlay mDecodeType = " + decodeType + "; uri = " + taskUri);
            }
            if (Logger.isDebug()) {
                Logger.d(TAG, "watchPreCache", "Player Controller doPlay check uri and prepare ui");
            }
            // Old views are removed first because the new video view is added below at full width
            // and height.
            container.removeAllViews();

            player = MediaPlayerFactory.createPlayer(context, decodeType);
            // onPlayerReady fires before the view is attached and before open() is called.
            if (callback != null) {
                callback.onPlayerReady(player);
            }

            uri = taskUri;
            // The pre-cache URI replaces taskUri only when mediaInfo carries a non-empty one and
            // the player's decode type is not 1. Otherwise taskUri is opened.
            if (player.getDecodeType() != 1 && (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getPreCacheUri()))) {
                uri = mediaInfo.getPreCacheUri();
                if (Logger.isDebug()) {
                    Logger.i(TAG, "watchPreCache", "doPlay real execute uri = " + uri);
                }
            }

            // The size is applied only when both dimensions are positive; a zero or negative width
            // or height leaves the player to size itself.
            if (playParams.getVideoWidth() > 0 && playParams.getVideoHeight() > 0) {
                player.setVideoSize(playParams.getVideoWidth(), playParams.getVideoHeight());
            }
            ViewGroup.LayoutParams videoViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(player.getVideoView(), videoViewLp);

            PlayerStatistics.getInstance().markPlayStart();

            // 循环播放
            Bundle bundle = null;
            // Every other source type passes a null bundle to open().
            if (playParams.getSourceType() == VideoSourceType.FriendVideo || playParams.getSourceType() == VideoSourceType.ADVideo) {
                bundle = new Bundle();
                bundle.putBoolean("checkNeedLoop", true);
            }
            Bundle burden = new Bundle();
            // A null video id is sent as an empty _mediaId rather than being left out.
            String _mediaId = playParams.getVideoId() == null ? "" : playParams.getVideoId();
            burden.putString("_mediaId", _mediaId);
            player.setBurden(burden);
            player.open(uri, null, bundle);
        }
        return player;
    }

    private void notifyError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public interface PlayerCallback {

        void onPlayerReady(@NonNull PlayerImpl player);

        void onPlayerRetry(PlayerImpl player, int retry);

        void onPlayerPrepared(PlayerImpl player, MediaInfo mediaInfo);

        void onError(String msg);
    }

}
