/*
 * Drives a video player screen by sitting between a PlayerImpl, a PlayerUi and a
 * PlayerStateCallback. The constructor builds the handler, the trackers, the shared
 * PlayerStateFlags and the UI chosen by PlayerMode. bindPlayer then attaches the player listeners,
 * which update those flags, record PlayerStatistics and forward outcomes to the callback. Activity
 * lifecycle methods and network checks read and set flags such as hostPaused, restartOnResume and
 * resumeOnUnlock to decide whether to pause or restart. A weakly referenced Handler runs the
 * delayed work: progress ticks, controller hiding, error retry, load timeout and the loading tip.
 * setPlayLogicEventHandler must be called before getPlayData, attachToContainer or release,
 * because those use the event handler to reach play data or the mediator.
 */
package com.daldevik.gesture;

import video.network.NetworkType;

import android.app.Activity;
import android.app.KeyguardManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanveto.push.PushClient;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.cache.CacheModule;
import com.daldevik.player.state.CommentCache;
import com.daldevik.module.primaryplayer.PlayerMode;
import com.daldevik.module.primaryplayer.PlayerModuleFacade;
import com.daldevik.module.primaryplayer.NativePlayerModule;
import com.daldevik.module.primaryplayer.PlayerStateCallback;
import com.daldevik.module.primaryplayer.PrimaryPlayerHook;
import com.daldevik.player.MediaInfo;
import com.daldevik.player.playimpl.ExtraCallBack;
import com.daldevik.player.playimpl.PlayerImpl;
import com.daldevik.simpleplayer.PlayDataCenter;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.AppStateChecker;
import com.kg.v1.common.FeatureFlags;
import com.kg.v1.common.PreferenceManager;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.monitor.DeliverPositionConfig;
import com.kg.v1.monitor.PlaybackBufferChecker;
import com.kg.v1.monitor.PlaybackUtils;
import com.kg.v1.monitor.PlayerStateFlags;
import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventHandler;
import com.kg.v1.player.event.PlayEventListener;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;
import com.kg.v1.stat.PlayerStatistics;
import com.app.common.core.BusinessModule;

import java.lang.ref.WeakReference;

import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.util.AppUtils;
import video.core.PlayerCoreLib;
import video.core.callback.PlayerConfig;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.stat.StatManager;
import video.perfection.com.commonbusiness.stat.StatParams;
import video.perfection.com.playercore.ui.AbsUiPlayerTipLayer;
import video.perfection.com.playermodule.R;

public class PlayerUiLogicManager {

    /**
     * Delay before MSG_AUTO_NEXT is posted when the auto-play-next condition event carries a true
     * flag; 10 * 1000 gives 10,000 ms.
     */
    public static final int PLAY_WAIT_MS = 10 * 1000;

    private static final String TAG = "PlayerUiLogicManager";
    public static final int STATE_NONE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    /**
     * Host activity, used for window keep-screen-on flags, the keyguard service, string resources
     * and building the UI in initComponents.
     */
    private Activity activity;

    /**
     * Posted 100 ms after a prepare in the cases checked at the end of PreparedListener; stopPlay
     * and reportPlayEnd remove it so a stale first-frame call cannot run after playback ends.
     */
    private static final int MSG_END_PLAY = 153;
    private static final int PROGRESS_INTERVAL_MS = 100;

    /**
     * Progress tick: the handler re-posts it every ONE_SECOND_MS for as long as updateProgress
     * returns true.
     */
    private static final int MSG_PROGRESS = 0x100;
    private static final int ONE_SECOND_MS = 1000;
    private static final int HIDE_DELAY_MS = 5 * 1000;
    private static final int MSG_HIDE_CONTROLLER = 0x101;

    private static final int MSG_PLAY_ERROR = 0x102;
    private static final int ERROR_RETRY_DELAY_MS = 100;

    /**
     * Option key passed to player.setOption; the returned int is the current source, and
     * getDebugInfo treats 1 and 2 as distinct labels and anything else as the default label.
     */
    private static final int QUERY_PLAY_SOURCE = 0x103;
    private static final int PROGRESS_DELAY_MS = 500;
    /**
     * Option key passed to player.setOption in getDebugInfo; the result is shown with an "ms"
     * suffix.
     */
    private static final int QUERY_LOAD_COST = 0x104;
    private static final int MSG_RESERVED = 0x105;
    private static final int MSG_TIMEOUT = 0x106;
    private static final int MSG_AUTO_NEXT = 0x107;
    private static final int MSG_NOTIFY_NEXT = 0x108;
    private static final int MSG_NOTIFY_ERROR = 0x109;
    private static final int MSG_LOADING = 0x10a;
    /**
     * Converts the timeout preferences, which are stored in seconds, into milliseconds in
     * startTimeoutTimer.
     */
    private static final int TIMEOUT_UNIT_MS = 1000;

    /**
     * The listener fields are created once in initListeners, handed to each player in bindPlayer,
     * and most are nulled again in release.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingListener;
    private ExtraCallBack extraCallback;
    /**
     * Created in initComponents and never reassigned, so every method posts to or clears it
     * without a null check.
     */
    private PlayerHandler handler;

    /**
     * Chooses the UI class in initComponents, decides in stopPlay and reportPlayEnd whether the
     * window keep-screen-on flag is touched (not in Float), and changes how onNetworkChanged
     * reacts for the BbFriends modes.
     */
    private PlayerMode playMode;
    /**
     * Passed through unchanged to the progress tracker and to every recordPlay statistics call.
     */
    private int playFrom;

    /**
     * Set by setPlayLogicEventHandler; it supplies play data to getPlayData, the mediator to
     * attachToContainer, and receives posted events such as auto_pre_cache_next and user_keyBack.
     */
    private PlayEventHandler playLogicEventHandler;

    private PlayerStateCallback playerCallback;
    private PrimaryPlayerHook primaryListener;

    /**
     * Holds duration and position for the current play; its listener reports buffering changes,
     * and reportPlayEnd reads its position to save the resume point.
     */
    private PlaybackBufferChecker progressTracker;
    private DeliverPositionConfig statTracker;
    private PlayerUi playerView;
    private PlayerImpl player;
    private MediaPlayer.OnInfoListener onInfoListener;
    /**
     * One flags object shared with the UI through setPlayLogicStatus, so the UI and this manager
     * see the same playback state.
     */
    private PlayerStateFlags playLogicStatus;
    /**
     * Mirrors the last visibility passed to updateController.
     */
    private boolean controllerShown;
    /**
     * Counts info events with code 22201 since the last stopPlay; each recordPlay call includes
     * it, and the recycle event gets playCount + 1.
     */
    private int playCount = 0;
    /**
     * Keeps updateProgress from posting auto_pre_cache_next more than once per play; stopPlay
     * clears it.
     */
    private boolean autoPreCacheDone = false;
    /**
     * While true, onStopPlay returns at once and reportPlayEnd does not run on that path.
     */
    private boolean ignoreRemoteOperation = false;

    public void setIgnoreRemoteOperation(boolean ignore) {
        if(Logger.isDebug()) {
            Logger.d("remotePlay", "needIgnoreOperationForRemotePlay = " + ignore);
        }
        ignoreRemoteOperation = ignore;
    }

    /**
     * Keeps only a weak reference to the manager, so delayed messages do not hold it in memory; a
     * message that arrives after the manager is collected is dropped.
     */
    private static class PlayerHandler extends Handler {

        private WeakReference<PlayerUiLogicManager> playerRef;

