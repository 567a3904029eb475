/*
 * Drives a native video player and its controller UI for one host screen. attachView inflates the
 * layout, puts a PlayerController in the video container and a PlayerUiLogicManager in the
 * controller container, and wires listeners and callbacks between them. playVideo is the main
 * entry point: it stops current playback, advances a three-step retry state (retryCount) from the
 * reason code, resolves the request from the PlayDataCenter and checks whether the network allows
 * play. It then either reattaches a player handed off by transferVideoToRemote, or starts a fresh
 * play from the default or backup address. Playback errors and loading timeouts come back through
 * ControllerCallback into retryAfterError, which either retries or stops and reports EVENT_ERROR;
 * the hand-off state lives in static fields shared across instances.
 */
package com.daldevik.module.primaryplayer;

import video.network.NetworkType;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanveto.push.PushClient;
import com.app.common.core.BusinessModule;
import com.daldevik.gesture.PlayerUiLogicManager;
import com.daldevik.player.MediaInfo;
import com.daldevik.player.PlayerController;
import com.daldevik.player.playimpl.PlayerImpl;
import com.daldevik.simpleplayer.DecodeType;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.player.state.CommentCache;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.FeatureFlags;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.monitor.PlayerStateFlags;
import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;
import com.kg.v1.stat.PlayerStatistics;
import video.common.lib.config.DecoderConfig;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import lab.com.commonview.toast.ToastUtils;
import video.perfection.com.playercore.ui.AbsUiPlayerTipLayer;

import video.perfection.com.playermodule.R;

/**
 * 原生播放控制器逻辑层
 */

public class NativePlayerModule extends BasePlayerModule {

    //未重试
    private static final int RETRY_NORMAL = 0;
    //已使用备用地址重试
    private static final int RETRY_FRIEND = 1;
    //播放地址过期,已重新获取播放地址重试
    private static final int RETRY_ONLINE = 2;

    //重试状态
    private int retryCount = RETRY_NORMAL;

    //内嵌的播放器
    private PlayerController videoPlayerView;

    //播放器控制界面
    private PlayerUiLogicManager controller;

    //监听播放器返回的各种状态
    private PlayerViewListener playerListener;

    //控制器钩子
    private ControllerUiStub uiStub;

    //远程传递过来的播放器内核
    private static DecodeType remotePlayerKernel;

    //远程传递过来的播放数据对象
    private static MediaInfo remoteMediaInfo;

    //远程的播放器
    private static PlayerImpl remotePlayer;

    public static final int MODE_STOP = 0;
    public static final int MODE_START = 1;

    /***
     * 默认.
     */
    public static final int STATE_PLAY_DEFAULT = 0x0500;
    /***
     * 需要重试状态,切换播放地址时先显示加载状态.
     */
    public static final int STATE_PLAY_RETRY = 0x0501;

    private static final String TAG = "PlayerModuleNativeImpl";

    /**
     * Views are built later in attachView. Until then controller and videoPlayerView are null, so
     * playVideo returns early and the lifecycle methods do nothing.
     */
    public NativePlayerModule(Activity activity, PlayerMode mode, int style, final PlayerSettings setting) {
        super(activity, mode, style, setting);
    }

    /**
     * True from a successful transferVideoToRemote until a playVideo either reuses or releases
     * that player. The field is static, so any instance gives the same answer.
     */
    public static boolean hasRemotePlayer() {
        return remotePlayer != null;
    }

    @Override
    public void attachView(@NonNull ViewGroup rootView) {
        // Clearing the root first keeps a repeated attach from stacking a second inflated layout
        // into the same container.
        rootView.removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.acos_player_native_view, rootView);
        //视频容器.
        ViewGroup mVideoViewContainer = (ViewGroup) rootView.findViewById(R.id.player_fragment_container);
        // The player view renders into the inflated video container, and PlayerViewListener
        // receives its ready, prepared, retry and error callbacks.
        videoPlayerView = new PlayerController(activity, mVideoViewContainer);
        playerListener = new PlayerViewListener();
        videoPlayerView.setCallback(playerListener);

        uiStub = new ControllerUiStub();
        //控制器容器.
        ViewGroup mControllerViewContainer = (ViewGroup) rootView.findViewById(R.id.player_fragment_controller_ui_container);
        //加载控制器界面.
        controller = new PlayerUiLogicManager(activity, playMode, playFrom);
        // Play-logic events raised by the controller go to the base class dispatcher, which leads
        // to handleUserAction here.
        controller.setPlayLogicEventHandler(eventDispatcher);
        controller.attachToContainer(mControllerViewContainer);
        //传递播放器控制变量.
        controller.setPlayerCallback(new ControllerCallback());
        //监听控制器上事件,该事件转移给播放器处理
        controller.setPrimaryListener(uiStub);
        // The controller is shown and then hideControllerUi hides its UI, so it starts attached
        // but with the UI hidden.
        controller.showController();

