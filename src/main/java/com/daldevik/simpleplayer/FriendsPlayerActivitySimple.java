/*
 * Hosts a single-video player page. onCreate reads a PerfectVideo from the launching intent and
 * wraps it in one CardDataItemForPlayer, shown by one FriendsPlayCardViewImpl. Playback goes
 * through a PlayerModuleFacade whose onCreate, onStart, onResume, onPause, onStop and onDestroy
 * calls follow the activity's own. Card taps reach the inner CardListener, which sends follow,
 * favorite, dislike and delete requests through VideoActionHelper; the helper is given this
 * activity as its callback, and the result methods post EventBus events. Subscriber methods then
 * patch the one card's data and send numbered commands to the card view, while a tagged fragment
 * holds the comment page, which is reused and shown or hidden rather than rebuilt.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PlayerEventChannel;
import com.daldevik.module.primaryplayer.PlayerMode;
import com.daldevik.module.primaryplayer.PlayerModuleFacade;
import yixia.lib.core.util.AppContext;
import lab.com.commonview.toast.ToastUtils;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.monitor.PlaybackUtils;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.stat.FollowStatsManager;
import com.kg.v1.stat.PlayerStatistics;

import java.util.ArrayList;
import java.util.List;

import video.system.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yixia.lib.core.util.Logger;
import video.image.span.BundleUtils;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.event.ItemStateEvent;
import video.perfection.com.commonbusiness.event.MineVideoDeleteEvent;
import video.perfection.com.commonbusiness.event.CommentEvent;
import video.perfection.com.commonbusiness.event.FavoriteEvent;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.PlayerStateEvent;
import video.perfection.com.commonbusiness.event.VideoDislikeEvent;
import video.perfection.com.commonbusiness.event.CandyDialogEvent;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.GetMediaRedPacketData;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.ReplyBean;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.model.VideoRelation;
import video.perfection.com.commonbusiness.model.VideoStat;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.stat.StatTracker;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.comment.CommentPageListener;
import video.perfection.com.playermodule.comment.CommentPageContainer;
import video.perfection.com.playermodule.action.VideoActionHelper;
import video.perfection.com.playermodule.lifecycle.ActivityHost;
import video.perfection.com.playermodule.lifecycle.PlayerLifecycle;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.playercard.BaseCardEventHandler;
import video.perfection.com.playermodule.playercard.cardview.FriendsPlayCardViewImpl;
import video.perfection.com.playermodule.playercard.cardview.PlayerCardBaseView;
import video.perfection.com.playermodule.view.VideoDislikeMoreDialog;

public class FriendsPlayerActivitySimple extends SwipeActivity implements PlayerEventChannel, CommentPageListener, VideoActionHelper.Callback, ActivityHost {
    // Ways the page can be closed, reported when the page is destroyed
    public static final int CLOSE_WAY_BUTTON = 1;
    public static final int CLOSE_WAY_BACK = 2;
    /**
     * Tag under which the comment fragment is added, so that showComment can reuse the instance
     * and hideCommentPage can find it again.
     */
    private static final String COMMENT_FRAGMENT_TAG = "tagCommentFragmentFriends";
    /**
     * onUserLogin reads this and userLoginPending after a successful login, and resets both after
     * every login event, whether or not it succeeded.
     */
    protected String pendingVideoId;
    protected boolean userLoginPending;
    /**
     * Inflated once by getPolyView and reused by every startPlayer call.
     */
    protected PolyView polyView;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog redPacketDialog;
    private PerfectVideo perfectVideo;
    private PlayerModuleFacade playerLifecycle;
    private FriendsPlayCardViewImpl cardView;
    /**
     * Read from the intent; initCard opens the comment page before starting playback when it is
     * set.
     */
    private boolean autoEnterComment;
    /**
     * Can only be true on a fresh creation, because onCreate requires a null savedInstanceState. A
     * restored page therefore never takes the replay path in handleBack.
     */
    private boolean canShareVideoPlay;
    private CardListener cardListener;
    /**
     * The only card on this page; every lookup helper below compares against this item alone.
     */
    private CardDataItemForPlayer cardDataItem;
    private VideoActionHelper presenter;
    /**
     * Set in onDestroy so initCard returns without touching views if it runs after destruction.
     */
    private boolean destroyed = false;
    /**
     * Set when another player page stops this one's playback; onResume restarts playback and
     * clears it.
     */
    private boolean needRefresh = false;
    /**
     * Defaults to a back-press close. onCloseClick switches it to CLOSE_WAY_BUTTON, and onDestroy
     * reports the value in the details_close stat.
     */
    private int closeWay = CLOSE_WAY_BACK;

    @Subscribe
    public void subscribePlayerEvent(PlayerStateEvent playerEvent) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "receive player event " + playerEvent.getExtra() + " ,this hashCode = " + hashCode());
        }
        // Sent by another player page; the player is started again on the next resume
        if (playerEvent.getCode() == 256 && playerEvent.getExtra() != 0) {
            // Every instance posts code 256 with its own hashCode from onCreate, so comparing
            // hashes keeps a page from stopping itself on its own post. For example, page A (hash
            // 111) receives B's event carrying 222, stops, and marks needRefresh. B ignores the
            // 222 it posted itself. An extra of 0 never reaches this test.
            if (playerEvent.getExtra() != this.hashCode()) {
                playerLifecycle.stopPlay();
                needRefresh = true;
            }
        }
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first thing; onDestroy unregisters before calling super, mirroring this
        // order.
        PlayerLifecycle.register(this);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        setContentView(R.layout.bb_friends_single_player_activity_ly);
        if (null == presenter) {
            presenter = new VideoActionHelper();
        }
        presenter.setCallback(this);
        // The facade is built before the intent is checked. onStart, onStop and onDestroy
        // dereference it unconditionally, so they still work after an early finish. The 29 passed
        // here is the same page value later given to the card, the share bean and analytics.
        playerLifecycle = new PlayerModuleFacade(this, PlayerMode.BbFriends, 29);
        // Player messages come back through onPlayerEventSimpleChannel, which hands them straight
        // to the card view.
        playerLifecycle.setEventChannel(this);
        playerLifecycle.onCreate();
        cardListener = new CardListener(this);
        Intent intent = getIntent();
        perfectVideo = (PerfectVideo) BundleUtils.getObjectExtra(intent, "params_mediaitem");
        // The share-replay behaviour is only armed on first creation, never after a state restore.
        canShareVideoPlay = savedInstanceState == null && BundleUtils.getBooleanExtra(intent, "FriendsCanShareVideoPlay", false);
        autoEnterComment = BundleUtils.getBooleanExtra(intent, "FriendsAutoEnterComment", false);
        // Without a video there is nothing to play. The page finishes before cardView is looked
        // up, so cardView stays null, and later code that touches it must tolerate that
        // (notifyCard checks for null).
        if (perfectVideo == null) {
            finish();
            ToastUtils.makeText(AppContext.getContext(), "Data Exception").show();
            return;
        }
        cardDataItem = new CardDataItemForPlayer(500);
        cardDataItem.setVideo(perfectVideo);
        cardDataItem.setUsedInWhichPage(29);
        // Built here only to check that a play request can be made; startPlayer builds a fresh one
        // when playback actually starts.
        PlayRequest playRequest = createPlayerInfo(cardDataItem);
        if (playRequest == null) {
            finish();
            ToastUtils.makeText(AppContext.getContext(), "Data Exception").show();
            return;
        }
        // Announces this page to other player pages. Their subscribePlayerEvent sees a foreign
        // hash, stops their playback and marks them for a restart on resume.
        PlayerStateEvent playerEvent = new PlayerStateEvent(256, hashCode());
        EventBus.getDefault().post(playerEvent);
        cardView = (FriendsPlayCardViewImpl) findViewById(R.id.id_bb_friends_full_screen_play_card);
        cardView.setCardDataItem(cardDataItem);
        cardView.setCardEventListener(cardListener);
        // Controls are hidden while the card is wired up; initCard shows them again just before
        // playback starts.
        cardView.hideControls();
        initCard();
    }

    public void initCard() {
        // initCard is public, so it guards against running on a finishing or destroyed page, where
        // the card view and player may already be torn down.
        if (isFinishing() || destroyed) {
            return;
        }
        // Opening the comment page before startPlayer means a launch flagged for comments shows
        // the comment fragment while the video loads behind it.
        if (autoEnterComment) {
            showComment(perfectVideo, false);
        }
        cardView.showControls();
        cardView.stopMusicPlay();
        startPlayer();
    }


    @Override
    protected void onStart() {
        super.onStart();
        playerLifecycle.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerLifecycle.onResume();
        // needRefresh is only set by a code-256 event from another page. startPlayer stops any
        // leftover playback, re-attaches the view and replays this card, then the flag is cleared.
        if (needRefresh) {
            startPlayer();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerLifecycle.onPause();
        // A plain pause only forwards to the facade. Playback is stopped outright only when the
        // activity is actually going away.
        if (isFinishing()) {
            releasePlayer(5);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerLifecycle.onStop();
    }

    @Override
    protected void onDestroy() {
        PlayerLifecycle.unregister(this);
        super.onDestroy();
        destroyed = true;
        playerLifecycle.onDestroy();
        // perfectVideo is null only when onCreate finished early, and then no close stat is sent.
        // Otherwise the stat carries closeWay, the play duration from PlayerStatistics and the
        // video id.
        if (perfectVideo != null) {
            new StatTracker().put("way", closeWay).
                    put("play_duration", PlayerStatistics.getInstance().getPlayDuration()).
                    put("video_id", perfectVideo.getVideo().getVideoId()).setEvent("details_close").send();
        }
    }

    private CardDataItemForPlayer getCardByVideoId(String videoId) {
        // Returns the single card when its video id matches, otherwise null. TextUtils.equals
        // treats two nulls as equal, so a null id matches a card whose video id is also null.
        CardDataItemForPlayer targetCardDataItem = cardDataItem;
        if (targetCardDataItem.getVideo() != null && TextUtils.equals(videoId, targetCardDataItem.getVideo().getVideo().getVideoId())) {
            return targetCardDataItem;
        }
        return null;
    }

    public List<CardDataItemForPlayer> getCardsByUserId(@NonNull String userId) {
        // The list has at most one entry, because only the single card is compared against userId.
        // Callers can loop over it without special-casing.
        List<CardDataItemForPlayer> result = new ArrayList<>();
        CardDataItemForPlayer targetCardDataItem = cardDataItem;
        if (targetCardDataItem.getVideo() != null && targetCardDataItem.getVideo().getUser() != null) {
            if (TextUtils.equals(userId, targetCardDataItem.getVideo().getUser().getUserId())) {
                result.add(targetCardDataItem);
            }
        }

        return result;
    }

    public CardView getCardViewByVideoId(String videoId) {
        // Same id match as getCardByVideoId, but it returns the card view rather than the data
        // item, and it also checks the inner Video for null.
        CardDataItemForPlayer targetCardDataItem = cardDataItem;
        if (targetCardDataItem.getVideo() != null && targetCardDataItem.getVideo().getVideo() != null) {
            if (TextUtils.equals(videoId, targetCardDataItem.getVideo().getVideo().getVideoId())) {
                return cardView;
            }
        }
        return null;
    }

    @Subscribe
    public void onUserLogin(LoginEvent event) {
        if (Logger.isDebug()) {
            Logger.d(TAG, " onUserLogin = " + event);
        }
        // Captured before the branch, because inside it the local named cardDataItem shadows the
        // field.
        CardDataItemForPlayer targetCardDataItem = cardDataItem;
        if (event.isLoggedIn() && userLoginPending) {
            CardDataItemForPlayer cardDataItem = getCardByVideoId(pendingVideoId);
            if (Logger.isDebug()) {
                Logger.d(TAG, " onUserLogin targetCardDataItem = " + cardDataItem);
            }
            onRelationChecked(cardDataItem, true);
        }
        // The card gets 503 after a successful login and 502 otherwise. The pending-login fields
        // are reset on every login event whatever the outcome.
        notifyCard(event.isLoggedIn() ? 503 : 502, targetCardDataItem);
        userLoginPending = false;
        pendingVideoId = null;
    }

    private void notifyCard(int action, CardDataItemForPlayer dataItem) {
        // cardView is null when onCreate returned early, so every command routed through here is
        // dropped in that case rather than failing.
        PlayerCardBaseView targetView = cardView;
        if (targetView != null) {
            targetView.dispatchCmd(action, dataItem);
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "event = " + event);
        }
        // Events with no video id are ignored before any card state is read.
        if (TextUtils.isEmpty(event.videoId)) {
            return;
        }
        CardDataItemForPlayer targetCardDataItem = cardDataItem;
        // The comparison runs against the single card whatever the event's video id;
        // updateFavoriteState then filters by id. Acting only on a mismatch keeps an event that
        // matches the card's current state from counting the favorite twice. Missing video or
        // relation objects throw NullPointerException, which is swallowed so the event is dropped.
        try {
            if (event.favorite != targetCardDataItem.getVideo().getRelation().isFavorite()) {
                updateFavoriteState(event.favorite, event.videoId);
            }
        } catch (NullPointerException e) {
            //ignore
        }
    }

    /**
     * Moves the stored count by one and sets the relation flag, then tells the card with command
     * 507. For example, count 10 with favorate true becomes 11, and with false becomes 9. There is
     * no floor at zero here.
     */
    private void updateFavoriteState(boolean favorate, String videoId) {
        CardDataItemForPlayer cardDataItem = getCardByVideoId(videoId);
        if (cardDataItem != null && cardDataItem.getVideo() != null) {
            PerfectVideo perfectVideo = cardDataItem.getVideo();
            VideoStat videoStat = perfectVideo.getVideo().getStat();
            VideoRelation videoRelation = perfectVideo.getRelation();
            if (videoStat != null) {
                int diff = favorate ? 1 : -1;
                videoStat.setFavoriteNum(videoStat.getFavoriteNum() + diff);
            }
            if (videoRelation != null) {
                videoRelation.setFavorite(favorate);
            }
            notifyCard(507, cardDataItem);
        }
    }

    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "event = " + event);
        }
        // getComment is dereferenced without a check, so a CommentEvent must always carry a
        // comment.
        CommentBean commentBean = event.getComment();
        String videoId = commentBean.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        CardDataItemForPlayer cardDataItem = getCardByVideoId(videoId);
        if (cardDataItem == null || cardDataItem.getVideo() == null || cardDataItem.getVideo().getVideo().getStat() == null) {
            return;
        }
        // Every comment on this video sends 505 to the card, including replies; only the 506
        // command below is limited to top-level comments.
        notifyCard(505, cardDataItem);
        // only top-level comments, not replies, are passed on to the card
        if (!TextUtils.isEmpty(commentBean.getReplyCmtIdReal()) && !TextUtils.equals(commentBean.getReplyCmtIdReal(), "0")) {
            return;
        }
        cardView.dispatchCmd(506, new Object[]{commentBean});

    }

    @Subscribe
    public void onUpdateFollow(FollowEvent followEvent) {
        // Only logs; the follow state on this page is updated in onFollowResult instead.
        if (Logger.isDebug()) {
            Logger.i(TAG, "event = " + followEvent);
        }
    }

    protected PlayerCardBaseView getCardViewFor(CardDataItemForPlayer dataItemForPlayer) {
        // Uses identity comparison, not id matching, so only the exact single item object maps to
        // the card view.
        if (dataItemForPlayer != null && dataItemForPlayer == cardDataItem) {
            return cardView;
        }
        return null;
    }

    private void onRelationChecked(CardDataItemForPlayer checkedCard, boolean followed) {
        if (checkedCard == null) {
            return;
        }
        PerfectVideo checkedMediaItem = checkedCard.getVideo();
        if (null == checkedMediaItem || checkedMediaItem.getRelation() == null || checkedMediaItem.getUser() != null) {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // onCloseClick reaches handleBack as well, but only after setting closeWay; the back key
        // leaves closeWay at its default.
        handleBack(true);
    }

    private void handleBack(boolean outside) {
        // The comment page gets the first chance to consume the back press. While it is open, the
        // activity neither replays nor closes.
        if (!hideCommentPage(false, true, true)) {
            if (canShareVideoPlay) {
                // Only share-launched pages whose source value is 18 or 19 dispatch 501 to the
                // card. They restart playback when invokeCommand(5) returns 1, before the activity
                // is closed.
                if (perfectVideo.getVideo().getStatisticFromSource() == 18
                        || perfectVideo.getVideo().getStatisticFromSource() == 19) {
                    cardView.dispatchEvent(501);
                    if (1 == playerLifecycle.invokeCommand(5)) {
                        playerLifecycle.replayVideo();
                    }
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Returns true whenever a visible comment fragment exists, even if it stays on screen. It
     * hides the fragment when asNativeAction is set, when onlyCollapsePanel is false, or when the
     * fragment's own handleBackPressed reports nothing handled. For example, a back press passes
     * (false, true, true): the fragment may collapse a panel and stay visible, but the press still
     * counts as consumed. dismissCommentPage passes (true, false, x), so short-circuiting hides it
     * without asking the fragment.
     */
    private boolean hideCommentPage(boolean asNativeAction, boolean onlyCollapsePanel, boolean withAnim) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        boolean consumed = false;
        CommentPageContainer commentPageContainer = findFragment(getSupportFragmentManager(), COMMENT_FRAGMENT_TAG);
        if (withAnim) {
            tx.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        }
        if (commentPageContainer != null && !commentPageContainer.isHidden()) {
            consumed = true;
            if (asNativeAction || !onlyCollapsePanel || !commentPageContainer.handleBackPressed()) {
                tx.hide(commentPageContainer);
                // commitAllowingStateLoss lets the hide go through even after the activity's state
                // has been saved, at the cost of the change not being kept across a restore.
                tx.commitAllowingStateLoss();
            }
        }
        return consumed;
    }


    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public String getHostUserId() {
        // Gives an empty string rather than null when the video has no user, so callers can
        // compare it without a null check.
        if (perfectVideo != null && perfectVideo.getUser() != null) {
            return perfectVideo.getUser().getUserId();
        }
        return "";
    }

    @Override
    public int getPageType() {
        return 3;
    }

    /**
     * Reuses the tagged container if one exists and always rebinds it to this video, even when it
     * is already showing. An already visible container returns before any commit and without
     * reporting a comment-open stat.
     */
    public void showComment(@NonNull PerfectVideo perfectVideo, boolean isNative) {
        Video video = perfectVideo.getVideo();
        String videoId = video.getVideoId();
        String videoTag = video.getContentId();
        // An empty cover URL is passed when the video has no cover.
        String coverUrl = "";
        if (video.getCover() != null) {
            coverUrl = video.getCover().getUrl();
        }
        String authorId = video.getUserId();
        String channelId = video.getImpressionId();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        CommentPageContainer commentPageContainer = findFragment(getSupportFragmentManager(), COMMENT_FRAGMENT_TAG);
        fragmentTransaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        boolean isNewContainer = (commentPageContainer == null);
        if (isNewContainer) {
            commentPageContainer = new CommentPageContainer();
        }
        commentPageContainer.setCommentListener(this);
        commentPageContainer.bindData(videoId, videoTag, channelId, true, coverUrl, authorId, false, "");

        if (isNewContainer) {
            // Adding under COMMENT_FRAGMENT_TAG is what lets later calls and hideCommentPage find
            // this same instance instead of creating a second one.
            fragmentTransaction.replace(R.id.player_module_square_comment_framelayout, commentPageContainer, COMMENT_FRAGMENT_TAG);
        } else {
            if (commentPageContainer.isVisible()) {
                return;
            }
            fragmentTransaction.show(commentPageContainer);
        }
        fragmentTransaction.commitAllowingStateLoss();
        FollowStatsManager.getInstance().reportCommentOpen();
    }

    @Nullable
    protected static <T> T findFragment(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        // The cast is unchecked. A fragment of another type under the tag would only fail with
        // ClassCastException where the caller assigns the result.
        return fragment == null ? null : (T) fragment;
    }

    public void releasePlayer(int reason) {
        // Always just stops the facade's playback. Callers pass 2 from startPlayer and 5 from
        // onPause.
        playerLifecycle.stopPlay();
    }

    private void startPlayer() {
        // Stopping first means a restart from onResume never overlaps with earlier playback.
        releasePlayer(2);
        PlayRequest playRequest = createPlayerInfo(cardDataItem);
        if (playRequest == null) {
            if (Logger.isDebug()) {
                Logger.w(TAG, "this video is null");
            }
            return;
        }

        // The card supplies the container for the shared PolyView. The view is attached, handed to
        // the facade, given the request with a start value of 0, and then played, in that order.
        ViewGroup area = cardView.createContainer(7);
        PolyView polyview = getPolyView();
        area.addView(polyview);
        playerLifecycle.setPolyView(polyview);
        playerLifecycle.setPlayData(playRequest, 0, null);
        playerLifecycle.executePlay(null, 0);
    }

    protected PolyView getPolyView() {
        // Inflated with no parent, and only the player_area child is kept. The same instance is
        // returned on every later call.
        if (polyView == null) {
            polyView = (PolyView) LayoutInflater.from(this).inflate(R.layout.poly_player_view, null).findViewById(R.id.player_area);
        }
        return polyView;
    }

    private PlayRequest createPlayerInfo(CardDataItemForPlayer notifyItem) {
        // Returns null when the item has no video. onCreate treats that as a reason to finish, and
        // startPlayer as a reason to skip playback.
        PerfectVideo notifyMediaItem = notifyItem.getVideo();
        PlayRequest playInfo = null;
        if (notifyMediaItem != null) {
            playInfo = PlaybackUtils.buildPlayParams(true, notifyMediaItem);
        }
        return playInfo;
    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String sender, int msg, int currentPosition, @Nullable Message extra) {
        // Every player message, and its return value, comes from the card view, so this must not
        // run before onCreate has set cardView.
        return cardView.onPlayerEventSimpleChannel(sender, msg, currentPosition, extra);
    }

    @Override
    public void dismissCommentPage(boolean asJsMessage) {
        // Hides the page outright without asking the fragment; the slide animation is used only
        // when asJsMessage is true.
        hideCommentPage(true, false, asJsMessage);
    }

    @Override
    public void onCommentClosed() {
    }

    @Override
    public void addComment(CommentBean bean) {
        // Posted on the EventBus rather than applied directly; onCommentEvent picks it up to
        // update the card like any other comment event.
        CommentEvent event = new CommentEvent(bean);
        EventBus.getDefault().post(event);
    }

    @Override
    public void removeComment(CommentBean reply) {

    }

    @Override
    public void updateComment(CommentBean reply) {

    }

    @Override
    public void addReply(ReplyBean reply) {

    }

    @Override
    public void setDataListEnabled(boolean reply) {

    }

    @Override
    public void onFavoriteResult(String videoId, String currentVideoId, boolean success, boolean error) {
        // When error is true, the favorite count is read from the card (0 when there is no
        // matching card or video). UserSession is updated, and a FavoriteEvent carrying that count
        // is posted, with its userId field set to currentVideoId. Otherwise a failure toast is
        // shown and the card's favorite flag and count are reversed.
        if (error) {
            int count;
            CardDataItemForPlayer itemData;
            CardView view = getCardViewByVideoId(videoId);
            if (view != null) {
                itemData = (CardDataItemForPlayer) view.getCardDataItem();
                if (itemData.getVideo() != null) {
                    count = itemData.getVideo().getVideo().getStat().getFavoriteNum();
                } else {
                    count = 0;
                }
            } else {
                count = 0;
            }

            UserSession.getInstance().updateFavoriteNum(success, currentVideoId);

            FavoriteEvent favoriteEvent = new FavoriteEvent(videoId, 1, success,
                    count);
            favoriteEvent.userId = currentVideoId;
            EventBus.getDefault().post(favoriteEvent);
        } else {
            ToastUtils.makeText(AppContext.getContext(), getResources().getString(R.string.player_module_opt_fail)).show();
            CardView view = getCardViewByVideoId(videoId);
            if (view != null) {
                CardDataItemForPlayer itemData = (CardDataItemForPlayer) view.getCardDataItem();
                if (itemData.getVideo() != null && itemData.getVideo().getRelation() != null) {
                    VideoRelation relation = itemData.getVideo().getRelation();
                    VideoStat stat = itemData.getVideo().getVideo().getStat();
                    int current = stat.getFavoriteNum();
                    // The rollback follows the flag as it stands before the flip.
                    // increaseOrDecreaseFavorNum receives its inverse, then the relation is
                    // toggled and the card is told to redraw with command 2.
                    boolean oldD = relation.isFavorite();
                    // roll back the optimistic change
                    stat.increaseOrDecreaseFavorNum(!oldD);

                    relation.setFavorite(!relation.isFavorite());
                    view.dispatchCmd(2, success);
                }
            }
        }
    }

    @Override
    public void onRelatedVideosLoaded(List<CardDataItemForPlayer> data, boolean success) {

    }

    @Override
    public void onFollowResult(String userId, boolean isFollow, boolean success) {
        // On success the session follow count moves by one and a FollowEvent with source 4 is
        // posted. On failure the follow flag on matching cards is set back to the opposite of
        // isFollow and each card is redrawn with command 2; at most one card can match here.
        if (success) {
            if (isFollow) {
                UserSession.getInstance().increaseFollowNum();
            } else {
                UserSession.getInstance().decreaseFollowNum();
            }
            FollowEvent followEvent = new FollowEvent(isFollow, userId);
            followEvent.source = 4;
            EventBus.getDefault().post(followEvent);
            Analytics.onFollow(userId, 29, isFollow);
        } else {
            ToastUtils.makeText(AppContext.getContext(), getResources().getString(R.string.player_module_opt_fail)).show();
            List<CardDataItemForPlayer> list = getCardsByUserId(userId);
            if ((list == null) || list.isEmpty()) {
                return;
            }
            for (CardDataItemForPlayer card : list) {
                PerfectVideo perfectVideo = card.getVideo();
                if (perfectVideo == null || perfectVideo.getRelation() == null) {
                    continue;
                }
                VideoRelation relation = perfectVideo.getRelation();
                relation.setFollow(!isFollow);
                PlayerCardBaseView cardView = getCardViewFor(card);
                if (cardView != null) {
                    cardView.dispatchCmd(2, card);
                }
            }
        }
    }

    @Override
    public void onVideoInfo(String type, PerfectVideo video) {

    }

    @Override
    public void onCommentListLoaded(String videoId, List<CommentBean> data) {

    }

    @Override
    public void onDislikeResult(String videoId, boolean success) {

    }

    /**
     * Receives the card's click callbacks and the dislike or more dialog callbacks. It reaches the
     * outer activity's presenter, cardView and closeWay directly.
     */
    private class CardListener extends BaseCardEventHandler implements VideoDislikeMoreDialog.DislikeListener {
        CardListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onFollowClick(CardDataItemForPlayer cardDataItem, CardView view) {
            PerfectVideo perfectVideo = cardDataItem.getVideo();
            if (perfectVideo == null) {
                return;
            }
            // A logged-out user gets the follow flag toggled locally before the login screen opens
            // with request code 4. onActivityResult answers a successful code-4 result by sending
            // command 9 to the card.
            if (!UserSession.getInstance().isLogin() && getHostActivity() != null) {
                if (perfectVideo.getRelation() != null) {
                    perfectVideo.getRelation().toggleFollow();
                }

                LoginManager.getInstance().launchLoginForResult(getHostActivity(), 4, "login_from_follow", LoginStrategy.FOLLOW_TAB);
            } else {
                String followeeId = perfectVideo.getUser().getUserId();
                // The flag is read as it is at click time; when it is set, follow is requested,
                // otherwise unfollow. The matching stat is reported with the same flag.
                boolean isFollowed = perfectVideo.getRelation() != null && perfectVideo.getRelation().isFollow();
                io.reactivex.disposables.Disposable subscription = null;
                if (isFollowed) {
                    subscription = presenter.follow(followeeId);
                } else {
                    subscription = presenter.unfollow(followeeId);
                }
                // Each request subscription in this class goes through addRxDestroy, as here.
                addRxDestroy(subscription);
                FollowStatsManager.getInstance().reportFollow(isFollowed);
            }
        }

        @Override
        protected void onShareClick(CardDataItemForPlayer cardDataItem) {
            // A null card is ignored; otherwise the share bean is built with the page value 29.
            if (cardDataItem != null) {
                ShareBean shareBean = ShareBean.translateFromPerfectVideo(cardDataItem.getVideo(), 29);
                LoginManager.getInstance().share(getHostActivity(), shareBean);
            }
        }

        @Override
        protected void onCloseClick(CardDataItemForPlayer cardData) {
            // Set before handleBack so that the details_close stat sent from onDestroy reports a
            // button close.
            closeWay = CLOSE_WAY_BUTTON;
            handleBack(false);
        }

        @Override
        protected void onCardClick(CardDataItemForPlayer cardDataItem) {
            // Tapping the card body opens or reuses the comment page for the tapped card's video.
            showComment(cardDataItem.getVideo(), true);
        }

        @Override
        protected void onPlayModeChanged(int playMode) {
            playerLifecycle.setMode(playMode);
        }

        @Override
        protected void onFavoriteClick(CardDataItemForPlayer cardDataItem, CardView cardView) {
            PerfectVideo perfectVideo = cardDataItem.getVideo();
            if (perfectVideo != null && perfectVideo.getVideo() != null) {
                VideoRelation relation = perfectVideo.getRelation();
                // isFavor is true when there is no relation or the flag is set. A relation whose
                // flag is clear leads to unfavorite; any other case, including a missing relation,
                // leads to favorite. An empty author id is sent when the user or its id is
                // missing.
                boolean isFavor = relation == null || relation.isFavorite();

                io.reactivex.disposables.Disposable subscription = null;
                if (relation != null && !relation.isFavorite()) {
                    subscription = presenter.unfavorite(perfectVideo.getVideo().getVideoId(), (perfectVideo.getUser() == null || perfectVideo.getUser().getUserId() == null)
                            ? "" : perfectVideo.getUser().getUserId());
                } else {
                    subscription = presenter.favorite(perfectVideo.getVideo().getVideoId(), (perfectVideo.getUser() == null || perfectVideo.getUser().getUserId() == null)
                            ? "" : perfectVideo.getUser().getUserId());
                }
                addRxDestroy(subscription);

                FollowStatsManager.getInstance().reportFavorite(isFavor);
            }
        }

        @Override
        protected void onDetailShareClick(CardDataItemForPlayer cardData) {
            onShareClick(cardData);
            // After sharing, a details_close stat is sent with the current time and the video id;
            // cardData must have a video here, since it is dereferenced without a check.
            new StatTracker().put("time", System.currentTimeMillis()).
                    put("video_id", cardData.getVideo().getVideo().getVideoId()).setEvent("details_close").send();
        }

        /**
         * Nothing is sent without a network. The dislike goes out with reason "201", and a
         * VideoDislikeEvent of type 6 carries the content id.
         */
        @Override
        public void onDislike() {
            if (PlaybackUtils.checkNetworkWithTip()) {
                // Reads the card through getCardView, which returns the outer activity's cardView,
                // rather than taking a card argument.
                CardView view = getCardView();
                if (view != null) {
                    CardDataItemForPlayer itemData = (CardDataItemForPlayer) view.getCardDataItem();
                    if (itemData != null && itemData.getVideo() != null && itemData.getVideo().getVideo() != null) {
                        String videoId = itemData.getVideo().getVideo().getVideoId();
                        String transactionId = itemData.getVideo().getVideo().getContentId();

                        io.reactivex.disposables.Disposable subscription = presenter.dislike(videoId, "201");
                        addRxDestroy(subscription);
                        EventBus.getDefault().post(new VideoDislikeEvent(videoId, transactionId, 6));
                    }
                }
            }
        }

        @Override
        public void onReport(String videoId, String authorId) {
            Bundle extras = new Bundle();
            // The author id goes under content_id; page 6 is opened through PageRouter with these
            // extras and the report item array.
            extras.putInt("report_page_type", 1);
            extras.putString("report_id", videoId);
            extras.putString("content_id", authorId);
            extras.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            PageRouter.getInstance().openPage(getContext(), 6, extras);

            Analytics.onEvent("video_more_click_report");
        }

        @Override
        public void onDelete(String videoId) {
            // Nothing is sent until the user confirms in the dialog; the cancel button only
            // dismisses it.
            ConfirmDialog.show(getHostActivity(), getString(R.string.pv_delete_my_video), getString(R.string.kg_share_delete_video), getString(R.string.kg_down_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    io.reactivex.disposables.Disposable disposable = ApiServiceManager.getInstance().getVideoService().deleteVideo(videoId)
                            .compose(RxSchedulers.handleResult())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new io.reactivex.functions.Consumer<ActionResult>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull ActionResult actionResult) throws Exception {
                                    // A null result or any code other than 1 counts as failure and
                                    // only shows a toast.
                                    if (actionResult == null || actionResult.getCode() != 1) {
                                        if (getHostActivity() != null) {
                                            ToastUtils.makeText(getHostActivity(), R.string.player_delete_mine_video_fail).show();
                                        }
                                        return;
                                    }
                                    if (getHostActivity() != null) {
                                        // shouldFinishOnDelete returns false in this class, so a
                                        // successful delete leaves the page open. The download
                                        // task, the owned-video count and the MineVideoDeleteEvent
                                        // are still handled.
                                        if (shouldFinishOnDelete()) {
                                            getHostActivity().finish();
                                        }
                                        DownloadCenter.getInstance().getTaskManager().removeTask(videoId);
                                        if (UserSession.getInstance().getUserInfo() != null && UserSession.getInstance().getUserInfo().getStatistics() != null) {
                                            int count = UserSession.getInstance().getUserInfo().getStatistics().getVideoNumOwn();
                                            // Clamped at zero, so a count that is already 0 stays
                                            // 0 rather than becoming -1.
                                            int newOwned = count - 1;
                                            if (newOwned < 0) {
                                                newOwned = 0;
                                            }
                                            UserSession.getInstance().getUserInfo().getStatistics().setVideoNumOwn(newOwned);
                                        }
                                        EventBus.getDefault().post(new MineVideoDeleteEvent(videoId));
                                    }
                                }
                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                    // Network or parsing errors share the same failure toast as a
                                    // non-1 result code.
                                    if (getHostActivity() != null) {
                                        ToastUtils.makeText(getHostActivity(), R.string.player_delete_mine_video_fail).show();
                                    }
                                }
                            });
                    addRxDestroy(disposable);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onDismiss() {

        }

        public CardView getCardView() {
            return cardView;
        }

        public boolean shouldFinishOnDelete() {
            // Always false here, which keeps the page open after a successful delete.
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act. Code 4 matches the login launched from onFollowClick and
        // sends command 9; code 8 sends command 4.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    cardView.dispatchCmd(9);
                    break;
                case 8:
                    cardView.dispatchCmd(4);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread because the handler may show a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYkCandyDialogEvent(CandyDialogEvent ykEvent) {
        requestRedPacket(ykEvent.mediaId, ykEvent.authorName);
    }

    private void requestRedPacket(String mediaId, final String authorName) {
        // The request body is built with the session's user id, the media id and the author name.
        JsonObject params = new JsonObject();
        params.addProperty("user_id", UserSession.getInstance().getUserId());
        params.addProperty("media_id", mediaId);
        params.addProperty("author_name", authorName);
        addRxDestroy(ApiServiceManager.getInstance().getStatService().getMediaRedPacket(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<InvestmentWrapperBean<Object>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<Object> objectInvestmentWrapperBean) throws Exception {
                        // An error_status of 0 with non-empty data may show a dialog. Any other
                        // status shows the data's string form as a toast, so it expects data to be
                        // present. A thrown error is only logged.
                        if (objectInvestmentWrapperBean.getError_status() == 0) {
                            if (objectInvestmentWrapperBean.getData() != null && !"".equals(objectInvestmentWrapperBean.getData())) {
                                // getData is typed Object, so it is written back to JSON and
                                // parsed again as GetMediaRedPacketData to get typed fields.
                                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                GetMediaRedPacketData getMediaRedPacketData = gson.fromJson(gson.toJson(objectInvestmentWrapperBean.getData()), GetMediaRedPacketData.class);
                                if (getMediaRedPacketData.getStatus() == 1) {
                                    // The dialog text is the amount followed directly by the token
                                    // name with no separator, for example amount 5 and token name
                                    // ABC give 5ABC. Only a status of 1 shows the dialog.
                                    redPacketDialog = ConfirmDialog.show(getContext(), getMediaRedPacketData.getAmount() + getMediaRedPacketData.getTokenName(), authorName, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ToastUtils.show("糖果领取成功");
                                            redPacketDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } else {
                            ToastUtils.show(objectInvestmentWrapperBean.getData().toString());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.i(TAG, throwable.toString());
                    }
                }));
    }

    @Subscribe
    public void onVideoDeleteClickEvent(ItemStateEvent event) {
        // Finishes for any non-null ItemStateEvent, whatever video it refers to.
        if (event != null && this != null) {

            finish();
        }
    }
}
