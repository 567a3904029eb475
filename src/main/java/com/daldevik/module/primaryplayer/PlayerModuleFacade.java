/*
 * Wraps one player module behind PrimaryPlayerView, routing play requests, lifecycle calls and
 * player feedback between the host screen and that module. The constructor builds a
 * PlayEventDispatcher, a PlayerEventAdapter that sends every posted PlayEvent back into
 * handlePlayerEvent, and a PlayDataCenter holding the play list. executePlay calls
 * switchPlayerImpl, which creates or reuses a NativePlayerModule bound to the dispatcher, the
 * PolyView and the PlayerCallback, then hands it the request. Module feedback comes back through
 * PlayerCallback and is turned into status codes for the PlayerController or string-named notices
 * on the PlayerEventChannel. updateViewHeight and HeightController share viewHeight, defaultHeight
 * and adaptiveHeight to size and animate the PolyView. onDestroy clears most references, so it
 * must be the last call.
 */
package com.daldevik.module.primaryplayer;

import video.network.NetworkType;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.ViewGroup;
import com.daldevik.gesture.OrientationDetector;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.player.state.CommentCache;
import com.kg.v1.common.FeatureFlags;
import com.kg.v1.device.DeviceInfo;
import com.kg.v1.monitor.NetworkMonitor;
import com.kg.v1.monitor.PlaybackUtils;
import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventDispatcher;
import com.kg.v1.player.event.PlayEventHandler;
import com.kg.v1.player.event.PlayEventListener;
import com.kg.v1.player.model.PlayRequest;
import video.perfection.com.playermodule.util.FeedUiAbTest;
import lab.com.commonview.WindowUtils;
import org.greenrobot.eventbus.EventBus;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.util.AppUtils;
import video.perfection.com.commonbusiness.event.NetworkChangeEvent;

import java.util.List;

public class PlayerModuleFacade implements PrimaryPlayerView {
    private static final String TAG = "PlayerModuleFacade";

    private Activity activity;
    private PlayerMode playerMode;
    private ViewGroup containerView;
    /**
     * Holds the play list and the playing video. It is created with the same dispatcher as the
     * event handler, and the module reaches it through PlayerCallback.getDataCenter.
     */
    private PlayDataCenter playList;
    /**
     * Receives numeric status codes through notifyStatus. Whether it is set also decides
     * isSettingsEnabled and whether the orientation detector may be enabled.
     */
    private PlayerController statusListener;
    /**
     * Receives string-named notices such as "onStart", "Back" or "StopPlay" from handlePlayerEvent
     * and PlayerCallback.
     */
    private PlayerEventChannel eventListener;
    private PolyView polyView;
    /**
     * The active module. It is null until the first executePlay with a PolyView set, and again
     * after onDestroy. Every call to it is null-guarded.
     */
    private BasePlayerModule playerImpl;
    private OrientationDetector lockController;
    private NetworkMonitor networkMonitor;
    /**
     * Events posted here come back synchronously or later into handlePlayerEvent through
     * PlayerEventAdapter.
     */
    private PlayEventHandler eventProcessor;
    private PlayEventDispatcher eventDispatcher;
    private PlayerCallback playerCallback;

    /**
     * Flags for updateViewHeight. Only HEIGHT_ON_PLAY can start a height animation; the other two
     * only recompute the stored heights.
     */
    public static final int HEIGHT_ON_CREATE = 1;
    public static final int HEIGHT_ON_DATA = 2;
    public static final int HEIGHT_ON_PLAY = 3;

    /**
     * Passed unchanged to each NativePlayerModule that switchPlayerImpl creates.
     */
    private int displayMode = 6;

    /**
     * It is 0 before the first play and after onDestroy, and switchPlayerImpl sets it to 1.
     * replayVideo acts only when it is 1.
     */
    private int playStatus = 0;
    public static boolean released = false;


    /**
     * It is true only when updateViewHeight derived the height from the video's aspect ratio.
     * HeightController.growHeight and shrinkHeight refuse to resize while it is false.
     */
    private boolean adaptiveHeight = false;
    /**
     * The PolyView height in pixels as last set. Animations and HeightController update it, and
     * switchScreenMode reports it.
     */
    private int viewHeight;
    /**
     * The height computed for the current video. It is the animation target in updateViewHeight
     * and the upper bound in HeightController.getFullHeight.
     */
    private int defaultHeight;
    private ValueAnimator heightAnimator;
    private HeightController heightController;

