/*
 * Hosts one shared player and moves its view into whichever card view the outer page asks to play;
 * onCreateView returns the base fragment's view, so the fragment draws nothing of its own.
 * squarePlay stops the previous playback, builds a play request from the card's video, attaches
 * the single reused PolyView into a container the card creates, and starts playback. stopPlay
 * undoes this by detaching the view and clearing the current card, data item, video id and replay
 * counter. Player events reach onPlayerEventSimpleChannel, go to the current card first, and on
 * prepare drive the slide-up guide, a VideoPlayEvent for the signed-in user's own videos, and a
 * re-applied outer pause. The facade is built in onCreateView, follows the fragment lifecycle and
 * is destroyed with the view.
 */
package video.perfection.com.playermodule.player;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.util.Unobfuscatable;
import com.daldevik.player.state.VolumeManager;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PrimaryPlayerView;
import com.daldevik.module.primaryplayer.PlayerEventChannel;
import com.daldevik.module.primaryplayer.PlayerMode;
import com.daldevik.module.primaryplayer.PlayerModuleFacade;
import com.kg.v1.common.PreferenceManager;
import com.kg.v1.monitor.PlaybackUtils;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.stat.PlayerStatistics;

import org.greenrobot.eventbus.EventBus;

import video.util.AppUtils;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.event.VideoPlayEvent;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.playercard.cardview.BaseCardView;
import video.perfection.com.playermodule.playercard.cardview.PlayerCardBaseView;
import video.perfection.com.playermodule.playercard.cardview.PlayerCardView;
import video.perfection.com.playermodule.launcher.PlayerLauncher;

/**
 *  包含了PlayerModuleFacde 和 CardsView
 * */

public class OuterSquarePlayFragment extends Fragment implements Unobfuscatable,PlayerEventChannel, PlayerController {
    private final String TAG = "OuterSquarePlayFragment";

    // save key
    private static final String SAVE_KEY_FOR_WHICH_PAGE = "savedKeyForWhichPage";

    public static final int UI_EVENT_HIDE_PROGRESS = 1;
    public static final int UI_EVENT_SHOW_PROGRESS = 2;

    // UI
    private PolyView mPolyView;
    /**
     * Holds the facade built in onCreateView and is nulled in onDestroyView; the public entry
     * points check it for null, so calls made after the view is gone change nothing.
     */
    private PrimaryPlayerView mPlayerModuleFacade;

    // temporary card item view
    private PlayerCardView mPlayerUiSquareImpl;


    /**
     * Set together with the current card view in squarePlay and cleared with it in stopPlay;
     * onRepeatClickSquareArea compares its identity with the tapped item to tell whether that item
     * is the one already bound.
     */
    private CardDataItemForPlayer mCardDataItemForPlayer;

    // callback for out of player
    private PlayerPositionMapper mOuterSquarePlayCallback;

    // params
    private int mUsedInWhichPage;
    /**
     * Video id of the current play request; the replay guide is shown only while the player
     * statistics still report this same id.
     */
    private String mCurrentPlayVideoId;

    // 手势上滑引导
    private int mVideoPlayTimesInRecommendPlayerPage ;
    /**
     * -1 means not read yet; the first getPlayGestureSlideUpGuideTimes call loads the stored count
     * (default 0) and caches it here.
     */
    private int mPlayGestureSlideUpGuideTimes = -1;

    // 保持播放/暂停状态的变量
    private boolean outerWantPausePlay = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The page id saved by onSaveInstanceState is restored before the facade is built, because
        // the facade constructor takes it.
        if (savedInstanceState != null) {

            mUsedInWhichPage = savedInstanceState.getInt(SAVE_KEY_FOR_WHICH_PAGE);
        }

        // The guard keeps one facade for as long as it is not destroyed; onDestroyView nulls it,
        // so a recreated view gets a new facade.
        if (mPlayerModuleFacade == null) {
            mPlayerModuleFacade = new PlayerModuleFacade(getActivity(), PlayerMode.BbFriendsFeed,mUsedInWhichPage);
            mPlayerModuleFacade.setEventChannel(this);
            mPlayerModuleFacade.onCreate();
        }

        // Nothing is inflated here; the player view is added into card containers by squarePlay.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVE_KEY_FOR_WHICH_PAGE, mUsedInWhichPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mPlayerModuleFacade != null){
            mPlayerModuleFacade.onStart();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        VolumeManager.getInstance().syncVolumeState();

        if (mPlayerModuleFacade != null){
            mPlayerModuleFacade.onResume();
        }