        PlayerHandler(PlayerUiLogicManager player) {
            super();
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerUiLogicManager player = playerRef.get();
            if (msg != null && player != null) {
                switch (msg.what) {
                case MSG_PROGRESS:
                    // The tick re-arms itself only while updateProgress returns true, that is
                    // while the player is playing; after a pause the loop stays stopped until
                    // scheduleProgressUpdate posts a new tick.
                    if (player.updateProgress()) {
                        sendEmptyMessageDelayed(MSG_PROGRESS, ONE_SECOND_MS);
                    }
                    break;
                case MSG_HIDE_CONTROLLER:
                    player.updateController(false, false);
                    break;
                case MSG_PLAY_ERROR:
                    player.onPlayError();
                    break;
                // MSG_END_PLAY is handled by onRenderingStart, the same path the info listener
                // takes for the rendering-start info code.
                case MSG_END_PLAY:
                    player.onRenderingStart();
                    break;
                case MSG_TIMEOUT:
                    player.onTimeout();
                    break;
                case MSG_AUTO_NEXT:
                    player.onAutoNext();
                    break;
                case MSG_NOTIFY_NEXT:
                    player.notifyPlayerNext();
                    break;
                case MSG_NOTIFY_ERROR:
                    // Only a String payload is forwarded as the error message; any other object is
                    // dropped without a callback.
                    if (msg.obj != null && msg.obj instanceof String) {
                        player.notifyPlayErrorMessage((String) msg.obj);
                    }
                    break;
                case MSG_LOADING:
                    player.showStatus(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Rescales the video to its parent container each time the decoder reports a new size.
     */
    private class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            updateVideoSize();
        }
    }

    /**
     * Both callbacks have empty bodies, so position and deliver notifications from statTracker
     * cause no action here.
     */
    private class EmptyStateListener implements DeliverPositionConfig.DeliverPositionListener {

        @Override
        public void onPositionReached() {

        }

        @Override
        public void onDeliverChanged(boolean firstCome) {

        }
    }

    /**
     * Receives buffering changes from progressTracker: it toggles the loading indicator, records
     * the change, sends the "bfkd" analytics event only when buffering starts, and passes the
     * change on to the callback.
     */
    private class PlayStatusListener implements PlaybackBufferChecker.BufferListener {

        @Override
        public void onBufferStateChanged(boolean isBuffering) {
            playerView.setLoadingVisible(isBuffering);
            PlayerStatistics.getInstance().recordBuffering(isBuffering);
            if (isBuffering) {
                Analytics.onEvent("bfkd");
            }
            if(playerCallback != null) {
                playerCallback.onBufferingChanged(isBuffering);
            }
        }
    }

    /**
     * initComponents runs here, but playLogicEventHandler is still null, so getPlayData returns
     * null until setPlayLogicEventHandler is called.
     */
    public PlayerUiLogicManager(Activity activity, PlayerMode mode, int mFrom) {
        this.activity = activity;
        this.playMode = mode;
        this.playFrom = mFrom;
        initComponents();
    }

    /**
     * The outcome depends only on whether the player is playing at that moment: a playing player
     * is paused and its controls hidden, any other bound player is started.
     */
    protected void onWindowChange(boolean hasFocus) {
        if(player != null) {
            if(player.isPlaying()) {
                pausePlayback();
                updateController(false, false);
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Reacts to three info codes: 22201 closes out one play cycle in the statistics, 22202 stores
     * a state code, and rendering start triggers first-frame handling.
     */
    private class PlayerInfoListener implements MediaPlayer.OnInfoListener {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == 22201) {
                // With extra 2 the loading tip is scheduled after 1000 ms; cancelTimeoutTimer, the
                // error listener and prepare-time cancelling remove it if it is still pending.
                if (extra == 2 && handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_LOADING, 1000);
                }
                PlayDataCenter playData = getPlayData();
                if (playData != null) {
                    int decodeType = -1;
                    int durationMs = -1;
                    int currentSource = getCurrentSource();
                    if (player != null) {
                        decodeType = player.getDecodeType();
                        durationMs = player.getDuration();
                    }
                    // Without a bound player the duration stays -1, so the tracker's stored
                    // duration is used instead.
                    if (-1 == durationMs) {
                        durationMs = progressTracker.getDurationMs();
                    }
                    PlayerStatistics.getInstance().setCurrentRequest(pendingVideoModel != null ? pendingVideoModel : getPlayData().getPlayingVideo());
                    boolean isAlternativePlayer = playerCallback != null && playerCallback.isOnBackupAddress();
                    String videoUrl = null;
                    if (playData.getPlayerInfo() != null) {
                        videoUrl = isAlternativePlayer ? playData.getPlayerInfo().getAlternativeUrl() : null;
                        if (TextUtils.isEmpty(videoUrl)) {
                            videoUrl = playData.getPlayerInfo().getUrl();
                        }
                    }
                    // The duration is passed as both the position and the duration argument, so
                    // this cycle is recorded as played to the end.
                    PlayerStatistics.getInstance().recordPlay(playData.getPlayingVideo(), true,
                            durationMs, durationMs, playLogicStatus.getState(),
                            isAlternativePlayer ? 1 : 0, videoUrl, getRetryCount(), decodeType,
                            playCount, playFrom, currentSource);
                    playLogicStatus.softReset();
                    playLogicStatus.reset();

                    if(playerCallback != null) {
                        playerCallback.resetRetryCount();
                    }

                    if (playLogicEventHandler != null) {
                        PlayEventArgs args = new PlayEventArgs();
                        // playCount is still the old value here because it is incremented only
                        // after this block, so the event carries the count including this cycle.
                        args.setValue(playCount + 1);
                        playLogicEventHandler.postEvent(PlayEvent.player_recycle_play, args);
                    }

                    // Extra 2 flushes and marks the statistics ready; any other extra sets the
                    // buffering flag and clears the active flag, so a later prepare sees the
                    // buffering flag already set.
                    if (extra == 2) {
                        PlayerStatistics.getInstance().flush();
                        PlayerStatistics.getInstance().markReady();
                    } else {

                        playLogicStatus.setBuffering(true);
                        playLogicStatus.setActive(false);
                        PlayerStatistics.getInstance().recordResume();
                    }
                    Analytics.onEvent("zdcfbf");
                }
                // Incremented even when play data is null, so the count tracks every 22201 event.
                playCount++;
                progressTracker.setEventPending(true);
                progressTracker.setPlayEventPending(true);
            } else if (what == 22202) {
                // A zero extra is stored as -459 so that a zero state keeps meaning that no code
                // was recorded; reportPlayEnd replaces a zero state with -456.
                playLogicStatus.setState(extra == 0 ? -459 : extra);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Rendering start is ignored once the error-shown flag is set.
                if (player != null && !playLogicStatus.isErrorShown()) {
                    onRenderingStart();
                }
            }
            return true;
        }
    }

    /**
     * Returns false when the keyguard service is unavailable, so a missing manager lets playback
     * resume.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager localKeyguardManager = (KeyguardManager) activity.getSystemService(
                Activity.KEYGUARD_SERVICE);
        return localKeyguardManager != null && localKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Clears hostPaused, re-arms the progress tick and either asks for a fresh play request or
     * resumes the bound player. The four resume flags restartOnResume, startDeferred,
     * pausedByWindow and resumeOnUnlock decide whether playback restarts. The first three, along
     * with reloadOnResume, are cleared on every exit.
     */
    public void onResume() {
        playLogicStatus.setHostPaused(false);
        if(Logger.isDebug()) {
            Logger.i(TAG, "resume reStart = "
                        + playLogicStatus.isRestartOnResume() +
                        "; reLoad = " + playLogicStatus.isReloadOnResume());
        }
        // The first tick runs one second later; if the player is not playing by then,
        // updateProgress returns false and the loop stops.
        scheduleProgressUpdate(true);

        // The reloadOnResume flag is set in onStop for decode type 1 and only shows the Loading
        // tip here; it is cleared at the end of this method.
        if (playLogicStatus.isReloadOnResume()) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        }
        // This branch applies only when a callback exists and the playing video reports a file
        // size above 1,000 * 1000 * 1000 bytes and below BusinessModule.getMaxSizeBytes().
        if (playerCallback != null && getPlayData() != null && getPlayData().getPlayingVideo() != null && getPlayData().getPlayingVideo().getFileSize() > 1000 * 1000 * 1000 && getPlayData().getPlayingVideo().getFileSize() < BusinessModule.getMaxSizeBytes()) {
            boolean isAlternativePlayer = playerCallback.isOnBackupAddress();
            String videoUrl = null;
            if (getPlayData().getPlayerInfo() != null) {
                videoUrl = isAlternativePlayer ? getPlayData().getPlayerInfo().getAlternativeUrl() : getPlayData().getPlayerInfo().getUrl();
            }
            if (!TextUtils.isEmpty(videoUrl) && (videoUrl.startsWith("http") || videoUrl.startsWith("https"))) {
                // For an http or https address the current player info is discarded and the
                // callback is asked for a new play request instead of resuming the existing
                // player.
                getPlayData().setPlayerInfo((MediaInfo) null);
                playerCallback.onPlayRequest();
            } else if ((playLogicStatus.isRestartOnResume() || playLogicStatus.isStartDeferred() || playLogicStatus.isPausedByWindow() || playLogicStatus.isResumeOnUnlock()) && null != player) {
                // While the keyguard is up, the resumeOnUnlock flag is left set so onUserPresent resumes
                // playback once the user unlocks.
                if (this.isKeyguardLocked()) {
                    playLogicStatus.setResumeOnUnlock(true);
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "not resume play because present a");
                    }
                } else {
                    playLogicStatus.setResumeOnUnlock(false);
                    startPlayback();
                }
            }
        } else if (!playLogicStatus.isRestartOnResume() && !playLogicStatus.isStartDeferred() && !playLogicStatus.isPausedByWindow() && !playLogicStatus.isResumeOnUnlock() || player == null) {
            if(Logger.isDebug()) {
                Logger.d(TAG, "should re play ? >>>> " + (player == null));
            }
        } else if (this.isKeyguardLocked()) {
            playLogicStatus.setResumeOnUnlock(true);
            if (Logger.isDebug()) {
                Logger.i(TAG, "not resume play because present b");
            }
        } else {
            playLogicStatus.setResumeOnUnlock(false);
            startPlayback();
        }