        hideControllerUi();
    }

    @Override
    public void startPlayback() {
        // Without a current request the screen shows an error-retry tip instead of starting the
        // controller.
        if (settings.getDataCenter().getPlayingVideo() == null) {
            showErrorRetry(":(");
            return;
        }
        controller.startPlayback();
    }

    @Override
    public void startModule() {
        if (controller != null) {
            controller.onStart();
        }
    }

    @Override
    public void stopModule() {
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    public void resumeModule() {
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void pauseModule() {
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void destroyModule() {
        // Playback is stopped while controller is still set, so controller.onStopPlay runs before
        // release. After the nulling, the lifecycle methods and the null-checked command cases do
        // nothing.
        stopPlayback(0);
        if (videoPlayerView != null) {
            videoPlayerView.reset();
        }
        if (controller != null) {
            controller.release();
        }
        controller = null;
        settings = null;
        uiStub = null;
        videoPlayerView = null;
    }

    @Override
    public void hideControllerUi() {
        if (controller != null) {
            controller.hideUi();
        }
    }

    /**
     * Returns false when no controller is attached, for example before attachView or after
     * destroyModule.
     */
    @Override
    public boolean onModuleNetworkChange(NetworkType netType) {
        //根据当前的控制器是否存在交给通信层做一些事情
        return controller != null && controller.onNetworkChanged();
    }

    @Override
    public boolean hasVideoOverlay() {
        return false;
    }

    /***
     * 处理远程时候界面发生可见性变化的时候.
     *
     * @param visible 是否显示.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        //这里直接无条件的告诉播放器停止吧.
        stopPlayback(0);
    }

    @Override
    public void transferVideoToRemote() {
        // Requires an attached controller. A player is handed off only if it is prepared;
        // otherwise remotePlayer is cleared, so hasRemotePlayer stays false.
        remotePlayer = controller.getPlayer();
        if (remotePlayer != null && remotePlayer.isPrepared()) {
            if (Logger.isDebug()) {
                Log.w("remotePlay", "remoteTransferVideoView ok");
            }
            // The current position is saved into the request before the pause, so the reattached
            // player can continue from the same point.
            settings.getDataCenter().getPlayingVideo().setPlayPosition(remotePlayer.getCurrentPosition());
            controller.pausePlayback();
            // Decoder and media info go into static fields, so a later playVideo of the same video
            // can restore them along with the player.
            remotePlayerKernel = videoPlayerView.getDecodeType();
            remoteMediaInfo = settings.getDataCenter().getPlayerInfo();
            // The ignore flag stays set until playVideo clears it, either on reattach or on a
            // normal play.
            controller.setIgnoreRemoteOperation(true);
            remotePlayer.setOption(256, null);
            //remote当前view
            ((ViewGroup) remotePlayer.getVideoView().getParent()).removeAllViews();
            //清空播放器ui
            controller.unbindPlayer();
        } else {
            if (Logger.isDebug()) {
                Log.w("remotePlay", "remoteTransferVideoView ignore");
            }
            remotePlayer = null;
        }
    }

    @Override
    public int handleCommand(int cmd, Object... args) {
        // Query codes return 1 for true and 0 for false. Action codes and unknown codes return 0.
        switch (cmd) {
            case 256:
                onNetworkChanged(true);
                return 0;
            case 257:
                onNetworkChanged(false);
                return 0;

            case 258:
                // This case dereferences controller directly, so it needs attachView to have run.
                return controller.isFullscreen() ? 1 : 0;

            case 259:
                // Asks the bound player with option 258 and counts a result of 1 as playing. With
                // no bound player the answer is 0.
                boolean isPlaying = controller.getPlayer() != null && controller.getPlayer().setOption(258, null) == 1;
                return isPlaying ? 1 : 0;

            case 260:
                return controller != null && controller.isUiReady() ? 1 : 0;

            case 261:
                if (controller != null) {
                    controller.onPlayWindowChange(true);
                }
                return 0;
            case 262:
                if (controller != null) {
                    controller.onPlayWindowChange(false);
                }
                return 0;
            case 263:
                // Returns 1 if a player is bound or a controller view is showing, even when
                // neither buffering nor an ad is reported.
                return controller != null && (controller.getPlayer() != null || controller.isViewShowing()) ? 1 : 0;
            case 264:
                return controller != null && (controller.getPlayLogicStatus() != null && controller.getPlayLogicStatus().isBuffering()) ? 1 : 0;
            case 265:
                return (controller != null && controller.getPlayLogicStatus() != null && controller.getPlayLogicStatus().isAdShowing()) ? 1 : 0;
            case 266:
                if (controller != null) {
                    controller.showStatus(AbsUiPlayerTipLayer.TipLayerType.WaitingPlay, null, true);
                    controller.pausePlayback();
                }
                return 0;
            case 267:
                // Commands start playback only when the host is not paused and no view is showing.
                // While the host is paused, the command only defers the start to its resume.
                if (controller != null) {
                    if (controller.getPlayLogicStatus().isHostPaused()) {
                        controller.getPlayLogicStatus().setStartDeferred(true);
                    } else if (controller.isViewShowing()) {
                        if (Logger.isDebug()) {
                            Logger.w("playerControlLogic", "isNetTipShowing so ignore outer request play cmd");
                            // Leaving the switch here still reaches the final return 0, the same
                            // result as the other branches.
                            break;
                        }
                    } else {
                        controller.startPlayback();
                    }
                }
                return 0;
            case 268:
                if (controller != null) {
                    controller.pausePlayback();
                }
                return 0;
            case 269:
                if (controller != null) {
                    // The whole varargs array is passed to the controller unchanged.
                    controller.sendPlayerEvent(args);
                }
                return 0;
            case 270:
                // A seek happens only when the first argument is an Integer; an empty array or
                // another type is ignored. For example, handleCommand(270, 15000) calls
                // setSeekPosition(15000).
                if (controller != null && args != null && args.length > 0) {
                    Object intObj = args[0];
                    if (intObj instanceof Integer) {
                        controller.setSeekPosition(((Integer) intObj).intValue());
                    }
                }
                return 0;
            case 271:
                if(controller!= null){
                    controller.onUserPresent();
                }
                return 0;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void applyVideoSize(int width, int height) {
        if (controller != null) {
            // Does nothing before attachView or after destroyModule.
            controller.setVideoScale(width, height);
        }
    }

    @Override
    public String getModuleDebugInfo() {
        return controller != null ? controller.getDebugInfo() : null;
    }

    @Override
    public void playVideo(PlayRequest video, int reason, boolean checkCellular) {
        if (controller == null) {// 在Activity没有初始化好或已经destroy的情况下，直接返回不做处理
            if (Logger.isDebug()) {
                Logger.w(TAG, "playerControlLogic", "activity not init ok or activity has destroy, so we should ignore execute play command");
            }

            return;
        }

        boolean isShowStateTip = true;
        //是否外部请求播放下一个的情况.
        boolean isNextPlayFromOuter = FeatureFlags.playNextFromOuter;
        // Reason 4 suppresses the loading tip and clears the local outer-next flag for the rest of
        // this call.
        if (4 == reason) {
            isNextPlayFromOuter = false;
            //这里告诉播放器是播放下一个.
            isShowStateTip = false;
        }

        PlayDataCenter dataCenter = settings.getDataCenter();
        // Playback is stopped before the retry state changes, so the old player cannot report into
        // the new state.
        stopPlayback(0);
        if (-1 == reason && isNextPlayFromOuter) {
            //这里为了识别自动播放下一个与手动播放下一个视频
            FeatureFlags.playNextFromOuter = true;
        }
        // Retry transitions: for reason 2, missing media info gives NORMAL, NORMAL gives FRIEND,
        // and FRIEND or ONLINE gives ONLINE with media info dropped. Reason 3 gives FRIEND and
        // keeps the media info. Any other reason gives NORMAL and drops it. For example, two
        // reason-2 calls with media info present go NORMAL, then FRIEND, then ONLINE.
        if (2 == reason) {
            //错误重试.
            if (dataCenter.getPlayerInfo() == null) {
                retryCount = RETRY_NORMAL;
            } else if (this.retryCount == RETRY_NORMAL) {
                this.retryCount = RETRY_FRIEND;
            } else {
                retryCount = RETRY_ONLINE;
                dataCenter.setPlayerInfo((MediaInfo) null);
            }
        } else if (3 == reason) {
            retryCount = RETRY_FRIEND;
        } else {
            this.retryCount = RETRY_NORMAL;
            dataCenter.setPlayerInfo((MediaInfo) null);
        }
        //外部传递过来的视频优先于播放器数据中心的视频.
        if (video != null) {
            dataCenter.setCurrentVideo(video);
        }

        // The request is read after the optional replacement. If it is null, the retry state is
        // reset and a toast is shown instead of playing.
        PlayRequest v = dataCenter.getPlayingVideo();
        if (v == null) {
            retryCount = RETRY_NORMAL;
            ToastUtils.makeText(activity, "播放数据异常").show();
            return;
        }
        /***
         * 对于离线播放,重试时清空已有的离线地址,播放时重新获取;否则从下载中填充播放地址.
         */
        if ((2 == reason || 3 == reason) && !TextUtils.isEmpty(v.getLocalPath())) {
            v.setLocalPath(null);
            //告诉播放器每次播放离线缓存的时候,重新获取一次离线地址.
            v.setPlayPosition(-100);
        } else {
            // Outside retries, a missing local path is filled from the first downloaded file, if
            // one exists.
            fillPlayPathFromDownload(v);
        }
        // A completed download under reason 0 or 4 only shows the waiting tip and returns without
        // starting the player.
        if ((0 == reason || 4 == reason) && v.isDownloaded()) {//如果是已经下载完成视频,直接广播一次播放器的状态信息.
            showState(AbsUiPlayerTipLayer.TipLayerType.WaitingPlay, null, false);
            return;
        }

        //这里走到这个地方,说明必然是需要重新播放的,这里告诉builder这个PlayRequest不是分享的.
        v.setShared(false);

        if (2 == reason || 3 == reason) {
            if (Logger.isDebug()) {
                Logger.w("remotePlay", "playerControlLogic", "clean video path");
            }
            // On retries the play URL is cleared, so the player has to resolve an address again
            // instead of reusing the one that failed.
            v.setPlayUrl(null);
        }
        //重试的时候,终止播放.
        controller.bindPlayData();

        if (remotePlayer != null) {
            // The handed-off player is kept only when its "_mediaId" string equals the request's
            // video id. Otherwise it is released, all three static fields are cleared and the
            // comment cache is emptied.
            if (TextUtils.equals(remotePlayer.getBurden().getString("_mediaId"), v.getVideoId())) {
                if (Logger.isDebug()) {
                    Logger.i(TAG, "the same video need play，can share");
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.w(TAG, "not the same video need play,so stop it !!!");
                }
                remotePlayer.release(true);
                remotePlayerKernel = null;
                remotePlayer = null;
                remoteMediaInfo = null;
                //切换视频的时候释放,若继续播放相同的视频则不会执行到此
                CommentCache.getInstance().clear();
            }
        }

        //播放状态是否允许
        boolean state = controller.checkNetworkAllowed(1, isShowStateTip, -1 != reason && remotePlayer == null);
        //3g按钮按下视为用户授权允许播放
        boolean ok = !state && hasRemotePlayer() ? true : state;
        // The expression reduces to state || hasRemotePlayer(), so a kept handed-off player plays
        // even when the network check returns false.
        if (ok) {
            //显示加载状态
            showState(AbsUiPlayerTipLayer.TipLayerType.Loading, null, isShowStateTip);
            // The stop mode is 2 when a handed-off player will be reattached and 0 for a normal
            // play.
            controller.stopPlay(remotePlayer != null ? 2 : 0);
            if (null != remotePlayer) {
                if (Logger.isDebug()) {
                    Logger.w("remotePlay", "playerControlLogic", "execute play for remote");
                }
                // The decoder and media info saved at hand-off are restored before the view moves,
                // so the controller sees the same data as before.
                videoPlayerView.setDecodeType(remotePlayerKernel);
                settings.getDataCenter().setPlayerInfo(remoteMediaInfo);
                ViewGroup viewGroup = videoPlayerView.getContainer();
                // The container is emptied and the player's view is detached from its old parent
                // before being added, because a view can have only one parent.
                viewGroup.removeAllViews();
                if (null != remotePlayer.getVideoView().getParent()) {
                    ((ViewGroup) remotePlayer.getVideoView().getParent()).removeAllViews();
                }
                //将远程的播放器添加到UI上
                viewGroup.addView(remotePlayer.getVideoView());
                //再次把播放器界面变更重新赋值到逻辑类中
                playerListener.onPlayerReady(remotePlayer);
                //播放模块重新绑定播放器
                playerListener.onPlayerRetry(remotePlayer, -1);
                // This undoes the ignore flag set in transferVideoToRemote. postPrepared lets the
                // controller continue as if the player had just become prepared.
                controller.setIgnoreRemoteOperation(false);
                controller.postPrepared();

                // The static fields are cleared, so a handed-off player is reattached at most
                // once.
                remotePlayerKernel = null;
                remotePlayer = null;
                remoteMediaInfo = null;
            } else {
                if (Logger.isDebug()) {
                    Logger.i("remotePlay", "playerControlLogic", "execute play for normal from = " + reason + "; haveRetryPlay = " + this.retryCount);
                }
                controller.setIgnoreRemoteOperation(false);
                String firstPlayPath = null;
                //备用地址重试
                if (RETRY_FRIEND == this.retryCount) {//重试设置了，则用备用地址
                    if (dataCenter.getPlayerInfo() != null) {
                        firstPlayPath = dataCenter.getPlayerInfo().getBackupUri();
                    }
                }
                if (TextUtils.isEmpty(firstPlayPath)) {
                    // ONLINE falls back to NORMAL here, and retryAfterError retries only from
                    // NORMAL, so an error after a refetched address can start a new retry cycle.
                    if (RETRY_ONLINE == this.retryCount) {
                        this.retryCount = RETRY_NORMAL;
                    }
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "playerControlLogic", "normal play road； haveRetryPlay = " + this.retryCount);
                    }
                    //播放默认地址
                    videoPlayerView.play(dataCenter.getPlayingVideo(), checkCellular);
                } else {
                    //执行change
                    changeUriPlay(firstPlayPath, STATE_PLAY_DEFAULT);
                }
            }

            // 开始播放后上报播放状态
            AppContext.playStatus = 3;
            // The same status value is written to AppContext and reported to the push client on
            // both the remote and the normal path.
            PushClient.shared().reportState(3);
        } else {
            if (Logger.isDebug()) {
                Logger.w(TAG, "current network status not allow to play");
            }
            // When the network blocks play, the controller handles the network state and the
            // outer-next flag is reset.
            controller.onNetworkStateCheck();
            FeatureFlags.playNextFromOuter = false;
        }
    }

    /***
     * 对离线播放,如果本地播放地址为空,则从下载中填充播放地址.
     */
    private boolean fillPlayPathFromDownload(PlayRequest v) {
        //对于离线播放,重播
        if (TextUtils.isEmpty(v.getLocalPath()) && !TextUtils.isEmpty(v.getVideoId())) {
            // Runs only when the local path is empty and a video id exists. It returns true only
            // if the first downloaded path is non-empty and has been set on the request.
            String[] uris = DownloadCenter.getLocalPaths(v.getVideoId());
            if (uris == null || uris.length < 1 || TextUtils.isEmpty(uris[0])) {
                return false;
            } else {
                v.setLocalPath(uris[0]);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean resumeModuleFromError() {
        // Returns false when no controller is attached.
        return controller != null && controller.resumeFromError();
    }

    @Override
    protected Object getInternalComponent(PlayDataKey key) {
        // Only these two keys are answered; any other key yields null.
        if (PlayDataKey.play_controller == key) {
            return videoPlayerView;
        }
        if (PlayDataKey.play_style == key) {
            return playMode;
        }
        return null;
    }

    @Override
    protected void handleUserAction(PlayEvent action, PlayEventArgs args) {
        // A next request goes through tryPlayCompletion and a previous request goes through
        // showSimpleTip. Each stops playback first, and other actions are ignored.
        switch (action) {
            case user_changeCodeRate://切换清晰度时使用的播放地址
                changeCodeRate(args.getCodeRateUrl());
                break;
            case user_changePlayDecode:// 切换解码器时使用的播放地址
                switchDecodeAndPlay(args.getDecodeType());
                break;
            case user_playNext:
                tryPlayCompletion();
                break;
            case user_playPrevious:
                showSimpleTip();
                break;
            default:
                break;
        }

    }

    @Override
    public void resumeRemotePlayback() {
        if (null != controller && controller.getPlayer() != null) {
            // Sends the bound player the same option code 256 that transferVideoToRemote sends.
            controller.getPlayer().setOption(256, null);
        }
    }

    /**
     * 网络状态变化
     *
     * @param available true-网络可用；false-网络不可用
     */
    private void onNetworkChanged(boolean available) {
    }

    private void showErrorRetry(String message) {
        // The error tip is shown with the given message, and showStatusTip is false.
        showState(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, message, false);
    }

    /**
     * 播放完成
     *
     * @return true-完成，继续执行递归播放；false-不继续执行递归播放
     */
    private boolean tryPlayCompletion() {
        // Playback is stopped in both cases. The completion tip appears only when
        // SETTING_PLAY_NEXT is not 1, and true is returned when it is 1.
        stopPlayback(0);
        if (1 != settings.getSettingValue(PlayerSettings.SETTING_PLAY_NEXT)) {
            String message = activity.getString(R.string.play_tip_completion);
            showState(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion, message, false);
            return false;
        } else {
            return true;
        }
    }

    /*播放信息控制-并非所有的播放信息都在原生控制器中展示*/
    private void showSimpleTip() {
        // The tip appears only when SETTING_PLAY_PREVIOUS is not 1.
        stopPlayback(0);
        if (1 != settings.getSettingValue(PlayerSettings.SETTING_PLAY_PREVIOUS)) {
            String message = activity.getString(R.string.play_tip_completion);
            showState(AbsUiPlayerTipLayer.TipLayerType.SimpleText, message, false);
        }
    }

    /**
     * Reason 1 cancels only the player view and skips controller.onStopPlay. The retry paths use
     * it and then call controller.stopPlay(1) themselves.
     */
    private void stopPlayback(int reason) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "stop play");
        }
        if (null != videoPlayerView) {
            videoPlayerView.cancel();
        }
        if (1 != reason && controller != null) {
            controller.onStopPlay();
        }
    }

    /**
     * STATE_PLAY_RETRY shows a loading tip and stops playback before switching. STATE_PLAY_DEFAULT
     * plays the new address directly.
     */
    private void changeUriPlay(String uri, int reason) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "change uri play " + uri);
        }
        if (STATE_PLAY_RETRY == reason) {
            showState(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        }
        // With no decoder chosen yet, DecoderConfig picks Soft or System, so playWithUri always
        // gets a non-null decoder.
        DecodeType decodeType = videoPlayerView.getDecodeType();
        //当前解码器为null为默认解码器
        if (decodeType == null) {
            if(DecoderConfig.isSoftDecode()){
                decodeType = DecodeType.Soft;
            }else{
                decodeType = DecodeType.System;
            }
        }
        if (STATE_PLAY_RETRY == reason) {
            stopPlayback(1);
            controller.stopPlay(1);
        }
        /****
         * 用指定的解码器播放新的地址.
         */
        videoPlayerView.playWithUri(uri, decodeType);
    }

    /**
     * Replays the current request through the normal play path with the cellular check enabled,
     * after a retry-style stop.
     */
    private void retryFriendsPlay() {
        PlayRequest video = settings.getDataCenter().getPlayingVideo();
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "retry friends play");
        }
        showState(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        stopPlayback(1);
        controller.stopPlay(1);
        videoPlayerView.play(video, true);
    }

    /**
     * Requires media info in the data center, because the original address comes from it rather
     * than from the backup address.
     */
    private void switchDecodeAndPlay(DecodeType decodeType) {
        showState(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        //切换解码器的时候,默认使用原始的解码地址
        String uri = settings.getDataCenter().getPlayerInfo().getUri();
        stopPlayback(0);
        controller.stopPlay(0);
        videoPlayerView.playWithUri(uri, decodeType);
    }

    /**
     * Shows the tip with showTime 0 and resId 0.
     */
    private void showState(AbsUiPlayerTipLayer.TipLayerType type, String statusTip, boolean showStatusTip) {
        showStateAt(0, type, statusTip, 0, showStatusTip);
    }

    private void showStateAt(int showTime, AbsUiPlayerTipLayer.TipLayerType type, String statusTip, int resId, boolean showStatusTip) {
        if (controller != null) {
            controller.showStatusWithCode(showTime, type, statusTip, resId, showStatusTip);
        }
    }

    /**
     * 播放失败、及播放过程中网络异常,回调结果.
     */
    public boolean retryAfterError(int reason, String errMsg) {
        // Returns true only when a retry was started. Otherwise playback stops, settings gets
        // EVENT_ERROR and false is returned.
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "error retry from = " + reason + "; haveRetryPlay = " + this.retryCount + " ,params = " + errMsg);
        }
        PlayDataCenter dataCenter = settings != null ? settings.getDataCenter() : null;
        PlayerStateFlags playerStatus = controller != null ? controller.getPlayLogicStatus() : null;
        PlayRequest currentVideo = dataCenter != null ? dataCenter.getPlayingVideo() : null;
        //数据状态不正确等时候也不走重试的逻辑
        boolean retry = dataCenter != null && currentVideo != null && playerStatus != null && !playerStatus.isBuffering()
                && retryCount == RETRY_NORMAL && videoPlayerView != null && videoPlayerView.hasPlayParams()
                && (NetworkUtils.getNetworkState(AppContext.getContext()) != NetworkType.OFF);
        // A retry is attempted only with data, a request, a non-buffering status, NORMAL retry
        // state, play params and a network that is not OFF. So once retryCount becomes FRIEND, a
        // second error goes straight to the stop path.
        if (retry) {
            if (currentVideo.getSourceType() == VideoSourceType.OnlineVideo) {
                //在线视频出错:播放地址过期则重新请求,否则使用备用地址重试
                if (dataCenter.getPlayingVideo() != null || dataCenter.getPlayerInfo() != null) {
                    //播放地址过期时间默认为0.
                    PlayRequest v = dataCenter.getPlayingVideo();
                    MediaInfo pInfo = dataCenter.getPlayerInfo();
                    // The request's expiry is used first, and the media info's expiry is used when
                    // the request's is 0. A refetch happens only when the value is above
                    // 1000000000 and server time has reached it.
                    long playerExpireTime = 0;
                    if (v != null) {
                        playerExpireTime = v.getExpireTime();
                    }
                    if (playerExpireTime == 0 && pInfo != null) {
                        playerExpireTime = pInfo.getExpireTime();
                    }
                    //判断播放地址是否过期,如果过期,执行网络请求.
                    if (playerExpireTime > 1000000000L && BusinessModule.getServerTime() >= playerExpireTime) {
                        // The cached addresses and expiry are cleared, so playVideo cannot reuse
                        // them. Trace: retryCount is ONLINE here, playVideo with reason 2 keeps
                        // ONLINE and drops media info if present, and later the ONLINE state is
                        // reset to NORMAL before the default play.
                        currentVideo.setPlayUrl(null);
                        currentVideo.setAltPlayUrl(null);
                        currentVideo.setLocalPath(null);
                        currentVideo.setExpireTime(0L);
                        currentVideo.resetPlayState();
                        //执行请求.指出是重试播放
                        retryCount = RETRY_ONLINE;
                        playVideo(currentVideo, 2, true);
                        return true;
                    }
                }

                String firstPlayPath = null;
                //重试备用地址
                if (dataCenter.getPlayerInfo() != null) {
                    firstPlayPath = dataCenter.getPlayerInfo().getBackupUri();
                }

                if (Logger.isDebug()) { //在线视频
                    Logger.d(TAG, "在线视频，取备用地址重试 uri = " + firstPlayPath);
                }
                // Reason -1 comes from onLoadingTimeout. Only then does a missing backup fall back
                // to the original address.
                if (-1 == reason && TextUtils.isEmpty(firstPlayPath)) {//没有备用地址时使用原始地址
                    if (dataCenter.getPlayerInfo() != null) {
                        firstPlayPath = dataCenter.getPlayerInfo().getUri();
                    } else {
                        firstPlayPath = null;
                    }
                }

                // After any usable address the state becomes FRIEND, so this path runs at most
                // once per cycle.
                if (!TextUtils.isEmpty(firstPlayPath)) {
                    PlayerStatistics.getInstance().markRetry();
                    retryCount = RETRY_FRIEND;
                    changeUriPlay(firstPlayPath, STATE_PLAY_RETRY);
                    retry = true;
                } else {
                    retry = false;
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "playerControlLogic", "retryLogic backup uri is empty,so ignore retry");
                    }
                }
            } else if (currentVideo.getSourceType() == VideoSourceType.LocalVideo) {
                // Reason 3 replays the current request and sets FRIEND without dropping media
                // info.
                if (dataCenter.getPlayingVideo().isRetryable()) {
                    playVideo(null, 3, true);
                    retry = true;
                } else {
                    retry = false;
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "playerControlLogic", "retryLogic local video,so ignore retry");
                    }
                }
            } else if (currentVideo.getSourceType() == VideoSourceType.FriendVideo) {
                // Friend videos retry only for reasons -1 and 0. Any other reason falls to the
                // stop path.
                if (-1 == reason || 0 == reason) {
                    boolean isReGet = false;

                    //判断播放地址是否过期,如果过期,执行网络请求.
                    if (dataCenter.getPlayingVideo() != null || dataCenter.getPlayerInfo() != null) {
                        //播放地址过期时间默认为0.
                        PlayRequest v = dataCenter.getPlayingVideo();
                        MediaInfo pInfo = dataCenter.getPlayerInfo();
                        long playerExpireTime = 0;
                        if (v != null) {
                            playerExpireTime = v.getExpireTime();
                        }
                        if (playerExpireTime == 0 && pInfo != null) {
                            playerExpireTime = pInfo.getExpireTime();
                        }
                        // This is the same expiry test as for online videos. An expired address
                        // leads to a full replay through retryFriendsPlay.
                        if (playerExpireTime > 1000000000L && BusinessModule.getServerTime() >= playerExpireTime) {
                            if (Logger.isDebug()) {
                                Logger.i(TAG, "playerControlLogic", "retryLogic friend to online re get path because play url out of date");
                            }
                            isReGet = true;
                            currentVideo.setPlayUrl(null);
                            currentVideo.setAltPlayUrl(null);
                            currentVideo.setLocalPath(null);
                            currentVideo.setExpireTime(0L);
                            currentVideo.resetPlayState();
                            PlayerStatistics.getInstance().markRetry();
                            retryCount = RETRY_FRIEND;
                            retryFriendsPlay();
                        }
                    }

                    // isReGet ensures that at most one of the three friend retry paths runs:
                    // expired refetch, backup address, or plain refetch.
                    if (!isReGet && dataCenter.getPlayerInfo() != null && !TextUtils.isEmpty(dataCenter.getPlayerInfo().getBackupUri())) {
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "playerControlLogic", "retryLogic friend to backup path");
                        }
                        isReGet = true;
                        currentVideo.resetPlayState();
                        PlayerStatistics.getInstance().markRetry();
                        retryCount = RETRY_FRIEND;
                        changeUriPlay(dataCenter.getPlayerInfo().getBackupUri(), STATE_PLAY_RETRY);
                    }

                    // With neither expiry nor a backup address, the cached addresses are cleared
                    // and the request is replayed anyway. This is why the friend branch always
                    // reports true.
                    if (!isReGet) {
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "playerControlLogic", "retryLogic friend to online re get path");
                        }
                        currentVideo.setPlayUrl(null);
                        currentVideo.setAltPlayUrl(null);
                        currentVideo.setLocalPath(null);
                        currentVideo.setExpireTime(0L);
                        currentVideo.resetPlayState();
                        PlayerStatistics.getInstance().markRetry();
                        retryCount = RETRY_FRIEND;
                        retryFriendsPlay();
                    }
                    retry = true;
                } else {
                    retry = false;
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "playerControlLogic", "retryLogic friends not is timeout,so ignore retry");
                    }
                }
            } else {
                retry = false;
                if (Logger.isDebug()) {
                    Logger.i(TAG, "playerControlLogic", "retryLogic unsupported video type " + currentVideo.getSourceType() + ",so ignore retry");
                }
            }
            if (Logger.isDebug()) {
                Logger.i(TAG, "playerControlLogic", "retryLogic retry = " + retry);
            }
            if (retry) {
                return retry;
            }
        } else {
            retry = false;
        }
        //不重试，中止播放，恢复设置
        stopPlayback(0);
        // settings is checked because destroyModule nulls it while error callbacks can still
        // arrive.
        if (settings != null) {
            settings.onPlayerEvent(PlayerSettings.EVENT_ERROR);
        }
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "retryLogic not allow retry");
        }

        return retry;
    }

    /**
     * 切换清晰度后,继续播放
     *
     * @param sourceUrl 新清晰度的播放地址
     */
    private void changeCodeRate(String sourceUrl) {
        // Requires media info. The new address is written to both the request and the media info,
        // so a later decoder switch plays the new quality.
        showState(AbsUiPlayerTipLayer.TipLayerType.Loading, null, true);
        PlayDataCenter dataCenter = settings.getDataCenter();
        PlayRequest video = dataCenter.getPlayingVideo();
        video.setPlayUrl(sourceUrl);
        dataCenter.getPlayerInfo().setUri(sourceUrl);
        dataCenter.getPlayingVideo().setPlayUrl(sourceUrl);

        stopPlayback(0);
        controller.stopPlay(0);
        videoPlayerView.play(video, true);
    }


    /**
     * An empty implementation used as the controller's primary listener, so no controller events
     * are handled through it here.
     */
    private class ControllerUiStub implements PrimaryPlayerHook {

    }

    /**
     * Lets the controller read and reset the retry state, trigger retries, and forward playback
     * events to settings.
     */
    private class ControllerCallback implements PlayerStateCallback {

        @Override
        public boolean isOnBackupAddress() {
            // True while the retry state is FRIEND, the state set when a backup or replay retry is
            // in progress.
            return RETRY_FRIEND == retryCount;
        }

        @Override
        public void resetRetryCount() {
            // Setting NORMAL lets the next error pass the retry gate in retryAfterError again.
            retryCount = RETRY_NORMAL;
        }

        @Override
        public void onFirstFrameShown() {
            settings.onPlayerEvent(PlayerSettings.EVENT_FIRST_FRAME);
        }

        @Override
        public void onLoadingTimeout() {
            // Reason -1 allows the online path to fall back to the original address. If no retry
            // starts, a timeout error tip is shown.
            boolean isRetry = retryAfterError(-1, null);
            if (!isRetry) {
                showState(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, activity.getResources().getString(R.string.tip_video_view_loading_time_out), false);
            }
        }

        @Override
        public boolean retryPlay(int reason, String errMsg) {
            return retryAfterError(reason, errMsg);
        }

        @Override
        public int onPlayComplete() {
            if (Logger.isDebug()) {
                Logger.e("PlayerModuleNativeImpl", "onPlayComplete mPlayStyle == " + playMode);
            }
            showState(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion, activity.getString(R.string.play_tip_completion), false);
            settings.getSettingValue(PlayerSettings.SETTING_COMPLETE);
            return 0;
        }

        @Override
        public void onStopRequired() {
            // The player view is cancelled twice, once here and once inside stopPlayback, which
            // also notifies the controller.
            if (null != videoPlayerView) {
                videoPlayerView.cancel();
            }
            stopPlayback(0);
        }


        @Override
        public boolean isAutoPlayNextAllowed() {
            // False after destroyModule, because settings is then null.
            return settings != null && 1 == settings.getSettingValue(PlayerSettings.SETTING_AUTO_PLAY_NEXT);
        }

        @Override
        public void onBufferingChanged(boolean buffering) {
            if (settings != null) {
                settings.onPlayerEvent(buffering ? PlayerSettings.EVENT_BUFFERING_START : PlayerSettings.EVENT_BUFFERING_END);
            }
        }

        @Override
        public void reportProgress(int progress, int max) {
            if (settings != null) {
                // The progress and max values are passed to settings unchanged.
                settings.setSettingValue(progress, max);
            }
        }

        @Override
        public void onPlayStarted() {
            if (settings != null) {
                settings.onPlayerEvent(PlayerSettings.EVENT_STARTED);
            }
        }

        @Override
        public void onPlayPaused() {
            if (settings != null) {
                settings.onPlayerEvent(PlayerSettings.EVENT_PAUSED);
            }
        }

        /**
         * onPlayRequest replays as reason 2, so the retry state advances as in playVideo and the
         * play URL is cleared first.
         */
        @Override
        public void onPlayRequest() {
            //重新播放,重新获取数据.
            playVideo(null, 2, true);
        }
    }

    /**
     * Receives callbacks from the player view, stores what it reports and binds the player into
     * the controller.
     */
    private class PlayerViewListener implements PlayerController.PlayerCallback {

        @Override
        public void onError(String message) {
            // Reports a fixed error code to statistics, notifies the controller if attached and
            // shows the error tip with the given message.
            PlayerStatistics.getInstance().reportError(-457);
            if (controller != null) {
                controller.reportPlayError();
            }
            showErrorRetry(message);
        }

        @Override
        public void onPlayerReady(@NonNull PlayerImpl playerInner) {
            // Sets option 261 to 2 on each ready player, including a reattached handed-off one.
            playerInner.setOption(261, 2);
        }

        @Override
        public void onPlayerRetry(PlayerImpl playerInner, int playerState) {
            // The reattach path calls this with state -1. Fresh players arrive through
            // onPlayerPrepared with state 0.
            controller.bindPlayer(playerInner, playerState);
            settings.onPlayerEvent(PlayerSettings.EVENT_PREPARED);
        }


        @Override
        public void onPlayerPrepared(PlayerImpl playerInner, MediaInfo info) {
            // Media info stored here is what the retry logic later reads for backup, original and
            // expiry values.
            settings.getDataCenter().setPlayerInfo(info);
            controller.bindPlayer(playerInner, 0);
            settings.onPlayerEvent(PlayerSettings.EVENT_PREPARED);
        }
    }
}