    /**
     * The dispatcher must exist before the handler and the data center, because both are built
     * around it. updateViewHeight runs last with HEIGHT_ON_CREATE, so it only computes heights and
     * never touches the PolyView.
     */
    public PlayerModuleFacade(Activity context, PlayerMode type, int displayMode) {
        activity = context;
        playerMode = type;
        this.displayMode = displayMode;
        eventDispatcher = new PlayEventDispatcher();
        eventProcessor = new PlayerEventAdapter(eventDispatcher);
        playList = new PlayDataCenter(eventDispatcher);
        playerCallback = new PlayerCallback();
        updateViewHeight(HEIGHT_ON_CREATE);
    }

    /**
     * Clears the static released flag and resets FeatureFlags together.
     */
    public static void resetState() {
        released = false;
        FeatureFlags.reset();
    }

    /**
     * Default mode with display mode 6.
     */
    public PlayerModuleFacade(Activity context) {
        this(context, PlayerMode.Default, 6);
    }

    @Override
    public int invokeCommand(int action, Object... params) {
        // Only actions 5 and 6 can return 1, and only when the module answers 1 to its own action.
        // Any unknown action, or a missing module, returns 0.
        int result = 0;
        switch (action) {
            case 1:
                if (eventProcessor != null) {
                    eventProcessor.postEvent(PlayEvent.data_onVideoDataUpdate, null);
                }
                break;
            case 2:
                if (eventProcessor != null) {
                    eventProcessor.postEvent(PlayEvent.user_performSingleTapEvent, null);
                }
                break;
            case 3:
                if (eventProcessor != null) {
                    eventProcessor.postEvent(PlayEvent.user_changePlayerViewStatus, null);
                }
                break;
            case 4:
                // Action 4 skips the event processor and goes straight to handlePlayerEvent with
                // the flag set to true.
                PlayEventArgs eventArgs = new PlayEventArgs();
                eventArgs.setFlag(true);
                handlePlayerEvent(PlayEvent.user_changeToFloatPlay, eventArgs);
                break;
            case 5:
                if (playerImpl != null) {
                    if (1 == playerImpl.invokeAction(263)) {
                        result = 1;
                    }
                }
                break;
            case 6:
                if (playerImpl != null) {
                    if (1 == playerImpl.invokeAction(265)) {
                        result = 1;
                    }

                }
                break;
            case 7:
                if (playerImpl != null) {
                    // Only action 7 forwards the caller's params to the module.
                    playerImpl.invokeAction(269, params);
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public String getDebugInfo() {
        // Returns null until a module exists.
        return playerImpl != null ? playerImpl.getDebugInfo() : null;
    }

    @Override
    public void setDimensions(int width, int height) {
        if (playerImpl != null) {
            playerImpl.setVideoSize(width, height);
        }
    }

    @Override
    public void setPlayData(PlayRequest current, int index, List<PlayRequest> list) {
        if (current != null) {
            playList.setCurrentVideo(current);
        }
        if (list != null && !list.isEmpty()) {
            if (index < 0 || index >= list.size()) {
                index = 0;
            }
            playList.setCurrentIndex(index);
            playList.setPlayList(list);
            playList.setCurrentVideo(list.get(index));
        }
        updateViewHeight(HEIGHT_ON_DATA);
    }

    @Override
    public PlayDataCenter getPlayDataCenter() {
        return playList;
    }

    /**
     * A network monitor is created in every mode except View. onStart starts it, and
     * onStop and onDestroy stop it.
     */
    @Override
    public void onCreate() {
        // Binding the listener makes tilt callbacks force the screen orientation, but only while
        // the detector is enabled.
        if (lockController != null) {
            lockController.bindListener(new ScreenLockListener());
        }
        if (playerMode != PlayerMode.View) {
            networkMonitor = new NetworkMonitor(activity, new NetworkCallback());
        }
    }

    @Override
    public void onStart() {
        if (networkMonitor != null) {
            networkMonitor.start();
        }
        if (playerImpl != null) {
            playerImpl.onStart();
        }
    }

    @Override
    public void onResume() {
        if (lockController != null) {
            // The detector is re-enabled only in Default mode with a controller set, and only when
            // the module does not answer 1 to action 258.
            if (isDefaultModeWithListener() && playerImpl != null) {
                if (playerImpl.invokeAction(258) != 1) {
                    lockController.enable();
                }
            }
        }
        if (playerImpl != null) {
            playerImpl.onResume();
        }
        // The PolyView is shown again only if a module exists and a video is playing, so a screen
        // that never played stays hidden.
        if (polyView != null && playerImpl != null && playList.getPlayingVideo() != null) {
            polyView.setVisible(true);
        }
    }

    @Override
    public void onPause() {
        // Disabling the detector first stops tilts from rotating the screen while the screen is
        // paused.
        if (lockController != null) {
            lockController.disable();
        }
        if (playerImpl != null) {
            playerImpl.onPause();
        }
        if (polyView != null) {
            polyView.setVisible(false);
        }
    }

    @Override
    public void onStop() {
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        if (playerImpl != null) {
            playerImpl.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // External sources and the module are shut down before the dispatcher is released, so
        // nothing posts to a released dispatcher. Afterwards the fields are dropped, and the play
        // list is reset before its reference is cleared.
        if (lockController != null) {
            lockController.release();
        }
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        if (playerImpl != null) {
            playerImpl.onDestroy();
        }
        eventDispatcher.release();
        playStatus = 0;
        eventDispatcher = null;
        polyView = null;
        playerImpl = null;
        statusListener = null;
        activity = null;
        lockController = null;
        networkMonitor = null;
        playList.reset();
        playList = null;
    }

    @Override
    public void onNewIntent() {
        if (eventProcessor != null) {
            eventProcessor.postEvent(PlayEvent.user_playNewVideoFromOnNewIntent, null);
        }
    }

    @Override
    public void onConfigurationChanged() {
        // The module adapts first. Then the window's full-screen flag is made to match the new
        // orientation.
        if (playerImpl != null) {
            playerImpl.onOrientationChanged();
        }
        boolean landscape = AppUtils.isLandscape(activity);
        WindowUtils.applyFullScreen(activity, landscape);
    }

    @Override
    public void setPolyView(@NonNull PolyView view) {
        polyView = view;
    }

    @Override
    public void setPlayerController(PlayerController listener) {
        statusListener = listener;
    }

    @Override
    public void resumePlay() {
        if (playerImpl != null) {
            playerImpl.invokeAction(267);
        }
    }

    @Override
    public void pausePlay() {
        if (playerImpl != null) {
            playerImpl.invokeAction(268);
        }
    }

    @Override
    public void setMode(int mode) {
        if (playerImpl != null) {
            playerImpl.invokeAction(270, mode);
        }
    }

    @Override
    public void executePlay(PlayRequest model, int index) {
        if (polyView != null && playList != null) {
            polyView.setVisible(true);
            PlayRequest current = playList.getPlayingVideo();
            if (model != null) {
                playList.setOverrideVideo(null);
                current = model;
            }
            applyFullscreenState(current != null && current.getType() == 0);
            if (Logger.isDebug()) {
                Logger.i(TAG, "go to play");
            }
            // This may destroy the old module and create a new one. If the PolyView check inside
            // fails, playerImpl stays null and play is skipped.
            switchPlayerImpl();
            if (playerImpl != null) {
                playerImpl.playVideo(model, index, false);
            } else if (Logger.isDebug()) {
                Logger.w(TAG, "not go to play");
            }
            // Runs even when play was skipped. This is the only caller passing HEIGHT_ON_PLAY, and
            // polyView is known to be non-null here, which the animation relies on.
            updateViewHeight(HEIGHT_ON_PLAY);
        } else if (Logger.isDebug()) {
            Logger.w(TAG, "can't perform executePlay");
        }
    }

    /**
     * The result is "back press handled". handlePlayerEvent finishes or forwards Back only when
     * this returns false.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (playerImpl != null) {
            // A module answer of 1 to action 260 means the module consumed Back itself.
            if (playerImpl.invokeAction(260) == 1) {
                result = true;
            } else {
                if (playerMode == PlayerMode.Square) {
                    if (containerView != null) {
                        onEmptyAction();
                        return true;
                    }
                } else if (AppUtils.isLandscape(activity) && playerCallback.isSettingsEnabled()) {
                    playerImpl.invokeAction(257);
                    AppUtils.setLandscape(activity, false);
                    return true;
                }
                result = playerImpl.isOverlayShowing();
            }
        }
        return result;
    }

    @Override
    public void pauseWithWaitingTip() {
        if (playerImpl != null) {
            playerImpl.invokeAction(266);
        }
    }

    @Override
    public void stopPlay() {
        if (playerImpl != null) {
            playerImpl.setOverlayVisible(false);
        }
        if (polyView != null) {
            polyView.setVisible(false);
        }
        playList.reset();
    }

    @Override
    public int getPlaybackState() {
        return playStatus;
    }

    @Override
    public void setEventChannel(PlayerEventChannel listener) {
        eventListener = listener;
    }

    @Override
    public void replayVideo() {
        if (playerImpl != null) {
            if (getPlaybackState() == 1) {
                boolean compare = playerImpl.invokeAction(264) == 1;
                playerImpl.showOverlay();
                CommentCache.getInstance().setPending(compare);
            }
        }
    }

    @Override
    public void setPlayerEnabled(boolean enabled) {
        if (eventProcessor != null) {
            PlayEventArgs eventArgs = new PlayEventArgs();
            eventArgs.setFlag(enabled);
            eventProcessor.postEvent(PlayEvent.auto_play_next_condition_change, eventArgs);
        }
    }

    /**
     * Bridges the event system to the facade. Posted events go to handlePlayerEvent, and value
     * lookups go to resolveExtra.
     */
    private class PlayerEventAdapter extends PlayEventHandler {

        public PlayerEventAdapter(PlayEventListener dispatcher) {
            super(dispatcher);
        }

        @Override
        protected Object resolveValue(PlayDataKey key) {
            return PlayerModuleFacade.this.resolveExtra(key);
        }

        @Override
        protected void handleEvent(PlayEvent event, PlayEventArgs args) {
            PlayerModuleFacade.this.handlePlayerEvent(event, args);
        }

    }

    /**
     * Turns dispatched events into actions on the module or into named notices. Events with no
     * branch are ignored.
     */
    private void handlePlayerEvent(PlayEvent event, PlayEventArgs args) {
        if (event == PlayEvent.user_keyBack) {
            // When Back was not handled, Square mode with tips allowed and a channel set gets a
            // "Back" notice. Every other case finishes the player screen.
            if (!onBackPressed()) {
                if (PlaybackUtils.canShowTip() && eventListener != null && playerMode == PlayerMode.Square) {
                    eventListener.onPlayerEventSimpleChannel("Back", 0, 0, null);
                } else {
                    PlaybackUtils.finishPlayer(activity, PlaybackUtils.debugMode);
                }
            }
        } else if (event == PlayEvent.user_toggleScreenLock) {
            // A true flag means the screen is being locked, so the detector is disabled, and a
            // false flag asks to enable it. args must be non-null for this event.
            boolean enabled = args.getFlag() != true;
            applyFullscreenState(enabled);
        } else if (event == PlayEvent.user_toggleScreen) {
            if (eventListener != null) {
                eventListener.onPlayerEventSimpleChannel("ToggleScreen", 0, 0, null);
            }
        } else if (event == PlayEvent.user_click_reload_play) {
            onReloadClick();
        } else if (event == PlayEvent.user_click_retry_play) {
            if (eventListener != null) {
                eventListener.onPlayerEventSimpleChannel("RePlay", 0, 0, null);
            }
            // A set flag replays from index 0, otherwise index 2 is passed.
            if (args != null && args.getFlag()) {
                executePlay(null, 0);
            } else {
                executePlay(null, 2);
            }
        } else if (event == PlayEvent.user_click_stop_play) {
            if (playerMode == PlayerMode.Square) {
                // In Square mode the overlay is shown only for feed type 2 or an event value of
                // 100, and otherwise the host gets "StopPlay". Other modes always show the
                // overlay.
                if (FeedUiAbTest.getInstance().getType() == 2 || (args != null && args.getValue() == 100)) {
                    if (playerImpl != null) {
                        playerImpl.setOverlayVisible(true);
                    }
                } else if (eventListener != null) {
                    eventListener.onPlayerEventSimpleChannel("StopPlay", 0, 0, null);
                }
            } else if (playerImpl != null) {
                playerImpl.setOverlayVisible(true);
            }
        } else if (event == PlayEvent.ui_onTipLayerShow) {
            if (eventListener != null) {
                Message message = new Message();
                // The event's extra travels to the host in the Message's obj field, or null when
                // there are no args.
                message.obj = (args) != null ? args.getExtra() : null;
                eventListener.onPlayerEventSimpleChannel("onPlayerTipLayerShow", 0, 0, message);
            }
        } else if (event == PlayEvent.auto_pre_cache_next) {
            if (eventListener != null) {
                eventListener.onPlayerEventSimpleChannel("onCanAutoPreCacheNextVideo", 0, 0, null);
            }
        } else if (event == PlayEvent.user_double_click) {
            if (statusListener != null) {
                statusListener.onPlayerStatusChange(6);
            }
        } else if (event == PlayEvent.player_recycle_play) {
            if (eventListener != null) {
                // args must be non-null here, since its value is forwarded as the first argument.
                eventListener.onPlayerEventSimpleChannel("onRepeatPlay", args.getValue(), 0, null);
            }
        } else if (event == PlayEvent.player_showOrHide_ctrl_ui) {
            if (eventListener != null) {
                eventListener.onPlayerEventSimpleChannel("playerUiShowOrHide", args.getValue(), 0, null);
            }
        }

    }

    private Object resolveExtra(PlayDataKey key) {
        return null;
    }

    /**
     * The condition for allowing the orientation detector and for landscape exit on Back, used by
     * applyFullscreenState and onResume.
     */
    private boolean isDefaultModeWithListener() {
        return statusListener != null && playerMode == PlayerMode.Default;
    }

    /**
     * The module's view of the facade. Its settings calls read or change facade state, and its
     * event calls become notices on the channel.
     */
    private class PlayerCallback implements PlayerSettings {

        @Override
        public void setSettingsEnabled(boolean enabled) {
            // Goes through applyFullscreenState, so a true value still has effect only in Default
            // mode with a controller.
            applyFullscreenState(enabled);
        }

        @Override
        public PlayDataCenter getDataCenter() {
            return getPlayDataCenter();
        }

        @Override
        public boolean isSettingsEnabled() {
            // True exactly when a controller is set, which onBackPressed uses to allow leaving
            // landscape.
            return statusListener != null;
        }

        @Override
        public void setSettingValue(int arg1, int arg2) {
            if (eventListener != null) {
                eventListener.onPlayerEventSimpleChannel("onPlayProgressChange", arg1, arg2, null);
            }
        }

        @Override
        public void onPlayerEvent(int arg1) {
            // Prepared reports status 2. First frame reports status 3 and also sends "onPrepare".
            // Buffering start and end both send "onBuffer", with 1 for start and 0 for end.
            switch (arg1) {
                case EVENT_PREPARED:
                    notifyStatus(2);
                    break;
                case EVENT_FIRST_FRAME:
                    notifyStatus(3);
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onPrepare", 0, 0, null);
                    }
                    break;
                case EVENT_BUFFERING_END:
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onBuffer", 0, 0, null);
                    }
                    break;
                case EVENT_BUFFERING_START:
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onBuffer", 1, 0, null);
                    }
                    break;
                case EVENT_PAUSED:
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onPause", 0, 0, null);
                    }
                    break;
                case EVENT_ERROR:
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onError", 0, 0, null);
                    }
                    break;
                case EVENT_STARTED:
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onStart", 0, 0, null);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public int getSettingValue(int param) {
            int result = 0;
            switch (param) {
                case SETTING_AUTO_PLAY_NEXT:
                    if (statusListener != null) {
                        boolean enabled = statusListener != null && statusListener.allowAutoPlayNextVideo();
                        result = enabled ? 1 : 0;
                    }
                    break;
                case SETTING_PLAY_NEXT:
                    result = playNext();
                    break;
                case SETTING_PLAY_PREVIOUS:
                    result = playPrevious();
                    break;
                case SETTING_COMPLETE:
                    if (eventListener != null) {
                        eventListener.onPlayerEventSimpleChannel("onComplete", 0, 0, null);
                    }
                    break;
                default:
                    break;
            }
            return result;
        }

    }