        // resumeOnUnlock is not cleared here, so a resume deferred by the keyguard survives until
        // onUserPresent or a later onResume.
        playLogicStatus.setReloadOnResume(false);
        playLogicStatus.setRestartOnResume(false);
        playLogicStatus.setStartDeferred(false);
        playLogicStatus.setPausedByWindow(false);
    }

    /**
     * Starts playback only if an earlier onResume found the keyguard locked; the flag is cleared
     * first so a second call does nothing.
     */
    public void onUserPresent() {
        if(Logger.isDebug()) {
            Logger.i(TAG, "user present >> " + (playLogicStatus != null
                    && playLogicStatus.isResumeOnUnlock()));
        }
        if (playLogicStatus != null && playLogicStatus.isResumeOnUnlock()) {
            playLogicStatus.setResumeOnUnlock(false);
            startPlayback();
        }
    }

    public void onPause() {
        // With hostPaused set, a prepare that completes while the host is paused defers its start,
        // using the startDeferred flag.
        playLogicStatus.setHostPaused(true);
        scheduleProgressUpdate(false);
        if(Logger.isDebug()) {
            Logger.i(TAG, "is playing on pause " + (player != null && player.isPlaying()));
        }
        if(player != null && player.isPlaying()) {
            // The restartOnResume flag remembers that this pause came from onPause, so onResume restarts
            // playback.
            playLogicStatus.setRestartOnResume(true);
            pausePlayback();
        }
    }

    public void onAttach() {

    }

    public void onStart() {
    }

    /**
     * Unlike onPause, this does not pause the player; it only marks a reload for decode type 1 and
     * drops a queued error retry.
     */
    public void onStop() {
        if(player != null && player.getDecodeType() == 1) {
            playLogicStatus.setReloadOnResume(true);
        }
        // Stopping cancels an error retry that is still queued by the error listener.
        if (handler.hasMessages(MSG_PLAY_ERROR)) {
            handler.removeMessages(MSG_PLAY_ERROR);
        }
    }

    /**
     * Pending messages are removed first so no delayed handler work runs against the fields nulled
     * below. After this the manager must not be reused: playerView, progressTracker and the event
     * handler are null, and most methods use them without checks. It also expects
     * playLogicEventHandler to be non-null.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playLogicEventHandler.release();
        playerView.show();
        onCompletionListener = null;
        onBufferingListener = null;
        onErrorListener = null;
        onPreparedListener = null;
        player = null;
        progressTracker = null;
        playerView = null;
        playLogicEventHandler = null;
        playerCallback = null;
        statTracker = null;
        extraCallback = null;
    }

    public void hideUi() {
        playerView.hide();
    }

    public void setPlayerCallback(PlayerStateCallback callback) {
        playerCallback = callback;
    }

    /**
     * Runs once the player is ready, or directly from postPrepared with a null MediaPlayer. It
     * cancels the load timeout, sets the buffering flag, applies the size and duration, and then
     * starts, defers or holds playback. On a first prepare it restores the saved position.
     */
    private class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            PlayDataCenter playData = getPlayData();
            // Prepare events that arrive after release or unbindPlayer, or before play data
            // exists, are dropped.
            if (player == null || progressTracker == null || playerView == null
                    || playData == null || playData.getPlayingVideo() == null) {
                Logger.d(TAG, "ignore on prepared message");
                return;
            }
            cancelTimeoutTimer();

            PlayerStatistics.getInstance().recordPrepared();
            // Read before the next line sets the flag, so this is true only if the buffering flag
            // was already set, for example by an earlier prepare or a 22201 info event since the
            // last reset.
            boolean hasPlayed = playLogicStatus.isBuffering();
            playLogicStatus.setBuffering(true);
            playLogicStatus.setActive(false);
            updateVideoSize();
            int durationMs = player.getDuration();
            progressTracker.setDurationMs(durationMs);
            progressTracker.setPlayType(playFrom);
            progressTracker.setPlayerInfo(playData);
            // When prepared while backgrounded, the startDeferred flag is set and playback stays paused,
            // so onResume starts it later.
            if (playLogicStatus.isHostPaused()) {
                playLogicStatus.setStartDeferred(true);
                pausePlayback();
            } else {
                // A first prepare always starts. A repeat prepare starts only if
                // checkNetworkAllowed passes, and that check shows the no-network or cellular tip
                // when it fails. PlayerModuleFacade.released records which way it went.
                if (!hasPlayed || checkNetworkAllowed(2, false, false)) {
                    PlayerModuleFacade.released = false;
                    startPlayback();
                } else {
                    PlayerModuleFacade.released = true;
                }
                // The first progress tick comes after 500 ms instead of the usual one second, then
                // the loop continues at one-second steps.
                scheduleProgressUpdate();
                toggleController(true);
            }
            if (!hasPlayed) {
                String path = playData.getPlayingVideo().getVideoId();
                // With a null MediaPlayer, which is the postPrepared path, the stored count is
                // ignored and only the request's own play position is used. Example: stored 30000
                // and request 12000 give 30000; with a duration of 60000 this seeks, but with
                // 33000 it does not, since 30000 is not below 28000.
                int savedPosition = Math.max(mp != null ? PlaybackUtils.getCount(path) : 0,
                        playData.getPlayingVideo().getPlayPosition());
                // Only resume when the saved position is not within the last five seconds
                if (savedPosition > 0 && savedPosition < player.getDuration() - 5000) {
                    setSeekPosition(savedPosition);
                }
            }

