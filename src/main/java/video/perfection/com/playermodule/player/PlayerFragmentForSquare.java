/*
 * Hosts a square feed player page built from three child fragments that are found by tag: a data
 * fragment that receives the card list and playback commands, a play fragment set as its player
 * controller, and a comment panel that is created on demand. Most public methods look up the data
 * fragment and forward to it, and return a fallback value when it is absent or this fragment is
 * not added. Show time is measured from resume or unhide to pause or hide and reported by page
 * type. A red packet request is sent when a CandyDialogEvent for the same page arrives over
 * EventBus. setPageConfig fills the fields that onCreateView hands to a newly made data fragment.
 */
package video.perfection.com.playermodule.player;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.kg.v1.common.PreferenceManager;
import com.kg.v1.common.ResourceUtils;
import lab.com.commonview.toast.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import video.system.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.BaseLifecycleFragment;
import video.perfection.com.commonbusiness.event.CandyDialogEvent;
import video.perfection.com.commonbusiness.image.BlurImageLoader;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.GetMediaRedPacketData;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.ReplyBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.comment.CommentPageContainer;
import video.perfection.com.playermodule.comment.CommentPageListener;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class PlayerFragmentForSquare extends BaseLifecycleFragment implements CommentPageListener, PlayerSquareDataFragment.FeedCallback {
    /**
     * Tags under which the children are added and later looked up with findChildFragment,
     * including after the fragment manager recreates them.
     */
    private static final String TAG_DATA_FRAGMENT = "tagInFragmentSquareDataFragment";
    private static final String TAG_PLAY_FRAGMENT = "tagInFragmentSquarePlayFragment";
    private static final String TAG_COMMENT_FRAGMENT = "tagInFragmentSquareCommentFragment";

    /**
     * Bundle key under which onSaveInstanceState stores whichPage; onCreateView reads it back when
     * state is restored.
     */
    private static final String KEY_WHICH_PAGE = "savedKeyForWhichPage";
    private static final String KEY_AUTO_PLAY = "savedKeyForAutoPlay";

    /**
     * Page type code: setPageConfig accepts only 18 or 19, setUsedInWhichPage accepts 6, 18 or 19,
     * and analytics and back handling branch on it.
     */
    private int whichPage;
    private List<CardDataItemForPlayer> cardDataList;
    Unbinder unbinder;
    private int previousPage;
    /**
     * Start index handed to the data fragment with the card list; it is 0 unless setPageConfig
     * sets it.
     */
    private int startPosition = 0;
    private String sourceKey;

    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog redPacketDialog;

    /**
     * Subscription of the latest red packet request, disposed in onDestroyView so its response is
     * not handled after the view is gone.
     */
    private Disposable redPacketDisposable;


    /**
     * Lets the owner react to feed refreshes, the comment panel opening or closing, and requests
     * to hide or show surrounding chrome.
     */
    public interface PlayerSquareCallback {
        void onSquarePageRequested();

        void onCommentShowChanged(boolean isShow);

        void onHideChanged(boolean hide);
    }

    /**
     * May be null; every call through it is guarded.
     */
    private PlayerSquareCallback squareCallback;

    /**
     * Registration is checked first because EventBus throws when the same subscriber registers
     * twice, and onCreateView can run again for this instance.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setStatusBarColor(getActivity(), ResourceUtils.getColor(R.color.transparent));
        View view = inflater.inflate(R.layout.player_module_fragment_square_play, container, false);

        // On a fresh start both children are created in one transaction. On restore the fragment
        // manager has already recreated them, so they are found by tag and rewired, because their
        // controller, callback and source data are not persisted.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            PlayerSquareDataFragment dataFragment = new PlayerSquareDataFragment();
            dataFragment.setSourceData(whichPage, sourceKey, startPosition, cardDataList);
            transaction.replace(R.id.player_module_square_data_framelayout, dataFragment, TAG_DATA_FRAGMENT);
            OuterSquarePlayFragment playFragment = new OuterSquarePlayFragment();
            playFragment.setUsedInWhichPage(whichPage);
            transaction.replace(R.id.player_module_square_play_framelayout, playFragment, TAG_PLAY_FRAGMENT);
            // Wiring is done on the objects directly, so it takes effect even though the
            // transaction has not run yet.
            dataFragment.setPlayerController(playFragment);
            dataFragment.setFeedCallback(this);
            dataFragment.setUserVisibleHint(getUserVisibleHint());
            // commitAllowingStateLoss does not throw if state was already saved, but the
            // transaction can then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            // Only whichPage comes from the bundle; sourceKey, startPosition and cardDataList keep
            // whatever this instance holds, which after process recreation are their defaults.
            whichPage = savedInstanceState.getInt(KEY_WHICH_PAGE);
            // Either lookup can return null, so each child is wired only if found, and the data
            // fragment may get a null controller.
            PlayerSquareDataFragment dataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
            OuterSquarePlayFragment playFragment = findChildFragment(this, TAG_PLAY_FRAGMENT);
            if (playFragment != null) {
                playFragment.setUsedInWhichPage(whichPage);
            }
            if (dataFragment != null) {
                dataFragment.setSourceData(whichPage, sourceKey, startPosition, cardDataList);
                dataFragment.setPlayerController(playFragment);
                dataFragment.setFeedCallback(this);
                dataFragment.setUserVisibleHint(getUserVisibleHint());
            }
            // Hides a comment panel that was restored as visible, so the page reopens with the
            // panel closed.
            hideCommentPanel(false, false, true);
        }

        // A show event is reported on each view creation: page 18 reports the follow square show,
        // while pages 19 and 3 both report the square show.
        if(whichPage == 18){
            Analytics.reportFollowSquareShow(UserSession.getInstance().getUserId());
        }else if(whichPage == 19){
            Analytics.reportSquareShow(UserSession.getInstance().getUserId());
        }else if(whichPage == 3){
            Analytics.reportSquareShow(UserSession.getInstance().getUserId());
        }

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the page type is saved; the card list is not.
        outState.putInt(KEY_WHICH_PAGE, whichPage);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the show-time interval that recordShowDuration closes on pause or hide.
        showStartTime = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(TAG, whichPage+" onResume 页面展现 squareShowTime ="+showStartTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // true marks a pause, so the duration is reported only if the saved bottom tab matches
        // this page.
        recordShowDuration(true);
    }

    /**
     * Start of the current show interval in epoch milliseconds, or 0 when no interval is open;
     * recordShowDuration briefly reuses it to hold the elapsed time.
     */
    private long showStartTime = 0;

    /**
     * Only page 18 asks the owner to request the square page on refresh; other pages ignore it.
     */
    @Override
    public void onFeedRefresh() {
        if (squareCallback != null && whichPage == 18) {
            squareCallback.onSquarePageRequested();
        }
    }

    /**
     * Opens the comment panel for a media item. The first call creates and adds the container, and
     * later calls rebind the existing one and show it. The owner is told before the commit that
     * comments are shown and chrome should hide.
     */
    @Override
    public void onSquareAction(String mediaId, String coverImgUrl, String replyId, boolean isCmtOrReply, String replyName, String replyCommentId, boolean isFromVideoPlayer, String repler) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CommentPageContainer commentContainer = findChildFragment(this, TAG_COMMENT_FRAGMENT);

        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        if (commentContainer == null) {
            commentContainer = new CommentPageContainer();
            commentContainer.setCommentListener(this);
            commentContainer.bindData(mediaId, coverImgUrl, replyId, isCmtOrReply, replyName, replyCommentId,  isFromVideoPlayer, repler);
            transaction.replace(R.id.player_module_square_comment_framelayout, commentContainer, TAG_COMMENT_FRAGMENT);
        } else {
            // While the panel is animating the request is dropped and the begun transaction is
            // never committed, so rapid taps cannot stack transitions.
            if (commentContainer.isAnimating()) {
                return;
            }
            commentContainer.setCommentListener(this);
            commentContainer.bindData(mediaId, coverImgUrl, replyId, isCmtOrReply, replyName, replyCommentId, isFromVideoPlayer, repler);
            transaction.show(commentContainer);
        }

        if (squareCallback != null) {
            squareCallback.onCommentShowChanged(true);
            squareCallback.onHideChanged(true);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * hidden is inverted: a hidden feed reports comments as shown to the owner.
     */
    @Override
    public void onFeedVisible(boolean hidden) {
        if (squareCallback != null) {
            squareCallback.onCommentShowChanged(!hidden);
        }
    }

    /**
     * forceClosed is true, so the panel's own handleBackPressed is not consulted and the panel is
     * always hidden if visible.
     */
    @Override
    public void dismissCommentPage(boolean collapseVisible) {
        hideCommentPanel(true, false, collapseVisible);
    }

    @Override
    public void addComment(CommentBean item) {
        // The add, remove and update callbacks below forward to the data fragment so the current
        // card reflects the comment change; they do nothing when it is absent.
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.addCommentToCurrentCard(item);
        }
    }

    @Override
    public void removeComment(CommentBean item) {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.updateCurrentComment(item);
        }
    }

    @Override
    public void updateComment(CommentBean item) {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.updateCommentForVideo(item);
        }
    }

    @Override
    public void addReply(ReplyBean item) {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.addReplyToNext(item);
        }
    }

    /**
     * Passes the inverted flag with command code 3 to the data fragment.
     */
    @Override
    public void setDataListEnabled(boolean enabled) {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.simpleCommand(!enabled , 3);
        }
    }

    /**
     * The data fragment is told first, then playback and timing follow. Hiding stops playback and
     * reports the duration without the tab check. Showing restarts the timer and sends a play
     * command.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.onHiddenChanged(hidden);
        }

        if (hidden) {
            stopSquareDataPlayback();
            recordShowDuration(false);
        } else {
            showStartTime = System.currentTimeMillis();
            if (Logger.isDebug()) {
                Logger.d(TAG, whichPage+" onHiddenChanged 页面展现 squareShowTime ="+showStartTime);
            }
            startSquareDataPlayback();
        }
    }

    /**
     * EventBus is unregistered and the request disposed before super, so no event or response
     * reaches this fragment once its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (redPacketDisposable != null) {
            redPacketDisposable.dispose();
            redPacketDisposable = null;
        }

        super.onDestroyView();
    }

    /**
     * This can run before the fragment is added, when findChildFragment returns null; onCreateView
     * then passes getUserVisibleHint to the new data fragment itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Example: with showStartTime 1000 and now 6000, 5000 ms is reported. After a pause, page 18
     * reports only when the saved tab is 0 and page 19 only when it is 1, with the tab defaulting
     * to 0. A hide reports unconditionally, and other pages report nothing. The field is reset to
     * 0 in every case, so a pause followed by a hide does not report twice.
     */
    private void recordShowDuration(boolean startFromPause) {
        if (showStartTime != 0) {
            showStartTime = System.currentTimeMillis() - showStartTime;

            int currentTab = PreferenceManager.getInstance().getInt("pv_bottom_tab_select", 0);
            if (Logger.isDebug()) {
                Logger.d(TAG, whichPage+" 页面展现时长 squareShowTime ="+showStartTime);
            }

            if (18 == whichPage) {
                if (startFromPause) {
                    if (currentTab == 0) {
                        Analytics.reportFollowSquareDuration(showStartTime);
                    }
                } else {
                    Analytics.reportFollowSquareDuration(showStartTime);
                }
            } else if (19 == whichPage) {
                if (startFromPause) {
                    if (currentTab == 1) {
                        Analytics.reportSquareDuration(showStartTime);
                    }
                } else {
                    Analytics.reportSquareDuration(showStartTime);
                }
            }

            showStartTime = 0;
        }
    }

    /**
     * Does nothing on pages other than 19.
     */
    public void resumePlaybackForPage19() {
        if (whichPage != 19) {
            return;
        }

        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.scheduleAutoPlay();
        }
    }

    public void startSquareDataPlayback() {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.sendPlayCommand();
        }
    }

    public void stopSquareDataPlayback() {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.stopPlayAndMessages();
        }
    }

    /**
     * Back handling order: a visible comment panel first, which may collapse itself and consume
     * the press, then pages 1, 18, 3 and 19 return false so the host handles back, and otherwise
     * the data fragment exits the page. It returns false when no data fragment is found.
     */
    public boolean handleBackPress() {
        if (hideCommentPanel(false, true, true)) {
            return true;
        }
        if (whichPage == 1 || whichPage == 18 || whichPage == 3 || whichPage == 19) {
            return false;
        }
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.exitPage();
            return true;
        }
        return false;
    }

    @Override
    public void setUsedInWhichPage(int whichPage) {
        // Accepts a wider set of codes than setPageConfig: 6 is also allowed here. Any other value
        // throws before state changes.
        if (whichPage != 6 && whichPage != 18 && whichPage != 19) {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage or PlayerPage");
        }

        this.whichPage = whichPage;
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.setUsedInWhichPage(this.whichPage);
        }
    }

    /**
     * 设置页面参数
     *
     * @param whichPage     页面类型，仅支持18或19
     * @param sourceKey     来源，可以为空
     * @param startPosition 开始的播放位置
     * @param dataList      数据列表，可以为空
     */
    public void setPageConfig(int whichPage, @Nullable String sourceKey, int startPosition, @Nullable List<CardDataItemForPlayer> dataList) {
        // The check runs before any field is written, so a rejected call leaves the previous
        // configuration intact.
        if (whichPage != 18 && whichPage != 19) {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage");
        }

        this.whichPage = whichPage;
        // previousPage is only written here, to the same value as whichPage.
        previousPage = whichPage;
        this.sourceKey = sourceKey;
        this.startPosition = startPosition;
        this.cardDataList = dataList;

        // If the data fragment already exists it receives the new data at once; otherwise
        // onCreateView passes the stored fields when it creates the fragment.
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            playerDataFragment.setSourceData(this.whichPage, this.sourceKey, this.startPosition, this.cardDataList);
        }

    }

    /**
     * Returns the data fragment's play list, or null when it is not found.
     */
    public List<CardDataItemForPlayer> getCardDataList() {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            return playerDataFragment.getPlayList();
        }
        return null;
    }

    /**
     * Returns the data fragment's page token, or null when it is not found.
     */
    public String getCurrentMediaId() {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            return playerDataFragment.getPageToken();
        }
        return null;
    }

    /**
     * Returns -1 when the data fragment is not found.
     */
    public int getCurrentPosition() {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            return playerDataFragment.getFirstVisiblePosition();
        }
        return -1;
    }

    /**
     * 尝试播放下一个，并返回结果
     */
    public boolean tryPlayNext() {
        // Succeeds only when the data fragment exists, its empty tip is hidden and it is not
        // loading more; the result tells the caller whether auto play was scheduled.
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null && playerDataFragment.isEmptyTipHidden() && !playerDataFragment.isLoadingMore()) {
            playerDataFragment.scheduleAutoPlay();
            return true;
        }
        return false;
    }

    /**
     * Unlike tryPlayNext, the empty tip is not checked; scrolling to the top counts as success.
     */
    public boolean tryPlayPrevious() {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null && !playerDataFragment.isLoadingMore()) {
            playerDataFragment.scrollToTop();
            return true;
        }
        return false;
    }

    /**
     * Without a data fragment the key counts as handled, so the event does not propagate further.
     */
    public boolean handleKeyDown(KeyEvent event) {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            return playerDataFragment.handleKeyEvent(event);
        }

        return true;
    }

    /**
     * Key-up goes to the volume key handler; it also reports true when the data fragment is
     * absent.
     */
    public boolean handleKeyUp(KeyEvent event) {
        PlayerSquareDataFragment playerDataFragment = findChildFragment(this, TAG_DATA_FRAGMENT);
        if (playerDataFragment != null) {
            return playerDataFragment.handleVolumeKey(event);
        }

        return true;
    }

    /**
     * Returns true when a visible panel was hidden or consumed the press itself, and false when
     * none is visible. With testCollapseStatus set and forceClosed clear, the panel's
     * handleBackPressed may collapse it instead, and the transaction is then dropped uncommitted.
     * Animations are set before hide so the hide uses the bottom exit animation.
     */
    private boolean hideCommentPanel(boolean forceClosed, boolean testCollapseStatus, boolean haveAnimation) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CommentPageContainer commentContainer = findChildFragment(this, TAG_COMMENT_FRAGMENT);

        if (haveAnimation) {
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (commentContainer != null && !commentContainer.isHidden()) {
            if (!forceClosed && testCollapseStatus && commentContainer.handleBackPressed()) {
                return true;
            }
            transaction.hide(commentContainer);
            transaction.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Resets the owner's comment and hide state and releases the blur image loader.
     */
    @Override
    public void onCommentClosed() {
        if (squareCallback != null) {
            squareCallback.onCommentShowChanged(false);
            squareCallback.onHideChanged(false);
        }
        BlurImageLoader.getInstance().onDestroy();
    }

    /**
     * Returns null when this fragment is not added, because getChildFragmentManager throws before
     * attachment. The cast is unchecked, so a tag holding another type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    private static <T> T findChildFragment(PlayerFragmentForSquare parentFragment, String tag) {
        if (!parentFragment.isAdded()) {
            return null;
        }
        T childFragment = (T) parentFragment.getChildFragmentManager().findFragmentByTag(tag);
        if (childFragment != null) {
            return childFragment;
        }

        return null;
    }

    public void setSquareCallback(PlayerFragmentForSquare.PlayerSquareCallback squareCallback) {
        this.squareCallback = squareCallback;
    }


    /**
     * Runs on the main thread; events for other page types are ignored, so only the matching
     * square page requests the packet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYkCandyDialogEvent(CandyDialogEvent event) {
        if(event.pageType == whichPage){
            requestRedPacket(event.mediaId, event.authorName);
        }
    }

    /**
     * 领取红包
     */
    private void requestRedPacket(String mediaId, final String authorName) {
        // Each call overwrites redPacketDisposable with the newest subscription.
        JsonObject params = new JsonObject();
        params.addProperty("user_id", UserSession.getInstance().getUserId());
        params.addProperty("media_id", mediaId);
        params.addProperty("author_name", authorName);
        redPacketDisposable = ApiServiceManager.getInstance().getStatService().getMediaRedPacket(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<Object> response) throws Exception {
                        // On status 0 a non-empty data payload is serialized back to JSON and
                        // parsed as GetMediaRedPacketData, turning the generic object into the
                        // typed model. A confirm dialog appears only when that model's status is
                        // 1, showing the amount joined directly with the token name.
                        if (response.getError_status() == 0) {
                            if (response.getData() != null && !"".equals(response.getData())) {
                                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                GetMediaRedPacketData redPacketData = gson.fromJson(gson.toJson(response.getData()), GetMediaRedPacketData.class);

                                if (1 == redPacketData.getStatus()) {
                                    redPacketDialog = ConfirmDialog.show(getContext(), redPacketData.getAmount() + redPacketData.getTokenName(), authorName,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ToastUtils.show("糖果领取成功");
                                                    redPacketDialog.dismiss();
                                                }
                                            });
                                }
                            }
                        } else {
                            // On a non-zero status the data payload's string form is shown as a
                            // toast.
                            ToastUtils.show(response.getData().toString());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse failures are only logged; the user sees nothing.
                        Logger.i(TAG, throwable.toString());
                    }
                });
    }
}