    /**
     * The detector is enabled only if both the request and isDefaultModeWithListener hold; any
     * other combination disables it. For example, Square mode with true still disables it.
     */
    private void applyFullscreenState(boolean enabled) {
        boolean state = enabled && isDefaultModeWithListener();
        if (lockController != null) {
            if (state) {
                lockController.enable();
            } else {
                lockController.disable();
            }
        }
    }

    private void switchPlayerImpl() {
        // playStatus is set to 1 just before the switch, so only case 1 runs. An existing
        // NativePlayerModule is reused as is.
        playStatus = 1;
        if (Logger.isDebug()) {
            Logger.i(TAG, "request use " + playStatus + " view play");
        }
        NativePlayerModule nextImpl = null;
        switch (playStatus) {
            case 1:
                if (playerImpl instanceof NativePlayerModule) {
                    Logger.i(TAG, "continue use native view play");
                } else {
                    nextImpl = new NativePlayerModule(activity, playerMode, displayMode, playerCallback);
                }
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                break;
        }
        // A new module replaces the old one only after the old one is destroyed, so two modules
        // never share the PolyView.
        if (nextImpl != null) {
            if (playerImpl != null) {
                if (Logger.isDebug()) {
                    Logger.i(TAG, "create a new player impl");
                }
                playerImpl.onDestroy();
                playerImpl = null;
            }
            // Binding order: the view learns the state, then the module gets the dispatcher and
            // the view, and only then onOverlayAttached. Without a PolyView the new module is
            // dropped and playerImpl stays null.
            if (polyView != null) {
                polyView.setPlayerState(playStatus);
                playerImpl = nextImpl;
                playerImpl.bindEventDispatcher(eventDispatcher);
                playerImpl.setPolyView(polyView);
                playerImpl.onOverlayAttached();
            } else {
                playerImpl = null;
                if (Logger.isDebug()) {
                    Logger.w(TAG, "not allow perform play,because dirty data mPolyView is null");
                }
            }
        }
    }