            // Fills the display duration from the player only when the request has none yet.
            if (TextUtils.isEmpty(playData.getPlayingVideo().getDuration())) {
                playData.getPlayingVideo().setDuration(AppUtils.formatDuration(player.getDuration()));
            }
            // The first-frame handling also runs from a 100 ms timer when the error-shown flag is
            // set, when decode type 1 runs below API 17, or when any other decode type runs with a
            // configured max retry below 10090.
            if (playLogicStatus.isErrorShown() ||
                    player.getDecodeType() == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                    player.getDecodeType() != 1 && PlayerConfig.getInstance().getMaxRetry() < 10090) {
                handler.sendEmptyMessageDelayed(MSG_END_PLAY, 100);
            }
        }
    }

    /**
     * Ends the play first, which releases the player, then informs the callback;
     * onPlayFinishedHandled runs only when handleBackKey did not post a back-key event.
     */
    private class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            reportPlayEnd();
            if(playerCallback != null) {
                playerCallback.onPlayComplete();
            }
            if (!handleBackKey()) {
                onPlayFinishedHandled(true);
            }
        }
    }

    /**
     * Forwards the buffered percentage to the UI, if it still exists.
     */
    private class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if(playerView != null) {
                playerView.onBufferProgress(percent);
            }
        }
    }

    private class PlayerExtraCallback implements ExtraCallBack {

        /**
         * Returns the first downloaded file path for the playing video and stores it on the
         * request, or null when there is no video id or no non-empty first path.
         */
        @Override
        public String queryLocalPath() {
            String localPath = null;
            PlayDataCenter playData = getPlayData();
            if (playData != null) {
                PlayRequest videoModel = playData.getPlayingVideo();
                if (videoModel != null && !TextUtils.isEmpty(videoModel.getVideoId())) {
                    String[] localPaths = DownloadCenter.getLocalPaths(videoModel.getVideoId());
                    if (localPaths != null && localPaths.length >= 1 && !TextUtils.isEmpty(localPaths[0])) {
                        localPath = localPaths[0];
                        videoModel.setLocalPath(localPath);
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "query and set videoModel.setLocalVideoPath");
                        }
                    }
                }
            }
            return localPath;
        }

        @Override
        public void onPlayStatusChange(int playStatus) {

        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            if(Logger.isDebug()) {
                Logger.i(TAG, "what = " + what + "; arg1 = " + arg1 + "; arg2 = " + arg2 + "; obj = " + obj);
            }
            // Each listed code feeds one statistics field; codes 1023 to 1025 are recorded twice,
            // once as "code:arg1" and once as the bare code, and unlisted codes are only logged.
            switch (what) {
            case 1022:
                PlayerStatistics.getInstance().recordServerIp(String.valueOf(obj));
                break;
            case 1023:
            case 1024:
            case 1025:
                PlayerStatistics.getInstance().recordEvent(what + ":" + arg1);
                PlayerStatistics.getInstance().recordEvent(what);
                break;
            case 1029:
                PlayerStatistics.getInstance().recordSource(String.valueOf(obj));
                break;
            case 1030:
                PlayerStatistics.getInstance().recordCode(arg1);
                break;
            default:
                break;
            }
        }
    }

    private class PlayLogicEventAdapter extends PlayEventHandler {

        public PlayLogicEventAdapter(PlayEventListener listener) {
            super(listener);
        }

        @Override
        protected Object resolveValue(PlayDataKey key) {
            // Supplies the current player, which may be null, for the play_videoView key and null
            // for every other key.
            return PlayDataKey.play_videoView == key ? getPlayer() : null;
        }

        @Override
        protected void handleEvent(PlayEvent event, PlayEventArgs args) {
            // Remembers the currently playing video as pending and clears the current one;
            // statistics, the saved position and pausePlayback prefer the pending model until
            // reportPlayEnd sets it back to null.
            if (event == PlayEvent.user_playNewVideoFromOnNewIntent) {
                PlayDataCenter playData = getPlayData();
                if (playData != null) {
                    pendingVideoModel = playData.getPlayingVideo();
                    playData.setCurrentVideo(null);
                }
            } else if (event != PlayEvent.user_changePlayerViewStatus
                    && PlayEvent.auto_play_next_condition_change == event
                    && playLogicStatus.isAdShowing() && !playLogicStatus.isPreloaded()) {
                playLogicStatus.setPreloaded(true);
                if (args.getFlag()) {
                    handler.sendEmptyMessageDelayed(MSG_AUTO_NEXT, PLAY_WAIT_MS);
                } else {
                    removeSwitchMessage();
                }
            }
        }
    }

    /**
     * Acts only when the flags report no network connection and the UI exists; otherwise the error
     * is logged and ignored. It always returns true.
     */
    private class ErrorListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if(Logger.isDebug()) {
                Logger.d(TAG, "error what = " + what + "; extra =" + extra);
            }
            if (!playLogicStatus.isNetworkConnected() && playerView != null) {
                // A zero code is stored as -459, the same mapping the info listener uses, so
                // reportPlayEnd does not replace it with -456.
                playLogicStatus.setState(what == 0 ? -459 : what);
                // A fallback is recorded only when preloading is disabled, the current source is 2
                // and the buffering flag is not set.
                if (!PlayerCoreLib.isPreLoadEnabled() && getCurrentSource() == 2 && !playLogicStatus.isBuffering()) {
                    PlayerStatistics.getInstance().recordFallback();
                }
                // Drops a pending loading tip so it cannot appear after the error.
                handler.removeMessages(MSG_LOADING);
                // Bursts of errors are coalesced: at most one retry is pending and it runs 100 ms
                // later, unless onStop cancels it first.
                if (!handler.hasMessages(MSG_PLAY_ERROR)) {
                    handler.sendEmptyMessageDelayed(MSG_PLAY_ERROR, ERROR_RETRY_DELAY_MS);
                }
            } else {
                Logger.d(TAG, "should ignore error msg");
            }
            return true;
        }
    }

    /**
     * Each listener here was built in initListeners. A timeout of -1 skips the load timeout. Any
     * other value arms the timer, but its length comes from the network-type preferences, not from
     * this argument.
     */
    public void bindPlayer(PlayerImpl player, int timeout) {
        this.player = player;
        this.player.setOnCompletionListener(onCompletionListener);
        this.player.setOnPreparedListener(onPreparedListener);
        this.player.setOnErrorListener(onErrorListener);
        this.player.setOnVideoSizeChangedListener(onVideoSizeListener);
        this.player.setOnBufferingUpdateListener(onBufferingListener);
        this.player.setExtraCallback(extraCallback);
        this.player.setOnInfoListener(onInfoListener);

        if (-1 != timeout) {
            startTimeoutTimer();
        }
    }

    /**
     * Only the reference is dropped; the listeners stay attached to the old player, and their
     * callbacks check for a null player or return early.
     */
    public void unbindPlayer() {
        this.player = null;
    }

    /**
     * Sets the error-shown flag and then runs the prepare logic with a null MediaPlayer. The flag
     * makes the info listener skip rendering start and forces the MSG_END_PLAY timer, and
     * reportPlayEnd clears CommentCache because of it. Posting with zero delay runs the task after
     * the current message finishes, not inline.
     */
    public void postPrepared() {
        Runnable postTask = new Runnable() {

            @Override
            public void run() {
                playLogicStatus.setErrorShown(true);
                onPreparedListener.onPrepared(null);
            }
        };
        if (playerView != null) {
            playerView.getView().postDelayed(postTask, 0);
        } else {
            handler.postDelayed(postTask, 0);
        }
    }

    /**
     * Same as showStatusWithCode with error code 0 and count 0; nothing is shown once release has
     * nulled the UI.
     */
    public void showStatus(AbsUiPlayerTipLayer.TipLayerType statusType, String msg,
                           boolean isUserOperate) {
        showStatusWithCode(0, statusType, msg, 0, isUserOperate);
    }

    public void showStatusWithCode(int errorCode, AbsUiPlayerTipLayer.TipLayerType status,
                                   String message, int count, boolean isUserClick) {
        if (playerView != null) {
            playerView.onTipEvent(errorCode, status, message, count, isUserClick);
        }
    }

    /**
     * Copies the cellular-allowed flag into tsForced, which lets checkNetworkAllowed pass on
     * cellular, and clears the landscape flag. Playback restarts only if the completed flag is set
     * or the player is prepared; the return value reports whether it did.
     */
    public boolean resumeFromError() {
        boolean result = false;
        playLogicStatus.setTsForced(FeatureFlags.mobileNetPlayAllowed);
        playLogicStatus.setLandscape(false);
        if (playLogicStatus.isCompleted() || (player != null && player.isPrepared())) {
            playLogicStatus.setCompleted(false);
            startPlayback();
            result = true;
        }
        return result;
    }

    public void setPrimaryListener(PrimaryPlayerHook listener) {
        primaryListener = listener;
    }

    public void bindPlayData() {
        playerView.setPlayData(getPlayData());
    }

    /**
     * Resets per-play state before a new play or teardown: it cancels the end-play, timeout,
     * loading and auto-next messages, zeroes playCount and the pre-cache flag, resets flags and
     * trackers, and stops the progress tick. pauseState 0 also flushes statistics. The UI is
     * destroyed last.
     */
    public void stopPlay(int pauseState) {
        if (playMode != PlayerMode.Float) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        handler.removeMessages(MSG_END_PLAY);
        cancelTimeoutTimer();
        removeSwitchMessage();
        playCount = 0;
        autoPreCacheDone = false;
        playLogicStatus.reset();
        progressTracker.reset();
        statTracker.onStart();
        scheduleProgressUpdate(false);

        switch (pauseState) {
        case 0:
            PlayerStatistics.getInstance().flush();
            break;
        default:
            break;
        }
        playerView.onDestroy();
    }

    /**
     * -1 means no player is bound; otherwise the value comes from the player's source query.
     */
    private int getCurrentSource() {
        if (player != null) {
            return player.setOption(QUERY_PLAY_SOURCE, null);
        }
        return -1;
    }

    /**
     * Video that was playing when a new-intent play arrived; the statistics and saved position use
     * it in place of the current video until reportPlayEnd clears it.
     */
    private PlayRequest pendingVideoModel;

    /**
     * Closes out the current play. It cancels timers and returns early unless the buffering or
     * active flag is set, and in that case pendingVideoModel and the flags are left untouched.
     * Otherwise it releases the player and records one statistics entry: a played entry when
     * buffering, or a failed load when only active.
     */
    private void reportPlayEnd() {
        handler.removeMessages(MSG_END_PLAY);
        cancelTimeoutTimer();
        removeSwitchMessage();
        scheduleProgressUpdate(false);
        if (!playLogicStatus.isBuffering() && !playLogicStatus.isActive()) {
            if(Logger.isDebug()) {
                Logger.d("remotePlay", "ignore onEndPlay because i'm not perform play action");
            }
            return;
        }
        if (playMode != PlayerMode.Float) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (playerView != null) {
            playerView.onPause();
        }
        // Read here because getCurrentSource returns -1 once the player below has been released
        // and nulled.
        int currentSource = getCurrentSource();

        int decodeType = -1;
        if (player != null) {
            View playerView = player.getVideoView();
            // The video view is detached from its parent before release so the container holds no
            // stale surface.
            if (playerView != null && playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeAllViews();
            }
            // The decode type must be read before the player is released and nulled.
            decodeType = player.getDecodeType();
            player.release(true);
            player = null;
        }
        if(Logger.isDebug()) {
            Logger.d("remotePlay", "mPlayLogicStatus.isHasPlay() = " + playLogicStatus.isBuffering() + ", mPlayLogicStatus.isPreparePlay() = " + playLogicStatus.isActive());
        }
        int retryCount = 0;
        if (playLogicStatus.isBuffering() || playLogicStatus.isActive()) {
            retryCount = getRetryCount();
            AppContext.playStatus = -1;
            PushClient.shared().reportState(AppStateChecker.isActive(AppContext.getContext()) ? 1 : 2);
        }
        if (playLogicStatus.isErrorShown()) {
            CommentCache.getInstance().clear();
        }

        // When pendingVideoModel is null, getPlayData() and its playing video must be non-null
        // here. The position saved under the video id is what PreparedListener reads back through
        // PlaybackUtils.getCount on a later first prepare.
        if (playLogicStatus.isBuffering()) {
            PlayerStatistics.getInstance().setCurrentRequest(pendingVideoModel != null ? pendingVideoModel : getPlayData().getPlayingVideo());
            PlayDataCenter playData = getPlayData();
            String path = pendingVideoModel != null ? pendingVideoModel.getVideoId() : playData.getPlayingVideo().getVideoId();
            PlaybackUtils.saveCount(path, progressTracker.getPosition());
            boolean isAlternativePlayer = playerCallback != null && playerCallback.isOnBackupAddress();
            String videoUrl = null;
            if (playData.getPlayerInfo() != null) {
                videoUrl = isAlternativePlayer ? playData.getPlayerInfo().getAlternativeUrl() : null;
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = playData.getPlayerInfo().getUrl();
                }
            }

            // The pre-cache module is cleared only for pre-cache mode 1, source 0 and a play that
            // used pre-cache according to the statistics.
            if (1 == PlaybackUtils.getPreCacheMode() && currentSource == 0 && PlayerStatistics.getInstance().hasPreCache()) {
                CacheModule cacheModule = (CacheModule) ModuleManager.getInstance().getProvider(
                        "component.bobo.preCache");
                if (cacheModule != null) {
                    cacheModule.clearAll();
                }
            }

            if(Logger.isDebug()) {
                Logger.d("remotePlay", "第几次重试 ： " + isAlternativePlayer + "， 第几次重复播放 ： " + playCount);
            }
            if (pendingVideoModel != null) {
                pendingVideoModel.getVideoId();
            } else {
                playData.getPlayingVideo().getVideoId();
            }
            PlayerStatistics.getInstance().recordPlay(pendingVideoModel != null ? pendingVideoModel : playData.getPlayingVideo(), true, progressTracker.getPosition(), progressTracker.getDurationMs(),
                    playLogicStatus.getState(), isAlternativePlayer ? 1 : 0, videoUrl,
                    retryCount, decodeType, playCount, playFrom, currentSource);
            FeatureFlags.playStatus = false;
        } else if (playLogicStatus.isActive()) {
            PlayDataCenter playData = getPlayData();
            boolean isAlternativePlayer = playerCallback != null && playerCallback.isOnBackupAddress();
            String videoUrl = null;
            if (isAlternativePlayer) {
                videoUrl = playData.getPlayerInfo() != null ? playData.getPlayerInfo().getAlternativeUrl() : null;
            } else {
                videoUrl = playData.getPlayerInfo() != null ? playData.getPlayerInfo().getUrl() : null;
            }
            if (pendingVideoModel != null) {
                pendingVideoModel.getVideoId();
            } else {
                playData.getPlayingVideo().getVideoId();
            }

            // A missing error state is recorded as -456
            PlayerStatistics.getInstance().recordPlay(pendingVideoModel != null ? pendingVideoModel : playData.getPlayingVideo(), false, 0, 0,
                    playLogicStatus.getState() == 0 ? -456 :
                            playLogicStatus.getState(), isAlternativePlayer ? 1 : 0, videoUrl,
                    retryCount, decodeType, playCount, playFrom, currentSource);
            FeatureFlags.playStatus = false;
        }
        // Clearing the pending video here means the next play falls back to the current playing
        // video.
        pendingVideoModel = null;
        playLogicStatus.softReset();
    }

    private int getRetryCount() {
        return 0;
    }

    /**
     * Public entry to reportPlayEnd; while ignoreRemoteOperation is set the end is not reported on
     * this path.
     */
    public void onStopPlay() {
        if(ignoreRemoteOperation) {
            if(Logger.isDebug()) {
                Logger.d("remotePlay", "ignore onStopPlay");
            }
            return ;
        }
        reportPlayEnd();
    }

    /**
     * Returns true without checks for offline play or when no play data exists. Otherwise Wi-Fi
     * passes, no network shows the NetNone tip and returns false, and cellular passes only if
     * tsForced or the autoPlayOnCellularNetwork preference is set, else it shows StopLoad4NetWork.
     * isBuffering is passed as the tip's user-operation argument; state 1 also sends extra event
     * 10089 to the UI.
     */
    public boolean checkNetworkAllowed(int state, boolean isBuffering, boolean isAlternativeMode) {
        boolean networkAllowed = false;
        PlayDataCenter playData = getPlayData();
        if (playData != null && !playData.isOfflinePlay()) {
            if (state == 1 && playerView != null) {
                playerView.onExtraEvent(10089);
            }

            NetworkType type = NetworkUtils.getNetworkState(AppContext.getContext());
            if (type == NetworkType.OFF) {
                showStatus(AbsUiPlayerTipLayer.TipLayerType.NetNone, AppContext.getContext().getString(R.string.net_tip_no_connect),
                        isBuffering);
            } else if (type == NetworkType.WIFI) {
                networkAllowed = true;
            } else if (!playLogicStatus.isTsForced()
                    && !PreferenceManager.getInstance().getBoolean("autoPlayOnCellularNetwork", false)) {
                showStatus(AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork, null, isBuffering);
            } else {
                networkAllowed = true;
            }
        } else {
            networkAllowed = true;
        }
        return networkAllowed;
    }

    /**
     * Shows a tip for no network and for Wi-Fi. On cellular a tip appears only when mobile play is
     * not allowed and no remote player exists; otherwise nothing is shown.
     */
    public void onNetworkStateCheck() {
        NetworkType type = NetworkUtils.getNetworkState(AppContext.getContext());
        if (type == NetworkType.OFF) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.NetNone, null, true);
        } else if (type == NetworkType.WIFI) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.NetWifi, null, true);
        } else if (!FeatureFlags.mobileNetPlayAllowed && !NativePlayerModule.hasRemotePlayer()) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork, null, true);
        }
    }

    public void showController() {
        playerView.onResume();
    }

    public void sendPlayerEvent(Object... params) {
        if(playerView != null) {
            playerView.onExtraEvent(params);
        }
    }

    public boolean isUiReady() {
        return playerView.isShowing();
    }

    public boolean isViewShowing() {
        return playerView != null && playerView.isPlaying();
    }

    /**
     * Returns true in every path except the BbFriends auto-play case below, which returns false.
     * Example: outside the BbFriends modes with the buffering flag unset, only a network tip is
     * shown, and only if the UI reports playing.
     */
    public boolean onNetworkChanged() {
        boolean handled = false;
        if (!playLogicStatus.isBuffering() && playMode != PlayerMode.BbFriendsFeed && playMode != PlayerMode.BbFriends) {
            Logger.d(TAG, "ignore network change, because not play");
            if (playerView != null && playerView.isPlaying()) {
                onNetworkChangedInternal(false);
            }
            handled = true;
        } else {
            if (checkNetworkAllowed(3, false, false)) {
                // With the network allowed and the player prepared, tip event 3 goes to the UI and
                // playback restarts only if an earlier network loss set the completed flag.
                if (player != null && player.isPrepared()) {
                    playerView.onTipEvent(3, null, null, 0, false);
                    if (playLogicStatus.isCompleted()) {
                        playLogicStatus.setCompleted(false);
                        startPlayback();
                    }
                } else {
                    if (playLogicStatus.isLandscape()) {
                        playLogicStatus.setLandscape(false);
                    }
                    if (!playLogicStatus.isBuffering() && !playLogicStatus.isActive()
                            && (playMode == PlayerMode.BbFriendsFeed || playMode == PlayerMode.BbFriends)) {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, "auto play by network change");
                        }
                        // Returns false so the caller can start auto play in the BbFriends modes
                        // when nothing is buffering or active.
                        return handled;
                    }
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "ignore network change, user action play is going on");
                    }
                    if (playLogicStatus.isBuffering() && playLogicStatus.isTsForced()) {
                        Logger.d(TAG, "ignore network change, this maybe is system video view wait for resume");
                    } else {
                        onNetworkChangedInternal(false);
                    }
                }
            } else if (playLogicStatus.isBuffering()) {
                // On a disallowed network while buffering, a playing player is paused and the
                // completed flag marks it for restart when the network is allowed again.
                if (player != null && player.isPlaying()) {
                    playLogicStatus.setCompleted(true);
                    pausePlayback();
                }
            } else if (playLogicStatus.isActive()) {
                playLogicStatus.setLandscape(true);
                if(playerCallback != null) {
                    playerCallback.onStopRequired();
                }
            } else if (getPlayData() != null && getPlayData().getPlayingVideo() != null) {
                onNetworkChangedInternal(false);
            } else {
                Logger.d(TAG, "ignore network change");
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Shows the tip matching the current network type; unlike onNetworkStateCheck, cellular always
     * shows StopLoad4NetWork.
     */
    private void onNetworkChangedInternal(boolean isUserClick) {
        NetworkType type = NetworkUtils.getNetworkState(AppContext.getContext());
        if (type == NetworkType.OFF) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.NetNone, null, isUserClick);
        } else if (type == NetworkType.WIFI) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.NetWifi, null, isUserClick);
        } else {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork, null, isUserClick);
        }
    }

    /**
     * Replaces anything already in the container with the UI view at full size, then wires the UI
     * to the event handler's mediator, which must already be set.
     */
    public void attachToContainer(ViewGroup container) {
        container.removeAllViews();
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(playerView.getView(), params);
        playerView.setMediator(playLogicEventHandler.getMediator());
    }

    public PlayerImpl getPlayer() {
        return player;
    }

    public boolean isFullscreen() {
        return false;
    }

    public PlayerStateFlags getPlayLogicStatus() {
        return playLogicStatus;
    }

    /**
     * Both flags are also cleared by onResume, so a window pause can be finished by either path.
     */
    public void onPlayWindowChange(boolean windowFocus) {
        // Gaining focus while playing pauses and sets the pausedByWindow flag; losing focus restarts only
        // a pause made here.
        if (windowFocus && player != null && player.isPlaying()) {
            playLogicStatus.setPausedByWindow(true);
            pausePlayback();
        } else if (!windowFocus && playLogicStatus.isPausedByWindow()) {
            playLogicStatus.setPausedByWindow(false);
            startPlayback();
        }
    }

    /**
     * The first argument of updateController becomes the controls' visibility. With ignoreDelayed
     * true the controls are shown and no hide is armed. Otherwise, while flags are missing or
     * buffering, they are hidden and a hide message is armed if the player is playing.
     */
    protected void toggleController(boolean ignoreDelayed) {
        if (ignoreDelayed || playLogicStatus == null || playLogicStatus.isBuffering()) {
            updateController(ignoreDelayed, !ignoreDelayed ? isPlayingNow() : true);
        } else {
            Logger.d(TAG, "ignore show controller view cmd");
        }
    }

    /**
     * Acts only when a controller hide is pending: the hide is cancelled, and unless what is 1 it
     * is re-armed for a fresh five seconds.
     */
    public void onBufferingUpdate2(int what) {
        if (handler.hasMessages(MSG_HIDE_CONTROLLER)) {
            handler.removeMessages(MSG_HIDE_CONTROLLER);
            if (what != 1) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, ONE_SECOND_MS * 5);
            }
        }
    }

    /**
     * Always clears the pending tick so two loops never run at once; true re-arms it one second
     * later.
     */
    public void scheduleProgressUpdate(boolean delayed) {
        handler.removeMessages(MSG_PROGRESS);
        if (delayed) {
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, ONE_SECOND_MS);
        }
    }

    private void scheduleProgressUpdate() {
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_DELAY_MS);
    }

    /**
     * player.start and its bookkeeping run only when a player exists and is not playing. The UI
     * lock, keep-screen-on flag and onPlayStarted callback run on every call, so the UI must still
     * exist.
     */
    public void startPlayback() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
                scheduleProgressUpdate(true);
                handler.removeMessages(MSG_HIDE_CONTROLLER);
                // Controls auto-hide five seconds after playback starts.
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, ONE_SECOND_MS * 5);
                PlayerStatistics.getInstance().recordResume();
                AppContext.playStatus = 3;
                PushClient.shared().reportState(3);
            }
        }
        playerView.onLockChanged(true);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if(playerCallback != null) {
            playerCallback.onPlayStarted();
        }
    }

    /**
     * An IllegalStateException from pause is caught so the tick, controller and state updates
     * still run. The pending or current video must be non-null when the player was playing. Like
     * startPlayback, the UI lock, window flag and callback run even when nothing was paused.
     */
    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            try {
                player.pause();
            } catch (IllegalStateException e) {

            }

            scheduleProgressUpdate(false);
            updateController(false,  false);
            PlayerStatistics.getInstance().setCurrentRequest(pendingVideoModel != null ? pendingVideoModel : getPlayData().getPlayingVideo());
            AppContext.playStatus = 3;
            PushClient.shared().reportState(3);
        }
        playerView.onLockChanged(false);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (playerCallback != null) {
            playerCallback.onPlayPaused();
        }
    }

    /**
     * Sends one analytics record for a failed play, using empty strings for missing fields. A
     * non-zero error code from the statistics wins over the flag state. The follow-up event name
     * depends on whether the buffering flag was set.
     */
    public void reportPlayError() {
        PlayDataCenter playData = getPlayData();
        if (playData != null) {
            PlayRequest videoModel = (pendingVideoModel != null ? pendingVideoModel : playData.getPlayingVideo());
            MediaInfo videoRate = playData.getPlayerInfo();
            String videoId = videoModel == null ? null : videoModel.getVideoId();
            String contentId = videoModel == null ? null : videoModel.getContentId();

            boolean isAlternativePlay = playerCallback != null && playerCallback.isOnBackupAddress();
            String videoUrl = null;
            if (isAlternativePlay) {
                videoUrl = videoRate == null ? null : videoRate.getAlternativeUrl();
            } else {
                videoUrl = videoRate == null ? null : videoRate.getUrl();
            }
            String serverIp = PlayerStatistics.getInstance().getServerIp();
            int error = playLogicStatus.getState();
            if (PlayerStatistics.getInstance().getErrorCode() != 0) {
                error = PlayerStatistics.getInstance().getErrorCode();
            }

            StatParams params = StatManager.newParams();
            params.put("video_id", videoId == null ? "" : videoId);
            params.put("content_id", contentId == null ? "" : contentId);
            params.put("video_url", videoUrl == null ? "" : videoUrl);
            params.put("error", error);
            params.put("server_ip", serverIp == null ? "" : serverIp);
            Analytics.send(params);
            if (playLogicStatus.isBuffering()) {
                Analytics.onEvent("bfztsb");
            } else {
                Analytics.onEvent("bfjzsb");
            }
        }
    }

    public void setVideoScale(int width, int height) {
        if (player != null) {
            player.setVideoScale(width, height, false);
        }
    }

    public void setSeekPosition(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Returns null outside debug builds and an empty string when no player is bound. With
     * preloading enabled, the source type from the statistics is used unless it is 0, in which
     * case the player is queried.
     */
    public String getDebugInfo() {
        if (Logger.isDebug()) {
            StringBuilder builder = new StringBuilder();
            PlayerImpl player = getPlayer();
            if (player != null) {
                int decodeType = player.getDecodeType();
                String decodeStr = "未知";
                switch (decodeType) {
                case 1:
                    decodeStr = "系统";
                    break;
                case 2:
                    decodeStr = "软解";
                    break;
                case 3:
                    decodeStr = "硬解";
                    break;
                default:
                    break;
                }
                builder.append("解码方式：").append(decodeStr);
                int currentSource = -1;
                if (PlayerCoreLib.isPreLoadEnabled()) {
                    currentSource = PlayerStatistics.getInstance().getSourceType();
                    if (currentSource == 0) {
                        currentSource = player.setOption(QUERY_PLAY_SOURCE, null);
                    }
                } else {
                   currentSource = player.setOption(QUERY_PLAY_SOURCE, null);
                }
                String sourceStr = "在线视频";
                if (currentSource == 1) {
                    sourceStr = "本地视频";
                } else if (currentSource == 2) {
                    sourceStr = "预加载视频";
                }
                builder.append("; ").append(sourceStr);
                int loadTime = player.setOption(QUERY_LOAD_COST, null);
                builder.append("; 播放器耗时：").append(loadTime).append("ms");
                builder.append("\n预加载方式：").append(PlaybackUtils.getPreCacheMode());
            }
            return builder.toString();
        }
        return null;
    }

    public boolean isControllerShowing() {
        return controllerShown;
    }

    protected boolean isPlayingNow() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * The first non-null result is cached and never refreshed, even if the event handler is
     * replaced. A null result is not cached, so calls made before setPlayLogicEventHandler retry
     * later.
     */
    public PlayDataCenter getPlayData() {
        if (playDataCache == null) {
            playDataCache = playLogicEventHandler ==
                    null ? null : (PlayDataCenter) playLogicEventHandler.getData(PlayDataKey.play_PlayData);
        }
        return playDataCache;
    }

    private PlayDataCenter playDataCache;

    public PlayerMode getPlayMode() {
        return playMode;
    }

    public int getPlayFrom() {
        return playFrom;
    }

    /**
     * BbFriends gets FriendsPlayerUi and every other mode gets SquareVolumeUi. The UI receives the
     * same flags object and a back reference before the listeners are created.
     */
    private void initComponents() {
        handler = new PlayerHandler(this);
        progressTracker = new PlaybackBufferChecker();
        progressTracker.setListener(new PlayStatusListener());
        statTracker = new DeliverPositionConfig(new EmptyStateListener());
        playLogicStatus = new PlayerStateFlags();
        if (playMode == PlayerMode.BbFriends) {
            playerView = new FriendsPlayerUi(getActivity());
        } else if (playMode == PlayerMode.BbFriendsFeed) {
            playerView = new SquareVolumeUi(getActivity());
        } else {
            playerView = new SquareVolumeUi(getActivity());
        }
        playerView.setPlayLogicStatus(playLogicStatus);
        playerView.setPlayerUiLogicManager(this);

        initListeners();
    }

    /**
     * Each listener is created only when its field is null, so repeated calls keep the existing
     * instances.
     */
    private void initListeners() {
        if (onCompletionListener == null) {
            onCompletionListener = new CompletionListener();
        }
        if (onErrorListener == null) {
            onErrorListener = new ErrorListener();
        }
        if (onPreparedListener == null) {
            onPreparedListener = new PreparedListener();
        }
        if (onVideoSizeListener == null) {
            onVideoSizeListener = new VideoSizeListener();
        }
        if (onBufferingListener == null) {
            onBufferingListener = new BufferingUpdateListener();
        }
        if (extraCallback == null) {
            extraCallback = new PlayerExtraCallback();
        }
        if (onInfoListener == null) {
            onInfoListener = new PlayerInfoListener();
        }
    }

    /**
     * Any pending hide is cancelled first. Hiding with auto true arms a new hide after
     * HIDE_DELAY_MS, and that later message calls back here with both false.
     */
    private void updateController(boolean delay, boolean auto) {
        handler.removeMessages(PlayerUiLogicManager.MSG_HIDE_CONTROLLER);
        playerView.onControlsVisibilityChanged(delay);
        controllerShown = delay;
        if (!delay && auto) {
            handler.sendEmptyMessageDelayed(PlayerUiLogicManager.MSG_HIDE_CONTROLLER, PlayerUiLogicManager.HIDE_DELAY_MS);
        }
    }

    private void removeSwitchMessage() {
        handler.removeMessages(MSG_AUTO_NEXT);
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Expects the video view to be attached to a ViewGroup; it scales the video to that
     * container's current width and height.
     */
    private void updateVideoSize() {
        if (player != null) {
            ViewGroup container = (ViewGroup) player.getVideoView().getParent();
            player.setVideoScale(container.getWidth(), container.getHeight(), true);
        }
    }

    private void onPlayFinishedHandled(boolean isUserClick) {
    }

    /**
     * Returns false when no player is playing, which ends the tick loop. When the tracker's
     * updatePosition returns false, the position goes to the UI and the callback. Example: ticks
     * at 500 ms and 1500 ms; the second sees a position of at least 1000 and posts the pre-cache
     * event once.
     */
    private boolean updateProgress() {
        boolean retValue = true;
        if (player != null && player.isPlaying()) {
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            if (!progressTracker.updatePosition(position)) {
                playerView.setVolumeLevel(position);
                if(playerCallback != null) {
                    playerCallback.reportProgress(position, duration);
                }
            }
            statTracker.onProgress();
            // Ask for the next video to be pre-cached once, after the first second of playback
            if (!autoPreCacheDone && position >= 1000) {
                autoPreCacheDone = true;
                if (playLogicEventHandler != null) {
                    playLogicEventHandler.postEvent(PlayEvent.auto_pre_cache_next, null);
                }
            }
        } else {
            retValue = false;
        }
        return retValue;
    }

    /**
     * Runs from the coalesced error retry. It reports the error, then lets the callback retry with
     * code 0, and shows the ErrorRetry tip only if the callback is missing or declines.
     */
    private void onPlayError() {
        reportPlayError();
        boolean handled = false;
        if(playerCallback != null) {
            handled = playerCallback.retryPlay(0, null);
        }
        if (!handled) {
            showStatus(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, getActivity().getResources().getString(R.string.play_tip_error), false);
        }
    }

    private void onAutoNext() {
    }

    /**
     * Asks the callback to retry with code 1027 and no message.
     */
    private void notifyPlayerNext() {
        if (playerCallback != null) {
            playerCallback.retryPlay(1027, null);
        }
    }

    /**
     * Asks the callback to retry with code 1028, passing the error text through.
     */
    private void notifyPlayErrorMessage(String msg) {
        if (playerCallback != null) {
            playerCallback.retryPlay(1028, msg);
        }
    }

    private void startTimeoutTimer() {
        handler.removeMessages(MSG_TIMEOUT);
        // Configured timeout in seconds, never shorter than five seconds
        int timeout = Math.max(TIMEOUT_UNIT_MS *
                (NetworkUtils.getNetworkState(activity) == NetworkType.WIFI
                        ? PreferenceManager.getInstance().getInt("video_view_out_wifi", 20) : PreferenceManager.getInstance().getInt(
                                "video_view_time_out_3g", 20)), 5000);
        // Example: a preference of 20 on Wi-Fi gives 20,000 ms, while a preference of 3 gives 3000
        // ms, which is raised to the 5000 ms minimum.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "timeout = " + timeout);
        }
    }

    /**
     * Also removes the pending loading tip, since a prepare or an end of play makes it obsolete.
     */
    private void cancelTimeoutTimer() {
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_LOADING);
        if (Logger.isDebug()) {
            Logger.i(TAG, "playerControlLogic", "remove timeout message");
        }
    }

    /**
     * Records event -458 and a play error, then lets the callback decide how to handle the slow
     * load; the player itself is not stopped here.
     */
    private void onTimeout() {
        PlayerStatistics.getInstance().recordEvent(-458);
        reportPlayError();
        if (Logger.isDebug()) {
            Logger.d(TAG, "playerControlLogic", "receive timeout message");
        }
        if (playerCallback != null) {
            playerCallback.onLoadingTimeout();
        }
    }

    /**
     * Posts a back-key event only for a local video with an id that is not kept on completion,
     * shown in landscape with an event handler present; the return value tells the completion
     * listener whether that happened.
     */
    private boolean handleBackKey() {
        boolean handled = false;
        PlayDataCenter playData = getPlayData();
        if (playData != null && playData.getPlayingVideo() != null
                && playData.getPlayingVideo().getSourceType() == VideoSourceType.LocalVideo
                && !TextUtils.isEmpty(playData.getPlayingVideo().getVideoId())
                && !playData.isKeepOnComplete()
                && AppUtils.isLandscape(getActivity())
                && playLogicEventHandler != null) {
            playLogicEventHandler.postEvent(PlayEvent.user_keyBack, null);
            handled = true;
        }
        return handled;
    }

    /**
     * Shared by the rendering-start info event and the MSG_END_PLAY timer: the UI resets its tip
     * layers and the callback is told the first frame is shown.
     */
    private void onRenderingStart() {
        if (playerView != null) {
            playerView.reset();
        }
        if(playerCallback != null) {
            playerCallback.onFirstFrameShown();
        }
    }

    /**
     * Must be called before getPlayData, attachToContainer or release, all of which go through
     * this handler.
     */
    public void setPlayLogicEventHandler(PlayEventListener listener) {
        playLogicEventHandler = new PlayLogicEventAdapter(listener);
    }
}