        // set player status
        if (mPlayerUiSquareImpl != null) {


            // The card gets the same event that simpleCmd sends after resuming playback.
            mPlayerUiSquareImpl.dispatchEvent(4);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mPlayerModuleFacade != null)
            mPlayerModuleFacade.onPause();

        if (mPlayerUiSquareImpl != null) {


            // The card gets the same event that simpleCmd sends after pausing playback.
            mPlayerUiSquareImpl.dispatchEvent(3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mPlayerModuleFacade != null)
            mPlayerModuleFacade.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Playback is stopped and the PolyView detached while the facade still exists; only then
        // is the facade destroyed.
        safeStopPlay();


        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.onDestroy();
            // Unhooks this fragment as the facade's event channel before the reference is dropped.
            mPlayerModuleFacade.setEventChannel(null);
            mPlayerModuleFacade = null;
        }
    }

    /**
     * Reads the persisted guide count once and serves later calls from the cached field.
     */
    private int getPlayGestureSlideUpGuideTimes() {
        if (mPlayGestureSlideUpGuideTimes == -1) {
            mPlayGestureSlideUpGuideTimes = PreferenceManager.getInstance().getInt(
                    "video_play_gesture_slide_up_guide_times", 0);
        }
        return mPlayGestureSlideUpGuideTimes;
    }

    /**
     * Updates the cache and writes the count under the same preference key that
     * getPlayGestureSlideUpGuideTimes reads.
     */
    private void setPlayGestureSlideUpGuideTimes(int times) {
        mPlayGestureSlideUpGuideTimes = times;
        PreferenceManager.getInstance().putInt(
                "video_play_gesture_slide_up_guide_times",
                times);
    }


    /**
     * Runs on every prepare for page 18, or for page 6 when the position mapper maps index 3 to 1.
     * Example: the first prepare of a video makes the counter 1 and shows nothing; its replay
     * prepares again, makes it 2 and shows the guide while raising the stored count by one; a
     * third prepare makes it 3 and shows nothing. stopPlay resets the counter to 0.
     */
    private void showGestureSlideupGuideAnimForReplay() {

        final int times = getPlayGestureSlideUpGuideTimes();

        if (mUsedInWhichPage == 18 || (mUsedInWhichPage == 6
                && mOuterSquarePlayCallback != null && mOuterSquarePlayCallback.mapIndex(3) == 1)) {

            // 为了重复播放状态
            mVideoPlayTimesInRecommendPlayerPage ++;

            String currentVideoId = PlayerStatistics.getInstance().getCurrentVideoId();
            if (mCurrentPlayVideoId != null &&
                    mCurrentPlayVideoId.equals(currentVideoId)) {

                // Only BaseCardView cards have the slide-up guide.
                if (mPlayerUiSquareImpl instanceof BaseCardView) {
                    if (mVideoPlayTimesInRecommendPlayerPage == 2) {
                        ((BaseCardView)mPlayerUiSquareImpl).showSlideUpGuide();
                        setPlayGestureSlideUpGuideTimes(times + 1);
                    }
                }
            }
        }
    }

    /**
     * The card sees every event before this fragment reacts to it; the method always returns null.
     */
    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String pFlag, int what, int msg, @Nullable Message pMessage) {


        if (mPlayerUiSquareImpl != null)
            mPlayerUiSquareImpl.onPlayerEventSimpleChannel(pFlag,what,msg,pMessage);


        switch (pFlag) {


            // on player prepare complete event


            case "onPrepare":
            {

                onPrepare();

                break;
            }
            // When the player reports it can pre-cache the next video, the outer mapper is called
            // with index 2.
            case "onCanAutoPreCacheNextVideo":
            {
                if (mOuterSquarePlayCallback != null)
                    mOuterSquarePlayCallback.mapIndex(2);

                break;
            }
        }

        return null;
    }

    private void onPrepare() {
        if (mPlayerUiSquareImpl != null) {


            showGestureSlideupGuideAnimForReplay();

            // Each step down to the uploader's user id is null-checked; a VideoPlayEvent with the
            // video id is posted only when that id equals the signed-in user's id.
            if (mPlayerUiSquareImpl.getCardDataItem() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideo() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideo().getUser() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideo().getVideo() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideo().getUser().getUserId() != null
                    && mPlayerUiSquareImpl.getCardDataItem().getVideo().getUser().getUserId().equals(UserSession.getInstance().getUserId())) {
                EventBus.getDefault().post(new VideoPlayEvent(mPlayerUiSquareImpl.getCardDataItem().getVideo().getVideo().getVideoId()));
            }

            if (Logger.isDebug()) {
                // Debug builds only: hands the player's debug info to the card.
                mPlayerUiSquareImpl.dispatchEvent(10, mPlayerModuleFacade.getDebugInfo());
            }
        }

        // A pause requested through simpleCmd action 2 is applied again once the new video is
        // prepared.
        if (outerWantPausePlay &&
                mPlayerModuleFacade != null) {

            mPlayerModuleFacade.pausePlay();
        }

        if (mOuterSquarePlayCallback != null) {

            // The outer mapper hears about preparation with index 1, after the card and pause
            // handling have run.
            mOuterSquarePlayCallback.mapIndex(1);
        }
    }

    /**
     * Stops playback, then passes false to AppUtils.setLandscape for the host activity.
     */
    private void safeStopPlay() {
        // stop normal play
        stopPlay();

        boolean isFullScreen = false;
        AppUtils.setLandscape(getActivity(), isFullScreen);

    }



    /**
     * True only when a card is bound and facade command 5 returns 1; the data check runs first, so
     * invokeCommand is not reached with a null facade.
     */
    @Override
    public boolean isVideoViewInPlayStatus() {

        return isDataInPlayStatus() &&
                1 == (int)mPlayerModuleFacade.invokeCommand(5);
    }

    @Override
    public boolean isDataInPlayStatus() {

        return mPlayerModuleFacade != null &&
                mCardDataItemForPlayer != null;
    }

    @Override
    public String getCurrentPlayVideoId() {
        return mCurrentPlayVideoId;
    }

    /**
     * Each step checks for null, so calling it with nothing playing only resets the fields;
     * afterwards isDataInPlayStatus is false.
     */
    @Override
    public void stopPlay() {
        if (mPlayerModuleFacade != null) {

            mPlayerModuleFacade.stopPlay();
        }

        if (mPlayerUiSquareImpl != null) {


            // Mode 2 is requested from the card when playback leaves it, whereas squarePlay asks
            // for mode 1 to get the container the PolyView goes into.
            mPlayerUiSquareImpl.createContainer(2);

            if (mPlayerUiSquareImpl instanceof BaseCardView) {

                if (mUsedInWhichPage == 18) {

                    ((BaseCardView)mPlayerUiSquareImpl).stopSlideUpGuide();
                }
            }
        }

        // The one PolyView is taken out of its current parent so the next card's container can add
        // it, since a view can have only one parent.
        if (mPolyView != null &&
                mPolyView.getParent() != null) {

            ((ViewGroup)mPolyView.getParent()).removeView(mPolyView);
        }


        mPlayerUiSquareImpl = null;
        mCurrentPlayVideoId = null;
        mCardDataItemForPlayer = null;

        // 播放次数置为0
        mVideoPlayTimesInRecommendPlayerPage = 0;
    }


    /**
     * Inflates the PolyView once with no parent and returns the same instance for every later
     * card.
     */
    private PolyView createPolyView() {
        if (mPolyView == null) {

            mPolyView = (PolyView)LayoutInflater.from(getActivity()).inflate(R.layout.poly_player_view, null);
        }

        return mPolyView;
    }

    /**
     * simpleCmd 动作需要和上层交换数据
     * */
    @Override
    public Object simpleCmd(int action, Object... params) {

        // With no facade every action returns null and nothing changes.
        if (mPlayerModuleFacade == null) {
            return null;
        }

        switch (action) {

            case 2: {

                // Remembered so onPrepare pauses again if a video becomes ready after this call.
                outerWantPausePlay = true;

                mPlayerModuleFacade.pausePlay();

                if (mPlayerUiSquareImpl != null) {


                    mPlayerUiSquareImpl.dispatchEvent(3);

                }

                break;
            }

            case 3: {

                // Clears the remembered pause so the next prepare lets playback run.
                outerWantPausePlay = false;

                mPlayerModuleFacade.resumePlay();

                if (mPlayerUiSquareImpl != null) {


                    mPlayerUiSquareImpl.dispatchEvent(4);

                }

                break;
            }

            case 4: {

                mPlayerModuleFacade.invokeCommand(7,
                        2);

                break;
            }
            case 5: {

                mPlayerModuleFacade.invokeCommand(7,
                        1);

                break;
            }
            case 6: {

                // Actions 6 and 7 always answer 0.
                return 0;
            }
            case 7: {

                return 0;
            }
            case 8: {

                // Action 8 sets the facade mode only when the first parameter is an Integer; other
                // or missing parameters are ignored.
                if (params != null &&
                        params.length > 0) {

                    Object object = params[0];

                    if (object instanceof Integer)
                        mPlayerModuleFacade.setMode(((Integer)object).intValue());
                }

                break;
            }

            case 9: {

                // Action 9 hands back the current card view, or null when nothing is bound.
                return mPlayerUiSquareImpl;
            }

            case 10: {

                // Action 10 passes the caller's parameter array straight through as command 7's
                // arguments.
                mPlayerModuleFacade.invokeCommand(7,
                        params);
                break;
            }
        }

        return null;
    }

    /**
     * Ignores the mapper and extras and goes straight to onRepeatClickSquareArea, which stops
     * inline play and opens the full player.
     */
    @Override
    public void play(@NonNull CardDataItemForPlayer pCardDataItemForPlayer, @Nullable CardActionParams pCardActionParams,
                     @Nullable PlayerPositionMapper pPlayerPositionMapper, @Nullable Bundle pExtras) {
        onRepeatClickSquareArea(pCardDataItemForPlayer,pCardActionParams);
    }

    /**
     * play video with card item view
     */
    @Override
    public void squarePlay(@NonNull CardDataItemForPlayer pCardDataItemForPlayer, @Nullable CardActionParams pCardActionParams, @Nullable PlayerPositionMapper pPlayerPositionMapper, @Nullable Bundle pExtras) {
        // pCardActionParams must be non-null here, since getCardItemView is called on it at once.
        PlayerCardBaseView cardItemView = pCardActionParams.getCardItemView();


        if (cardItemView != null &&
                mPlayerModuleFacade != null) {

            // The same card view instance means this card is already bound, so the call returns
            // without restarting it.
            if (mPlayerUiSquareImpl == cardItemView) {

                if (Logger.isDebug()) {
                    Logger.d(TAG, "this video is playing, so we ignore it");
                }
                return;
            }


            // 否则，开始播放新的视频
            outerWantPausePlay = false; // 重置状态

            mOuterSquarePlayCallback = pPlayerPositionMapper;

            // stop history play
            stopPlay();

            // build play params
            PlayRequest playParams = PlaybackUtils.buildPlayParams( true,pCardDataItemForPlayer.getVideo());
            // stopPlay has already run, so when no request can be built the previous video stays
            // stopped and nothing new is bound.
            if (playParams == null) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "this video is null");
                }
                return;
            }

            // params
            mCurrentPlayVideoId = playParams.getVideoId();

            // play new video
            mPlayerUiSquareImpl = (PlayerCardView) cardItemView;
            mCardDataItemForPlayer = pCardDataItemForPlayer;


            // add to view
            ViewGroup pAd=  mPlayerUiSquareImpl.createContainer(1);
            // The card's mode 1 container receives the shared PolyView, which is handed to the
            // facade before play data is set.
            PolyView polyView = createPolyView();
            pAd.addView(polyView);
            mPlayerModuleFacade.setPolyView(polyView);


            // Play data goes in with start value 0 before executePlay; readiness comes back later
            // as onPrepare through the event channel.
            mPlayerModuleFacade.setPlayData(playParams,0,null);

            mPlayerModuleFacade.executePlay(null, 0);

        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "card item view is empty, is impossible !!!");
            }
        }
    }

    @Override
    public void updateSyncView(CardDataItemForPlayer pCardDataItemForPlayer, CardView cardView) {

    }



    /**
     * If the tapped item is the one already bound, the share flag is set, the facade replays when
     * the video is in play state, and the card gets event 501; in every case inline playback is
     * then stopped and the full player is launched with the video, the card's float anchor view,
     * and the flag under FriendsCanShareVideoPlay.
     */
    protected void onRepeatClickSquareArea(CardDataItemForPlayer model, CardActionParams cardActionParams) {

        PlayerCardBaseView cardBaseView = cardActionParams.getCardItemView();

        // check whether share play
        boolean isShare = false;
        // Identity comparison: a different instance with equal content counts as not shared.
        if (model == mCardDataItemForPlayer) {
            isShare = true;

            // 复用的情况下，只有在播放状态才能，否则错误
            if (isVideoViewInPlayStatus())
                mPlayerModuleFacade.replayVideo(); // 马上重新播放
        }

        if (isShare) {

            // Sent before stopPlay clears the card reference.
            mPlayerUiSquareImpl.dispatchEvent(501);
        }

        stopPlay();


        Bundle params = new Bundle();
        params.putBoolean("FriendsCanShareVideoPlay",
                isShare);
        PlayerLauncher.launch(getActivity(),
                model.getVideo(),
                ((PlayerCardView)cardBaseView).getFloatPlayerAnchorView(),
                params);
    }


    @Override
    public void syncLocation() {

    }


    /**
     * Must be called before the view is created, because onCreateView passes the value into the
     * facade constructor; it is then saved and restored across recreation.
     */
    public void setUsedInWhichPage(int usedInWhichPage) {
        mUsedInWhichPage = usedInWhichPage;
    }
}