    /**
     * Square mode never advances through the list. In other modes the next video is played from
     * index 0 and status 0 is reported, and the 1 tells the module the switch happened.
     */
    private int playNext() {
        int result = 0;
        if (playerMode != PlayerMode.Square) {
            PlayRequest model = playList.getNextVideo();
            if (model != null) {
                executePlay(model, 0);
                notifyStatus(0);
                result = 1;
            }
        }
        return result;
    }

    /**
     * Same as playNext but with the previous video in the list.
     */
    private int playPrevious() {
        int result = 0;
        if (playerMode != PlayerMode.Square) {
            PlayRequest model = playList.getPreviousVideo();
            if (model != null) {
                executePlay(model, 0);
                notifyStatus(0);
                result = 1;
            }
        }
        return result;
    }

    private void notifyStatus(int status) {
        if (statusListener != null) {
            statusListener.onPlayerStatusChange(status);
        }
    }

    /**
     * Tilting up forces portrait and tilting down forces landscape. The module gets action 257
     * before each change.
     */
    private class ScreenLockListener implements OrientationDetector.OrientationListener {

        @Override
        public void onTiltUp() {
            if (playerImpl != null) {
                playerImpl.invokeAction(257);
            }
            AppUtils.setLandscape(activity, false);
        }

        @Override
        public void onTiltDown() {
            if (playerImpl != null) {
                playerImpl.invokeAction(257);
            }
            AppUtils.setLandscape(activity, true);
        }

    }

    private class NetworkCallback implements NetworkMonitor.NetworkListener {

        @Override
        public void onNetworkChanged(NetworkType state) {
            // The player reacts first. Then a NetworkChangeEvent goes out on the default EventBus,
            // connected unless the type is OFF.
            PlayerModuleFacade.this.onNetworkChanged(state);
            EventBus.getDefault().post(new NetworkChangeEvent(state != NetworkType.OFF));
        }

        @Override
        public void onPhoneStateChanged(int stateCode) {
            if (playerImpl != null) {
                // State code 0 sends action 262 and any other code sends action 261.
                if (stateCode == 0) {
                    playerImpl.invokeAction(262);
                } else {
                    playerImpl.invokeAction(261);
                }
            }
        }

        @Override
        public void onScreenStateChanged(int stateCode) {
            // Only screen state 2 reaches the module, and all other codes are ignored.
            if (stateCode == 2 && playerImpl != null) {
                playerImpl.invokeAction(271);
            }
        }

    }

    /**
     * A module that resumed from its error has already consumed the reload. In that case only
     * Square mode gets an "onPrepare" notice.
     */
    private void onReloadClick() {
        // resumeFromError is asked only when a module exists. Otherwise, or when it declines, the
        // video is played again with index -1.
        if (playerImpl == null || !playerImpl.resumeFromError()) {
            executePlay(null, -1);
        } else {
            Logger.w(TAG, "inner have consume onUserClickReLoadVideo event");
            if (playerMode == PlayerMode.Square) {
                if (eventListener != null) {
                    eventListener.onPlayerEventSimpleChannel("onPrepare", 0, 0, null);
                }
            }
        }
    }

    private void onNetworkChanged(NetworkType state) {
        Logger.i(TAG, "onNetworkChange:" + state);
        // Network changes reach the player only while a video is loaded. A false return from the
        // module is only logged.
        if (playerImpl != null && playList != null && playList.getPlayingVideo() != null) {
            if (!playerImpl.handleNetworkChange(state)) {
                Logger.w(TAG, "should handle onNetworkChange:" + state);
            }
        } else {
            Logger.w(TAG, "onNetworkChange: should ignore,because not play");
        }
    }

    private void onEmptyAction() {

    }

    @Override
    public int switchScreenMode(boolean fullScreen) {
        return fullScreen ? -1 : viewHeight;
    }

    @Override
    public PlayerAreaResizer getHeightController() {
        // Created lazily on first request and kept for the facade's life.
        if (heightController == null) {
            heightController = new HeightController();
        }
        return heightController;
    }

    /**
     * The listeners are removed before cancel so the old animator stops writing heights, and no
     * end callbacks reach them once a new animation replaces it.
     */
    private void cancelHeightAnimation() {
        if (heightAnimator != null) {
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.removeAllListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    private void updateViewHeight(int flag) {
        // Aspect-based sizing applies only in PlaybackUtils debug mode and Default mode, and every
        // other case uses a 16:9 box. With a 1080-pixel screen width, a 1280x960 video (ratio
        // 1.33) gives 960*1080/1280 = 810 and adaptive sizing. A 720x1280 video (ratio 0.56) gives
        // 1080. A 1920x1080 video is exactly 16:9, not below it, so it gives 607 and fixed sizing.
        if (PlaybackUtils.isDebugMode() && playerMode == PlayerMode.Default) {
            PlayRequest video = playList != null ? playList.getPlayingVideo() : null;
            if (video == null) {
                viewHeight = (int) (9f * DeviceInfo.getScreenWidth() / 16);
                adaptiveHeight = false;
            } else {
                int videoWidth = video.getVideoWidth();
                int videoHeight = video.getVideoHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    float ratio = videoWidth * 1f / videoHeight;
                    if (ratio >= 1f && ratio < 16f / 9f) {
                        viewHeight = (int) (videoHeight * DeviceInfo.getScreenWidth() * 1f / videoWidth);
                        adaptiveHeight = true;
                    } else if (ratio < 1f) {
                        viewHeight = DeviceInfo.getScreenWidth();
                        adaptiveHeight = true;
                    } else {
                        viewHeight = (int) (9f * DeviceInfo.getScreenWidth() / 16);
                        adaptiveHeight = false;
                    }

                } else {
                    viewHeight = (int) (9f * DeviceInfo.getScreenWidth() / 16);
                    adaptiveHeight = false;
                }
            }
            defaultHeight = viewHeight;

            // Animates only on play and only in portrait, starting from the PolyView's current
            // layout height.
            if (flag == HEIGHT_ON_PLAY && !AppUtils.isLandscape(activity)) {
                if (playerMode == PlayerMode.Default || playerMode == PlayerMode.Square && FeedUiAbTest.getInstance().getType() == 2) {
                    int current = polyView.getLayoutParams().height;
                    int target = defaultHeight;
                    // Duration grows with distance. For example, from 607 to 810 gives 203/15 = 13
                    // by integer division, plus 80, for 93 ms.
                    int needTime = Math.abs(current - target) / HeightController.DIVISOR;
                    needTime += HeightController.BASE_DURATION;
                    cancelHeightAnimation();
                    heightAnimator = ValueAnimator.ofInt(current, target);
                    heightAnimator.setDuration(needTime);
                    heightAnimator.setInterpolator(new FastOutLinearInInterpolator());
                    heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int h = (Integer) animation.getAnimatedValue();
                            if (polyView != null) {
                                ViewGroup.LayoutParams lp = polyView.getLayoutParams();
                                // Each frame writes the same value to the layout height and
                                // viewHeight, then tells the module the new size before the layout
                                // is applied.
                                viewHeight = lp.height = h;
                                PlayerModuleFacade.this.setDimensions(DeviceInfo.getScreenWidth(), viewHeight);
                                polyView.setLayoutParams(lp);
                            }
                        }
                    });
                    heightAnimator.start();
                }
            }
        } else {
            viewHeight = (int) (9f * DeviceInfo.getScreenWidth() / 16);
            defaultHeight = viewHeight;
            adaptiveHeight = false;
        }
    }

    /**
     * Resizes the PolyView in steps or by animation, keeping viewHeight and the module's video
     * size in step with it. DIVISOR and BASE_DURATION set animation length as distance/15 + 80 ms.
     */
    private class HeightController implements PlayerAreaResizer {
        final static int DIVISOR = 15;
        final static int BASE_DURATION = 80;
        private int minHeightCache;
        private int fullHeightCache;

        /**
         * Cached 16:9 height of the screen width. For example, 1080 gives 9720/16 = 607. The cache
         * is filled only while the value is 0.
         */
        private int getMinHeight() {
            if (minHeightCache == 0) {
                minHeightCache = DeviceInfo.getScreenWidth() * 9 / 16;
            }
            return minHeightCache;
        }

        /**
         * Uses defaultHeight when positive, and otherwise the screen width, cached on first use.
         */
        private int getFullHeight() {
            if (defaultHeight > 0) {
                return defaultHeight;
            } else {
                if (fullHeightCache == 0) {
                    fullHeightCache = DeviceInfo.getScreenWidth();
                }
                return fullHeightCache;
            }
        }

        private int getScreenWidth() {
            return DeviceInfo.getScreenWidth();
        }

        @Override
        public boolean growHeight(int step) {
            if (polyView == null || adaptiveHeight != true) {
                return false;
            }
            ViewGroup.LayoutParams layoutParams = polyView.getLayoutParams();
            if (layoutParams != null) {
                if (!(layoutParams.height >= getScreenWidth())) {
                    layoutParams.height += step;
                    layoutParams.height = Math.min(getFullHeight(), layoutParams.height);
                    viewHeight = layoutParams.height;
                    setDimensions(DeviceInfo.getScreenWidth(), viewHeight);
                    polyView.setLayoutParams(layoutParams);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shrinkHeight(int step) {
            if (polyView == null || adaptiveHeight != true) {
                return false;
            }
            ViewGroup.LayoutParams layoutParams = polyView.getLayoutParams();
            if (layoutParams != null) {
                if (!(layoutParams.height > getMinHeight())) {
                    return false;
                }
                layoutParams.height += step;
                layoutParams.height = Math.max(getMinHeight(), layoutParams.height);
                viewHeight = layoutParams.height;
                setDimensions(DeviceInfo.getScreenWidth(), viewHeight);
                polyView.setLayoutParams(layoutParams);
                return true;
            }
            return false;
        }

        @Override
        public void animateHeight(boolean shrink) {
            int current = polyView.getLayoutParams().height;
            final int target;
            if (shrink) {
                target = defaultHeight;
            } else {
                target = getMinHeight();
            }
            // Uses the same duration rule as updateViewHeight and cancels any running height
            // animation first, so only one animator drives the PolyView.
            int needTime = Math.abs(current - target) / DIVISOR;
            needTime += BASE_DURATION;
            cancelHeightAnimation();
            heightAnimator = ValueAnimator.ofInt(current, target);
            heightAnimator.setDuration(needTime);
            heightAnimator.setInterpolator(new FastOutLinearInInterpolator());
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    if (polyView != null) {
                        ViewGroup.LayoutParams lp = polyView.getLayoutParams();
                        viewHeight = lp.height = h;
                        setDimensions(DeviceInfo.getScreenWidth(), viewHeight);
                        polyView.setLayoutParams(lp);
                    }
                }
            });
            heightAnimator.start();
        }

    }
}
