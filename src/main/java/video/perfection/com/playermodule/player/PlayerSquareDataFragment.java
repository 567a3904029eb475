/*
 * Shows a vertical, snapping list of video cards and drives one shared player over whichever card
 * is the current play target. Cards arrive in three ways. Page 6 receives them through the static
 * hand-over fields. Pages 18 and 19 load a saved first page from SQLite or preferences, then the
 * network page through loadPage and the VideoListContract callbacks. Load-more appends cards when
 * a scroll settles near the end. Every play request becomes a MSG_EXECUTE_PLAY or
 * MSG_STOP_AND_PLAY message on mWorkerHandler, and executePlay runs it only while the fragment is
 * added, visible, resumed and not hidden. EventBus events for login, follow, favorite, comment and
 * delete patch card data and send redraw commands to attached card views. CardEventHandler turns
 * card taps into API calls, dialogs and navigation.
 */
package video.perfection.com.playermodule.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.KgSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.device.DeviceInfo;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.download.bean.DownloadRequest;
import com.kg.v1.download.storage.StorageUtils;
import com.kg.v1.monitor.PlaybackUtils;
import com.kg.v1.stat.FollowStatsManager;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.NumberFormatUtils;
import com.kg.v1.common.PreferenceManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lab.com.commonview.util.ActivityUtils;
import lab.com.commonview.recyclerview.recyclerview.LRecyclerViewAdapter;
import lab.com.commonview.toast.ToastUtils;
import lab.com.commonview.view.HeartLikeSurfaceView;
import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

import tv.yixia.bobo.livekit.util.JumpUtils;
import tv.yixia.image.ImageManagerImpl;

import video.image.span.ListUtils;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;

import video.perfection.com.commonbusiness.base.AbsHandlerRxFragment;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.db.IndexFollowPageDataModel;
import video.perfection.com.commonbusiness.db.IndexFollowPageDataModel_Table;
import video.perfection.com.commonbusiness.event.CommentEvent;
import video.perfection.com.commonbusiness.event.CommentLikeEvent;
import video.perfection.com.commonbusiness.event.DeleteCommentEvent;
import video.perfection.com.commonbusiness.event.FavoriteEvent;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.event.FollowPageEvent;
import video.perfection.com.commonbusiness.event.FollowRefreshEvent;
import video.perfection.com.commonbusiness.event.ItemStateEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.MineVideoDeleteEvent;
import video.perfection.com.commonbusiness.event.NetworkChangeEvent;
import video.perfection.com.commonbusiness.event.PlayPositionEvent;
import video.perfection.com.commonbusiness.event.PlayerStateEvent;
import video.perfection.com.commonbusiness.event.SignalEvent;
import video.perfection.com.commonbusiness.event.VideoDislikeEvent;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.DataMother;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.MediaHeel;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.RecommendVideoReasonBean;
import video.perfection.com.commonbusiness.model.ReplyBean;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserVideoDataWrapper;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.model.VideoDataWrapper;
import video.perfection.com.commonbusiness.model.VideoRelation;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.update.UpdateManager;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.action.VideoActionHelper;
import video.perfection.com.commonbusiness.clientshow.ClientShowHelper;
import video.perfection.com.playermodule.comment.CommentDialog;
import video.perfection.com.playermodule.contract.CommentContract;
import video.perfection.com.playermodule.contract.VideoListContract;
import video.perfection.com.playermodule.util.EventDispatcherHolder;
import video.perfection.com.playermodule.util.FeedUiAbTest;
import video.perfection.com.playermodule.data.MusicInfo;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import video.perfection.com.playermodule.lifecycle.PlayerLifecycle;
import video.perfection.com.playermodule.playercard.BaseCardEventHandler;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.playercard.CardViewFactory;
import video.perfection.com.playermodule.playercard.PlayerCardListAdapter;
import video.perfection.com.playermodule.playercard.cardview.BaseCardView;
import video.perfection.com.playermodule.playercard.cardview.BottomInfoCardView;
import video.perfection.com.playermodule.playercard.cardview.FooterCardView;
import video.perfection.com.playermodule.playercard.cardview.PlayerCardBaseView;
import video.perfection.com.playermodule.precache.VideoPreCacheManager;
import video.perfection.com.playermodule.feed.CommentPresenter;
import video.perfection.com.playermodule.feed.VideoListPresenter2;
import video.perfection.com.playermodule.view.CommonPlayerModuleTip;
import video.perfection.com.playermodule.view.HorizontalPlayerVolumeView;
import video.perfection.com.playermodule.view.VideoDislikeMoreDialog;

/**
 * This fragment is the callback target of both presenters it creates (comments and the video
 * list), of VideoActionHelper results, and of the tip view's retry and command buttons. Through
 * PlayerPositionMapper.mapIndex it also lets outside code ask for preloading or for the current
 * fromSource.
 */
public class PlayerSquareDataFragment extends AbsHandlerRxFragment implements SwipeRefreshLayout.OnRefreshListener,
        CommentContract.Callback,
        VideoListContract.Callback,
        VideoActionHelper.Callback, PlayerPositionMapper,
        CommonPlayerModuleTip.TipCallback {

    /**
     * onSaveInstanceState stores the page type under this key, and onCreateView reads it back, so
     * a recreated fragment keeps its page type. The card list itself is not saved.
     */
    private static final String KEY_WHICH_PAGE = "savedKeyForWhichPage";
    private static final String KEY_AUTO_PLAY = "savedKeyForAutoPlay";
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    public static final int PAGE_TYPE_5 = 5;

    protected final static int ACTION_1 = 1;
    protected final static int ACTION_2 = 2;
    protected final static int ACTION_3 = 3;

    //缓存视频数据列表
    static List<CardDataItemForPlayer> cachedPlayList;
    /**
     * cachedPageToken and the fields around it form a static hand-over used when the page is 6.
     * They must be filled before onCreateView runs; on page 6, onCreateView finishes the activity
     * when cachedPlayList is null. restoreCachedData resets them after use, except for source 11,
     * which checkRedPacket resets once the server replies.
     */
    static String cachedPageToken;
    static int cachedFromSource;
    /**
     * Adapter position to scroll to and mark as the play target after the hand-over.
     * restoreCachedData uses it when it is at least 0, and checkRedPacket only when it is above 0.
     */
    static int cachedTargetPosition = 0;

    /**
     * A card to pin at the top of the next page 18 refresh. onRecommendOrFollowLoaded puts it at
     * index 0 of a successful result, and onRecommendOrFollowFailed inserts it on its own. Both
     * then clear it and pendingTopReason. While it is set, checkPushOrH5Event forces a refresh
     * with the spinner.
     */
    public static CardDataItemForPlayer pendingTopCard;
    public static String pendingTopReason;
    public static boolean sharedFlag = false;

    @BindView(R.id.heart_like_surfaceview)
    HeartLikeSurfaceView mHeartLikeSurfaceView;

    /**
     * The custom list remembers a "target position to play" that getTargetCardView reads. It also
     * snaps between cards and reports the direction of the user's gesture to executePlay.
     */
    @BindView(R.id.player_module_square_recycler_view)
    RecyclerViewWithGesture mSquareRecyclerView;

    /**
     * Pull-to-refresh is enabled only when the page is not 6; see onCreateView.
     */
    @BindView(R.id.player_module_square_swipe_refresh_layout)
    KgSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * A volume view that adjustVolumeByKey moves by one step per key press. It is made visible on
     * page 6 and hidden on page 18.
     */
    @BindView(R.id.title_line_space_bottom)
    HorizontalPlayerVolumeView mTitleLineSpaceBottom;

    /**
     * What handleMessageImpl does with each message code. MSG_EXECUTE_PLAY plays the target card.
     * MSG_STOP_AND_PLAY stops the current video first. Callers remove any queued play message
     * before sending a new one, so a burst of triggers ends in a single play.
     */
    private static final int MSG_EXECUTE_PLAY = 1;
    private static final int MSG_STOP_AND_PLAY = 2;
    private static final int MSG_CHECK_PLAY = 3;

    /**
     * The delay used by nearly every scheduled play. Scroll-driven plays in ScrollListener send
     * with a delay of 0 instead. MSG_SCROLL_IDLE is sent when scrolling becomes idle or dragging,
     * and it restarts client-show counting.
     */
    private static final int DELAY_PLAY_MS = 250;
    private static final int DELAY_LONG_MS = 1000;
    private static final int MSG_SCROLL_IDLE = 1537;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Starts true, so executePlay ignores any message until onResume clears it. onPause sets it
     * again.
     */
    private boolean paused = true;
    /**
     * Set by onLoginEvent. submitPendingComment then sends the comment text kept from before
     * login, and clears both values whether or not anything was sent.
     */
    private boolean loginPending = false;
    /**
     * Set when executePlay runs offline and so cannot fetch the card's details. onNetworkChange
     * clears it and retries requestRelativeData on the next connected event.
     */
    private boolean pendingNetworkLoad = false;
    /**
     * On page 19, a follow change that arrives while paused is deferred. onResume then stops
     * playback, clears the list and refreshes.
     */
    private boolean pendingFollowRefresh = false;
    /**
     * Author whose follow button needed a login, set by onFollowLoginRequired. onResume clears it
     * every time, but first, if the user is now logged in and that author has an attached card, it
     * sends command 9 to the playing card.
     */
    private String pendingFollowUserId = null;
    /**
     * Reset to false on every executePlay and set by sendCommentOrLogin once a comment is posted.
     * onCardClick passes it to FeedCallback.onSquareAction.
     */
    private boolean commentSent = false;
    /**
     * Makes the next loaded page replace the list even when no spinner is showing.
     * onRecommendOrFollowFinish and onRecommendOrFollowFailed clear it.
     */
    private boolean forceRefresh = false;
    /**
     * Position stored by CardEventHandler.onPageChanged. When a login event arrives, the card at
     * this position gets command 9, and the value returns to -1.
     */
    private int pendingLoginPosition = -1;
    /**
     * Centre position of the previous wifi precache batch. precacheForWifi compares it with the
     * new centre to work out the direction flag it passes to addTasks. The first call compares
     * against -1, so it reports forward.
     */
    private int lastPreCachePosition = -1;
    /**
     * Keeps checkLoadMore from starting a second page while one is in flight. loadPage,
     * loadUserVideoList and loadUserFavoriteVideo set it; the finish and failure callbacks clear
     * it.
     */
    private boolean loadingMore = false;
    /**
     * Passed to the loader with every recommend or follow load. After a page 19 refresh it is
     * shown as a toast when it is not empty.
     */
    private String followTip = null;

    private WrapperRecyclerViewLayoutManager layoutManager;
    private ScrollListener scrollListener;
    private PlayerSquareDataFragment.CardEventHandler cardEventHandler;
    /**
     * Holds the card data list. Positions in it match the list's scroll positions, and
     * LRecyclerViewAdapter adds one footer position after the last card.
     */
    private PlayerCardListAdapter cardDataManager;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Footer view created from factory type 3. updateFooterCard keeps it bound to the last card's
     * video, and loadPage and the load-more paths switch it between loading and load-failed
     * states.
     */
    private FooterCardView footerCard;
    private BottomInfoCardView bottomInfoCard;
    /**
     * Injected through setPlayerController. simpleCmd(9) returns the view currently playing, which
     * getCurrentPlayingCard and the scroll logic compare against.
     */
    private PlayerController playerController;
    /**
     * Starts at 6, so isSquareSource is true until setUsedInWhichPage or setSourceData changes it.
     * Values 18 and 19 select the recommend and follow behaviour throughout the class.
     */
    private int mUsedInWhichPage = 6;
    /**
     * Chooses the load-more branch in checkLoadMore. It is also stamped onto parsed videos as
     * their statistic source, and mapIndex(3) returns it.
     */
    private int fromSource;
    private VideoActionHelper videoActionApi;
    private CommonPlayerModuleTip tipView;
    /**
     * Paging token from the server. For sources 19, 9 and 10, an empty token means there is
     * nothing more to load.
     */
    private String pageToken;
    /**
     * List handed in through setSourceData. restoreFromList shows it once and then sets it back to
     * null.
     */
    private List<CardDataItemForPlayer> pendingList;
    private String pendingCommentText;

    private CommentPresenter commentApi;
    private VideoListPresenter2 dataLoader;
    /**
     * Position restoreFromList scrolls to and plays. It is reset to 0 afterwards.
     */
    private int pageOffset = 0;
    private int pageIndex;
    /**
     * Maps a video id to its recommend reason. parseVideoData rebuilds it whenever a response
     * carries reasons; otherwise the last map stays and is applied to later pages.
     */
    private Map<String, RecommendVideoReasonBean> recommendReasons;

    /**
     * The current card-detail request. executePlay disposes it before starting a new play, so a
     * late answer for the previous card does not arrive. onVideoInfo also checks the video id.
     */
    private Disposable relativeDataTask;
    private Disposable executePlayTask;
    private Disposable pageLoadTask;
    private FeedCallback feedCallback;
    private CommentDialog commentDialog;
    /**
     * The card the comment dialog was opened for. sendCommentOrLogin posts to it, and executePlay
     * clears it whenever a new card starts playing.
     */
    private CardDataItemForPlayer pendingCommentCard;
    /**
     * Created only on page 18, by initClientShowCalc. On every other page it stays null, so the
     * start and stop methods do nothing.
     */
    private ClientShowHelper clientShowCalculator;
    /**
     * Lazily computed minimum on-screen height, in pixels, that collectVisibleCards needs before
     * it counts a card as shown.
     */
    private int minVisibleHeight;

    /**
     * Acts on login only. The comment kept from before login is sent right away when resumed;
     * otherwise onResume sends it. The card after the playing one gets command 6, and the card
     * stored by onPageChanged gets command 9.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "onLoginEvent " + event);
        }
        if (event.isLoggedIn()) {
            loginPending = true;
            if (!paused) {
                submitPendingComment();
            }
            BaseCardView nextCard = getNextCard();
            if (nextCard != null)
                nextCard.dispatchCmd(6);

            // Each stored position is used for one login only, then reset to -1.
            if (pendingLoginPosition >= 0) {
                BaseCardView card = findCardAtPosition(pendingLoginPosition);
                if (card != null) {
                    card.dispatchCmd(9);
                }
                pendingLoginPosition = -1;
            }
        }
    }

    /**
     * Finishes the card-detail fetch that executePlay skipped while offline.
     * requestRelativeData(null) falls back to the current target card.
     */
    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        if (Logger.isDebug()) {
            Logger.d(TAG, event.toString());
        }
        if (pendingNetworkLoad && event.isConnected()) {
            pendingNetworkLoad = false;
            requestRelativeData(null);
        }
    }

    /**
     * On page 19 the whole list is reloaded, deferred to onResume when paused. On other pages the
     * relation is patched on every matching data item, and then the attached cards are redrawn.
     */
    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "FollowEvent " + event);
        }
        if (mUsedInWhichPage == 19) {
            if (paused) {
                pendingFollowRefresh = true;
            } else {
                onRefresh();
            }
        } else {
            if (wrapperAdapter != null) {
                if (this.cardDataManager != null) {
                    // Every data item whose author matches is updated, including ones without an
                    // attached view, so a view bound later shows the new state.
                    for (CardDataItemForPlayer cardDataItemForPlayer : this.cardDataManager.getDataList()) {
                        if (cardDataItemForPlayer.resolveVideo() != null && cardDataItemForPlayer.resolveVideo().getUser() != null) {
                            if (TextUtils.equals(event.getUserId(), cardDataItemForPlayer.resolveVideo().getUser().getUserId())) {
                                cardDataItemForPlayer.resolveVideo().getRelation().setFollow(event.isFollowed());
                            }
                        }
                    }
                }
                // Attached cards of that author get command 2 to redraw from their data, which was
                // already patched above.
                List<CardView> cardViews = findCardsByUserId(event.getUserId());
                if (cardViews != null) {
                    for (CardView cardView : cardViews) {
                        try {
                            ((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo().getRelation().setFollow(event.isFollowed());
                            cardView.dispatchCmd(2);
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a favorite change to the attached card of that video. The count moves by one only
     * when the event's state differs from the card's relation. Example: count 10, relation false,
     * event true gives 11 and true. An event matching the card's current state changes nothing.
     */
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
        if (favoriteEvent != null) {
            String videoId = favoriteEvent.videoId;
            if (!TextUtils.isEmpty(videoId)) {
                CardView cardView = findCardByVideoId(videoId, mSquareRecyclerView);
                if (cardView != null) {
                    CardDataItemForPlayer playerCardItem = (CardDataItemForPlayer) cardView.getCardDataItem();
                    if (playerCardItem.resolveVideo() != null && playerCardItem.resolveVideo().getRelation() != null) {
                        VideoRelation videoRelation = playerCardItem.resolveVideo().getRelation();
                        if (favoriteEvent.favorite != videoRelation.isFavorite()) {
                            int favoriteNum = playerCardItem.resolveVideo().getVideo().getStat().getFavoriteNum();
                            int afterFavoriteNum = favoriteNum + (favoriteEvent.favorite ? 1 : -1);
                            playerCardItem.resolveVideo().getVideo().getStat().setFavoriteNum(afterFavoriteNum);
                            videoRelation.setFavorite(favoriteEvent.favorite);
                            cardView.dispatchCmd(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans only the views attached to the list and returns the first card whose video id matches.
     * It returns null when that card is scrolled out of view.
     */
    public CardView findCardByVideoId(String videoId, RecyclerViewWithGesture squareRecyclerView) {
        for (int i = 0; i < squareRecyclerView.getChildCount(); i++) {
            View view = squareRecyclerView.getChildAt(i);
            if (view instanceof CardView) {
                CardDataItemForPlayer cardDataItemForPlayer = (CardDataItemForPlayer) ((CardView) view).getCardDataItem();
                if (cardDataItemForPlayer.resolveVideo().getVideo() != null &&
                        TextUtils.equals(videoId, cardDataItemForPlayer.resolveVideo().getVideo().getVideoId())) {
                    return (CardView) view;
                }
            }
        }
        return null;
    }

    /**
     * Removes the first card holding the deleted video, using the same path as hiding a card. On
     * the follow empty state, the subscribe tip is shown once the list becomes empty.
     */
    @Subscribe
    public void onUgcVideoDeleteConfirmEvent(MineVideoDeleteEvent mineVideoDeleteEvent) {
        if (mineVideoDeleteEvent != null && this.cardDataManager != null) {
            String videoId = mineVideoDeleteEvent.getVideoId();
            if (!TextUtils.isEmpty(videoId)) {
                for (CardDataItemForPlayer cardDataItemForPlayer : this.cardDataManager.getDataList()) {
                    // onCardHide removes the item synchronously before it posts its scroll, so the
                    // size check on the next lines already sees the shortened list.
                    if (cardDataItemForPlayer != null && cardDataItemForPlayer.getVideo() != null && cardDataItemForPlayer.getVideo().getVideo() != null && cardDataItemForPlayer.getVideo().getVideo().getVideoId().equals(videoId)) {
                        this.cardEventHandler.onCardHide(cardDataItemForPlayer);
                        if (0 == this.cardDataManager.getDataList().size() && this.tipView != null) {
                            this.tipView.showTip(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * On page 6 every event is handled. On other pages the event must carry this page's number in
     * its count or its position field. onDelete then asks for confirmation before anything is
     * deleted.
     */
    @Subscribe
    public void onVideoDeleteClickEvent(ItemStateEvent stateEvent) {
        if (stateEvent != null && this.cardEventHandler != null) {
            if (6 == this.mUsedInWhichPage || stateEvent.getCount() == this.mUsedInWhichPage || stateEvent.getPosition() == this.mUsedInWhichPage) {
                this.cardEventHandler.onDelete(stateEvent.getKey());
            }
        }
    }

    /**
     * Hides the first card whose video id matches. CardEventHandler.onDislike posts this event
     * after sending its dislike request.
     */
    @Subscribe
    public void onVideoDisLike(VideoDislikeEvent dislikeEvent) {
        if (!(this.cardEventHandler == null || dislikeEvent == null || this.cardDataManager == null || dislikeEvent.getVideoId() == null)) {
            for (CardDataItemForPlayer cardDataItemForPlayer : this.cardDataManager.getDataList()) {
                if (cardDataItemForPlayer != null && cardDataItemForPlayer.getVideo() != null && cardDataItemForPlayer.getVideo().getVideo() != null && cardDataItemForPlayer.getVideo().getVideo().getVideoId().equals(dislikeEvent.getVideoId())) {
                    this.cardEventHandler.onCardHide(cardDataItemForPlayer);
                    return;
                }
            }
        }
    }

    /**
     * Any player state event stops the shared player. The next play needs a new play message.
     */
    @Subscribe
    public void onPlayEvent(PlayerStateEvent event) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "onPlayEvent " + event);
        }
        if (playerController != null) {
            playerController.stopPlay();
        }
    }

    /**
     * Only on page 18, and only while a card waits to be pinned: a pull-down refresh with the
     * spinner is started so the pinned card is shown.
     */
    @Subscribe
    public void checkPushOrH5Event(SignalEvent signalEvent) {
        if (mUsedInWhichPage == 18 && pendingTopCard != null) {
            if (Logger.isDebug()) {
                Logger.d(TAG, "check push or h5 to play");
            }
            refreshWithSpinner();
        }
    }

    /**
     * Appends the comment text to the attached card of that video. The comment is added to the
     * card's comment list only when it is top-level, that is, when its parent id is empty or "0".
     */
    @Subscribe
    public void onPostCommentEvent(CommentEvent commentEvent) {
        if (commentEvent != null) {
            CommentBean comment = commentEvent.getComment();
            if (comment != null) {
                String videoId = comment.getVideoId();
                BaseCardView cardView = (BaseCardView) findCardByVideoId(videoId, mSquareRecyclerView);
                comment.setMySelfSend(true);
                if (cardView != null) {
                    String cnt = comment.getComment();
                    cardView.appendComment(cnt);

                    String parentId = comment.getReplyCmtIdReal();
                    if (TextUtils.isEmpty(parentId) || TextUtils.equals(parentId, "0")) {//如果是评论
                        cardView.addComment(comment);
                    }
                }
            }
        }
    }

    /**
     * Asks the attached card of that video to refresh its comment area for the deleted comment id.
     */
    @Subscribe
    public void onDeleteCommentEvent(DeleteCommentEvent deleteCommentEvent) {
        if (deleteCommentEvent != null) {
            String videoId = deleteCommentEvent.getVideoId();
            if (!TextUtils.isEmpty(videoId)) {
                BaseCardView cardView = (BaseCardView) findCardByVideoId(videoId, mSquareRecyclerView);
                if (cardView != null) {
                    cardView.refreshCommentArea(deleteCommentEvent.getCommentId());
                }
            }
        }
    }

    /**
     * Auto-play needs the stored bottom tab to be 0 and the stored index tab to match this page (0
     * for page 18, 1 for page 19), or the page to be 6. It is vetoed while the player is already
     * playing. Example: page 19, bottom 0, index 1 plays; index 0 does not.
     */
    private void checkAutoPlayOnResume() {
        int controllerState = PreferenceManager.getInstance().getInt("pv_bottom_tab_select", 0);
        int subscribeState = PreferenceManager.getInstance().getInt("pv_index_tab_select", 0);
        boolean needAutoPlayOnResume = false;
        if (controllerState == 0 &&
                ((mUsedInWhichPage == 18 && subscribeState == 0) || (mUsedInWhichPage == 19 && subscribeState == 1))) {
            needAutoPlayOnResume = true;
        } else if (isSquareSource()) {
            needAutoPlayOnResume = true;
        }
        if (playerController != null && playerController.isVideoViewInPlayStatus()) {
            needAutoPlayOnResume = false;
        }

        if (Logger.isDebug()) {
            Logger.d(TAG, "checkIsNeedAutoPlayOnResume shouldPlay = " + needAutoPlayOnResume +
                    "; mUsedInWhichPage = " + mUsedInWhichPage);
        }
        // Nothing is scheduled without cards. The cards' own load paths schedule the first play.
        if (cardDataManager != null && !cardDataManager.isEmpty()) {
            if (needAutoPlayOnResume) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "checkIsNeedAutoPlayOnResume hasMessages = " + mWorkerHandler.hasMessages(MSG_EXECUTE_PLAY));
                }
                // Both branches end with exactly one MSG_EXECUTE_PLAY queued, DELAY_PLAY_MS from
                // now.
                if (mWorkerHandler.hasMessages(MSG_EXECUTE_PLAY)) {
                    mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
                } else {
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
                }
            }
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "checkIsNeedAutoPlayOnResume data not prepare ok " + mUsedInWhichPage);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_WHICH_PAGE, mUsedInWhichPage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the handed-over list on page 6. It stops playback, clears the adapter and stamps each
     * card with this page. Then it either adds the cards at once or, for source 11, waits for
     * checkRedPacket. It restores token and source and queues one play.
     */
    public void restoreCachedData() {
        if (cachedPlayList != null) {
            if (playerController != null) {
                playerController.stopPlay();
            }
            if (cardDataManager != null) {
                cardDataManager.clear();
                // The handed-over cards are shown in this page, as the ones it loads itself.
                for (CardDataItemForPlayer card : cachedPlayList) {
                    card.setUsedInWhichPage(mUsedInWhichPage);
                }
                // For sources 23 and 31, full details are fetched for the first card. onVideoInfo
                // applies them only if that video is the one playing when the answer arrives.
                if ((cachedFromSource == 23 || cachedFromSource == 31) && cachedPlayList.size() > 0) {
                    Video video = cachedPlayList.get(0).getVideo().getVideo();
                    videoActionApi.requestVideoInfo(video.getVideoId());
                }
                // Source 11 cards are added only after the red-packet states come back, so the
                // investment check and the play scheduling happen inside checkRedPacket's callback
                // instead.
                if (cachedFromSource == 11) {
                    checkRedPacket(cachedPlayList);
                } else {
                    cardDataManager.addItems(cachedPlayList);
                    checkInvestment(cachedPlayList);
                    updateFooterCard();
                }
            }
            // Source 11 skips the scrolling, the token restore and the play here; checkRedPacket
            // does the same steps once its reply arrives.
            if (cachedFromSource != 11) {
                if (cachedTargetPosition >= 0) {
                    mSquareRecyclerView.setTargetPositionToPlay(cachedTargetPosition);
                    mSquareRecyclerView.scrollToPosition(cachedTargetPosition);
                }
                pageToken = cachedPageToken;
                fromSource = cachedFromSource;
                if (dataLoader != null) {
                    dataLoader.setSourceType(fromSource);
                }
                // Any queued play is dropped so exactly one play follows the new list.
                mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
                mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
                mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
            }
        }
        // 红包页的缓存在红包状态返回后才清空
        if (cachedFromSource != 11) {
            // These resets also run when nothing was handed over, so a page 6 fragment never
            // replays a list it has already shown.
            cachedPlayList = null;
            cachedPageToken = null;
            cachedFromSource = 0;
            cachedTargetPosition = 0;
        }
    }

    /**
     * Stops playback and swaps the adapter contents for pendingList. It scrolls to and targets
     * pageOffset, and queues one play when cards exist. Both hand-over fields are reset, so a
     * second call only clears the list.
     */
    public void restoreFromList() {
        if (playerController != null) {
            playerController.stopPlay();
        }
        if (cardDataManager != null) {
            cardDataManager.clear();
            cardDataManager.addItems(pendingList);
            updateFooterCard();
            if (pendingList != null) {
                checkInvestment(pendingList);
            }
        }
        if (mSquareRecyclerView != null && pageOffset >= 0) {
            mSquareRecyclerView.setTargetPositionToPlay(pageOffset);
            mSquareRecyclerView.scrollToPosition(pageOffset);
        }
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
            mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
            if (cardDataManager != null && !cardDataManager.isEmpty()) {
                mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
            }
        }
        pendingList = null;
        pageOffset = 0;
    }

    /**
     * The two presenters are created once per fragment instance, and this fragment receives both
     * their callbacks. created lets setUserVisibleHint schedule plays only after this point.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add(commentApi = new CommentPresenter(this, this));
        add(dataLoader = new VideoListPresenter2(this, this));
        created = true;
    }

    /**
     * Builds the view only the first time, and later calls return the same rootView. Page 6
     * without a handed-over list finishes its activity and returns null. EventBus registration and
     * the page-view event run on every call that gets past that check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the page type survives recreation; the cards are loaded again.
        if (savedInstanceState != null) {
            mUsedInWhichPage = savedInstanceState.getInt(KEY_WHICH_PAGE);
        }
        if (videoActionApi == null) {
            videoActionApi = new VideoActionHelper();
        }
        videoActionApi.setCallback(this);
        // A kept rootView skips the whole setup below, so adapters, listeners and loads are
        // created once per instance.
        if (rootView == null) {
            if (cachedPlayList == null && isSquareSource()) {
                if (Logger.isDebug()) {
                    Logger.e(TAG, "playerControlLogic", "data has recycle");
                }
                getActivity().finish();
                return null;
            }
            rootView = inflater.inflate(R.layout.player_module_fragment_square_data, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // The tip view exists only when the page is not 6. That is why code paths reachable on
            // page 6 check tipView for null.
            if (!isSquareSource()) {
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.player_module_tips_viewstub);
                tipView = (CommonPlayerModuleTip) stub.inflate();
                tipView.setTipCallback(PlayerSquareDataFragment.this);
            }

            cardEventHandler = new PlayerSquareDataFragment.CardEventHandler(getActivity());
            cardDataManager = new PlayerCardListAdapter(getActivity(), cardEventHandler, CardViewFactory.getInstance());
            layoutManager = new WrapperRecyclerViewLayoutManager(getContext());
            mSquareRecyclerView.setLayoutManager(layoutManager);
            mSquareRecyclerView.setHasFixedSize(false);
            // The list may target position 0, and one footer position follows the cards.
            mSquareRecyclerView.setMinTargetPos(0);
            mSquareRecyclerView.setFootItemNum(1);
            scrollListener = new ScrollListener();
            mSquareRecyclerView.addOnScrollListener(scrollListener);
            mSquareRecyclerView.setRecycleViewCallback(new RecycleCallback());
            mSquareRecyclerView.setKgSwipeRefreshLayout(mSwipeRefreshLayout);
            wrapperAdapter = new LRecyclerViewAdapter(cardDataManager);
            footerCard = (FooterCardView) CardViewFactory.getInstance().createCardView(getContext(), 3);
            if (footerCard != null) {
                wrapperAdapter.addFooterView(footerCard);
                footerCard.setCardEventListener(cardEventHandler);
            }
            mSquareRecyclerView.setAdapter(wrapperAdapter);
            mSquareRecyclerView.setGestureListenerForUser(new GestureHandler());
            // The footer is added before the adapter is attached and set up afterwards.
            wrapperAdapter.setupFooter();
            if (!isSquareSource()) {
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setProgressViewOffset(true, 0, mSwipeRefreshLayout.getProgressViewEndOffset());
                mSwipeRefreshLayout.setOnRefreshListener(this);
                mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.default_tab_select));
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
            // Page 6 restores the hand-over. Pages 18 and 19 start a first-page load when no list
            // was handed in, or restore the handed list; the loading tip shows only in the first
            // case.
            if (isSquareSource()) {
                restoreCachedData();
                mTitleLineSpaceBottom.setVisibility(View.VISIBLE);
            } else {
                boolean needRefresh = pendingList == null;
                if (tipView != null) {
                    tipView.showTip(needRefresh ? CommonPlayerModuleTip.TipType.LoadingTip : CommonPlayerModuleTip.TipType.HideTip);
                }
                if (mUsedInWhichPage == 18) {
                    mTitleLineSpaceBottom.setVisibility(View.GONE);
                    if (needRefresh) {
                        loadRecommendFirstPage();
                    } else {
                        restoreFromList();
                    }
                } else if (mUsedInWhichPage == 19) {
                    // The follow page needs a login. A user with no follows and no own videos sees
                    // the subscribe empty tip, and no request is made.
                    if (UserSession.getInstance().isLogin()) {
                        boolean hasFollowUser = true;
                        if (UserSession.getInstance().getUserInfo().getStatistics().getFollowNum() <= 0 && UserSession.getInstance().getUserInfo().getStatistics().getVideoNumOwn() <= 0) {
                            hasFollowUser = false;
                        }
                        if (!hasFollowUser) {
                            tipView.showTip(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                        } else {
                            if (needRefresh) {
                                loadFollowFirstPage();
                            } else {
                                restoreFromList();
                            }
                        }
                    } else {
                        tipView.showTip(CommonPlayerModuleTip.TipType.Login);
                    }
                } else {
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "mUsedInWhichPage = " + mUsedInWhichPage + "; is not except source");
                    }
                }
            }
        }
        // The guard allows for onCreateView running again on the same instance with the kept
        // rootView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Analytics.onEvent("bf_pv");
        return rootView;
    }

    /**
     * Sends all video ids joined with a trailing comma, e.g. "a,b,c,". Reply entry i is applied to
     * card i, and have_packet equal to 1.0 marks the card selected. Gson reads untyped JSON
     * numbers as Double, hence the casts. Only a non-empty successful reply adds the cards,
     * restores the token and position, plays, and clears the static hand-over.
     */
    private void checkRedPacket(final List<CardDataItemForPlayer> cachedPlayList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (CardDataItemForPlayer p :
                cachedPlayList) {
            stringBuilder.append(p.resolveVideo().getVideo().getVideoId() + ",");
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("media_string", stringBuilder.toString());
        addRxDestroy(ApiServiceManager.getInstance().getStatService().queryRedPacketState(jsonObject).compose(RxSchedulers.applySchedulers()).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onResult((InvestmentWrapperBean<Object>) o);
                    }

                    private void onResult(InvestmentWrapperBean<Object> objectInvestmentWrapperBean) throws Exception {
                        if (objectInvestmentWrapperBean.getError_status() == 0) {
                            ArrayList<LinkedTreeMap> array = (ArrayList<LinkedTreeMap>) objectInvestmentWrapperBean.getData();
                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    if (((Double) array.get(i).get("have_packet")) == 1.0) {
                                        cachedPlayList.get(i).setSelected(true);
                                    }
                                }
                                cardDataManager.addItems(cachedPlayList);
                                updateFooterCard();
                                if (cachedTargetPosition > 0) {
                                    mSquareRecyclerView.setTargetPositionToPlay(cachedTargetPosition);
                                    mSquareRecyclerView.scrollToPosition(cachedTargetPosition);
                                }

                                pageToken = cachedPageToken;
                                fromSource = cachedFromSource;
                                if (dataLoader != null) {
                                    dataLoader.setSourceType(fromSource);
                                }
                                mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
                                mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
                                mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
                                //还原数据之后，清空缓存
                                PlayerSquareDataFragment.cachedPlayList = null;
                                cachedPageToken = null;
                                cachedFromSource = 0;
                                cachedTargetPosition = 0;
                            }
                        } else {
                            Logger.i(TAG, objectInvestmentWrapperBean.getData().toString());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    private void onError(Throwable throwable) throws Exception {
                        Logger.i(TAG, throwable.toString());
                    }
                }
        ));
    }

    /**
     * Sends without another login check, because the text was kept only when sendCommentOrLogin
     * had launched the login. Both flags are cleared even when nothing was sent.
     */
    private void submitPendingComment() {
        if (loginPending) {
            if (!TextUtils.isEmpty(pendingCommentText)) {
                sendCommentOrLogin(false, pendingCommentText);
            }
        }
        loginPending = false;
        pendingCommentText = null;
    }

    /**
     * Sends a comment kept from before login, retries a follow that needed a login, and restores a
     * waiting page 6 hand-over. It runs a deferred page 19 refresh, then decides on auto-play and
     * restarts client-show counting.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        submitPendingComment();

        // The follow retry runs only when the user is now logged in, the network check passes, and
        // that author still has an attached card.
        if (UserSession.getInstance().isLogin() && !TextUtils.isEmpty(pendingFollowUserId)) {
            if (PlaybackUtils.checkNetworkWithTip() && !ListUtils.isEmpty(findCardsByUserId(pendingFollowUserId))) {
                BaseCardView card = getCurrentPlayingCard();
                if (card != null)
                    card.dispatchCmd(9);
            }
            pendingFollowUserId = null;
        } else {
            pendingFollowUserId = null;
        }

        boolean needAutoPlay = true;

        // A waiting hand-over (not source 11) is restored, and it queues its own play, so the
        // auto-play check is skipped.
        if (isSquareSource()) {
            if (cachedPlayList != null && cachedFromSource != 11) {
                restoreCachedData();
                needAutoPlay = false;
            }
        }

        // A follow change deferred while paused is run now: the list is emptied and a refresh is
        // started, and that refresh later schedules the play.
        if (mUsedInWhichPage == 19) {
            if (pendingFollowRefresh) {
                pendingFollowRefresh = false;
                if (playerController != null) {
                    playerController.stopPlay();
                }
                if (tipView != null) {
                    tipView.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
                }
                cardDataManager.clear();
                updateFooterCard();
                onRefresh();
                needAutoPlay = false;
            }
        }

        if (needAutoPlay) {
            checkAutoPlayOnResume();
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "checkIsNeedAutoPlayOnResume", "no need check auto play");
            }
        }
        // Only counts on page 18 while visible, resumed and not hidden; see startClientShowCalc.
        startClientShowCalc();
    }

    /**
     * Queued plays are dropped so nothing starts while paused. Client-show counting is stopped
     * only if it could have been running.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
        mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
        if (userVisible && !hidden) {
            stopClientShowCalc();
        }
    }

    /**
     * Detaches the scroll listener and the callbacks and drops all handler messages so no play
     * runs against a torn-down view. It then unregisters EventBus, disposes the page load, closes
     * the comment dialog and unbinds views. After the unbind, ScrollListener sees a null unbinder
     * and ignores late events.
     */
    @Override
    public void onDestroyView() {
        if (scrollListener != null) {
            if (mSquareRecyclerView != null) {
                mSquareRecyclerView.removeOnScrollListener(scrollListener);
                scrollListener = null;
            }
        }
        if (mSquareRecyclerView != null) {
            mSquareRecyclerView.setRecycleViewCallback(null);
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        mWorkerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (pageLoadTask != null && !pageLoadTask.isDisposed()) {
            pageLoadTask.dispose();
            pageLoadTask = null;
        }
        dismissCommentDialog();
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (Logger.isDebug()) {
            Logger.d("memory", "onLowMemory in fragment");
        }
    }

    /**
     * Sends command 10 to every card view currently attached to the list.
     */
    private void dispatchCmdToAllCards() {
        for (int i = 0; i < mSquareRecyclerView.getChildCount(); i++) {
            View view = mSquareRecyclerView.getChildAt(i);
            if (view instanceof CardView) {
                ((CardView) view).dispatchCmd(10);
            }
        }
    }

    /**
     * True only on page 19 while the tip view exists and shows nothing, meaning the follow list
     * has content.
     */
    public boolean isEmptyTipHidden() {
        return 19 == this.mUsedInWhichPage && this.tipView != null && this.tipView.getCurrentTipType() == CommonPlayerModuleTip.TipType.HideTip;
    }

    /**
     * forceRefresh makes the result replace the list. scrollToTop then moves to position 0 and
     * queues a stop-and-play when the list is not already at the top.
     */
    public void refreshWithSpinner() {
        this.forceRefresh = true;
        this.mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        this.scrollToTop();
    }

    /**
     * Page 18 pulls a new recommend page; forceRefresh is set when no saved first page exists.
     * Page 19 clears the token so the follow list restarts from its first page. Other pages only
     * log.
     */
    @Override
    public void onRefresh() {
        if (mUsedInWhichPage == 18) { //推荐页
            if (TextUtils.isEmpty(loadCachedPageData(18))) {
                forceRefresh = true;
            }
            requestNextPage(true);
            Analytics.onEvent("recommend_hand_pull_down_refresh");
        } else if (mUsedInWhichPage == 19) { //关注页
            pageToken = null;
            loadFollowNextPage();
            Analytics.onEvent("follow_hand_pull_down_refresh");
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "mUsedInWhichPage = " + mUsedInWhichPage + "; is not except source, is error");
            }
        }
    }

    /**
     * Reports whether the retry happened online or offline, then reloads exactly as a pull-down
     * does.
     */
    @Override
    public void tipCallbackRetry() {
        if (mUsedInWhichPage == 18) {
            //推荐
            if (TextUtils.isEmpty(loadCachedPageData(18))) {
                forceRefresh = true;
            }
            if (NetworkUtils.isConnected(AppContext.getContext())) {
                Analytics.onEvent("recommend_server_error_click_refresh");
            } else {
                Analytics.onEvent("recommend_network_click_refresh");
            }
        } else if (mUsedInWhichPage == 19) {
            //订阅
            if (NetworkUtils.isConnected(AppContext.getContext())) {
                Analytics.onEvent("follow_server_error_click_refresh");
            } else {
                Analytics.onEvent("follow_network_click_refresh");
            }
        }
        onRefresh();
    }

    /**
     * Action 2 opens the discover page and action 3 starts the login flow. Any other id is
     * ignored.
     */
    @Override
    public void tipCallbackCmd(int actionId, Object... args) {
        if (actionId == 2) {  //发现
            PlayerLauncher.getInstance().openDiscover(getActivity());
        } else if (actionId == 3) {
            LoginManager.getInstance().launchLoginWithStrategy(getActivity(), "login_from_topfollow", LoginStrategy.FOLLOW_TAB);
        }
    }

    /**
     * Scene 2 preloads nearby covers and precaches videos, then returns 0. Scene 3 returns the
     * current fromSource. Any other scene returns 0.
     */
    @Override
    public int mapIndex(int scene) {
        if (scene == 2) {
            preloadNearbyVideos();
            precacheByNetwork();
        } else if (scene == 3) {
            return fromSource;
        }
        return 0;
    }

    /**
     * Runs on mWorkerHandler. Stop-and-play stops the current video before looking for the target,
     * so the same card starts again from a clean state.
     */
    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case MSG_EXECUTE_PLAY:
                executePlay();
                break;
            case MSG_STOP_AND_PLAY:
                if (playerController != null)
                    playerController.stopPlay();
                executePlay();
                break;
            case MSG_SCROLL_IDLE:
                startClientShowCalc();
                break;
        }
    }

    /**
     * When cards are already shown, the first new related card is marked expanded. The footer is
     * refreshed even when nothing was added.
     */
    @Override
    public void onRelatedVideosLoaded(List<CardDataItemForPlayer> list, boolean b) {
        if (list != null && list.size() > 0) {
            if (this.cardDataManager.getDataList().size() > 0) {
                list.get(0).setExpanded(true);
            }
            this.cardDataManager.addItems(list);
        }
        updateFooterCard();
    }

    /**
     * On success the favorite count is updated and a FavoriteEvent is broadcast, which
     * onFavoriteEvent compares against the card's relation. On failure the card's optimistic
     * toggle is undone. Example: relation true, count 11 becomes false, 10, and the card is
     * redrawn.
     */
    @Override
    public void onFavoriteResult(String videoId, String title, boolean favorite, boolean success) {
        if (success) {
            CardView cardView = findCardByVideoId(videoId, mSquareRecyclerView);
            int favoriteNum = 0;
            CardDataItemForPlayer playerCardItem;
            if (cardView != null) {
                playerCardItem = (CardDataItemForPlayer) cardView.getCardDataItem();
                if (playerCardItem.resolveVideo() != null) {
                    favoriteNum = playerCardItem.resolveVideo().getVideo().getStat().getFavoriteNum();
                }
            }
            UserSession.getInstance().updateFavoriteNum(favorite, title);
            FavoriteEvent favoriteEvent = new FavoriteEvent(videoId, 1, favorite, favoriteNum);
            favoriteEvent.coverUrl = title;
            EventBus.getDefault().post(favoriteEvent);
        } else {
            ToastUtils.makeText(AppContext.getContext(), getResources().getString(R.string.player_module_opt_fail)).show();
            CardView cardView = findCardByVideoId(videoId, mSquareRecyclerView);
            if (cardView != null) {
                CardDataItemForPlayer playerCardItem = (CardDataItemForPlayer) cardView.getCardDataItem();
                if (playerCardItem.resolveVideo() != null && playerCardItem.resolveVideo().getRelation() != null) {
                    VideoRelation videoRelation = playerCardItem.resolveVideo().getRelation();
                    int favoriteNum = playerCardItem.resolveVideo().getVideo().getStat().getFavoriteNum();
                    int afterFavoriteNum = favoriteNum + (videoRelation.isFavorite() ? -1 : 1);
                    playerCardItem.resolveVideo().getVideo().getStat().setFavoriteNum(afterFavoriteNum);
                    videoRelation.setFavorite(!videoRelation.isFavorite());
                    cardView.dispatchCmd(2, favorite);
                }
            }
        }
    }

    /**
     * On success the follow count is updated and a FollowEvent with source 4 is broadcast;
     * onFollowEvent spreads it to matching cards. On failure a toast shows, and each attached card
     * of that author has its follow flag flipped back and is redrawn.
     */
    @Override
    public void onFollowResult(String userId, boolean follow, boolean success) {
        if (success) {
            if (follow) {
                UserSession.getInstance().increaseFollowNum();
            } else {
                UserSession.getInstance().decreaseFollowNum();
            }
            FollowEvent followEvent = new FollowEvent(follow, userId);
            followEvent.source = 4;
            EventBus.getDefault().post(followEvent);
            Analytics.onFollow(userId, mUsedInWhichPage, follow);
            return;
        }
        ToastUtils.makeText(AppContext.getContext(), getResources().getString(R.string.player_module_opt_fail)).show();
        List<CardView> cardViews = findCardsByUserId(userId);
        if (!(cardViews == null || cardViews.isEmpty())) {
            for (CardView cardView : cardViews) {
                CardDataItemForPlayer playerCardItem = (CardDataItemForPlayer) cardView.getCardDataItem();
                if (!(playerCardItem.resolveVideo() == null || playerCardItem.resolveVideo().getRelation() == null)) {
                    VideoRelation videoRelation = playerCardItem.resolveVideo().getRelation();
                    videoRelation.setFollow(!videoRelation.isFollow());
                    cardView.dispatchCmd(2);
                }
            }
        }
    }

    /**
     * First sets the follow flag on every video card (type 1) by that author in the data. Then it
     * redraws attached cards: with updateAll, whenever there are any; otherwise only when more
     * than one is attached. In that case the playing card is skipped when following.
     */
    private void updateFollowState(boolean follow, String userId, boolean updateAll) {
        List<CardDataItemForPlayer> items = this.cardDataManager.getDataList();
        if (items != null && !items.isEmpty()) {
            for (CardDataItemForPlayer cardDataItemForPlayer : items) {
                if (cardDataItemForPlayer.getCardType() == 1 && cardDataItemForPlayer.resolveVideo() != null && cardDataItemForPlayer.resolveVideo().getRelation() != null) {
                    if (cardDataItemForPlayer.resolveVideo().getUser() != null &&
                            TextUtils.equals(cardDataItemForPlayer.resolveVideo().getUser().getUserId(), userId)) {
                        cardDataItemForPlayer.resolveVideo().getRelation().setFollow(follow);
                    }
                }
            }
        }
        List<CardView> cardViews = findCardsByUserId(userId);
        if (cardViews != null && ((updateAll && !cardViews.isEmpty())
                || (!updateAll && cardViews.size() > 1))) {
            CardView current = null;
            BaseCardView currentPlayView = getCurrentPlayingCard();
            if (currentPlayView != null && currentPlayView instanceof CardView) {
                current = (CardView) currentPlayView;
            }
            for (CardView cardView : cardViews) {
                if (!updateAll && follow && cardView == current) {
                    continue;
                }
                cardView.dispatchCmd(2);
            }
        }
    }

    /**
     * Returns a new list of attached cards by that author; it is empty, not null, when none match.
     */
    private List<CardView> findCardsByUserId(String userId) {
        List<CardView> cardViewList = new ArrayList<>();
        for (int i = 0; i < mSquareRecyclerView.getChildCount(); i++) {
            View view = mSquareRecyclerView.getChildAt(i);

            if (view instanceof CardView) {
                CardDataItemForPlayer playerCardItem = (CardDataItemForPlayer) ((CardView) view).getCardDataItem();
                if (playerCardItem.resolveVideo() != null && playerCardItem.resolveVideo().getUser() != null
                        && TextUtils.equals(userId, playerCardItem.resolveVideo().getUser().getUserId())) {
                    cardViewList.add((CardView) view);
                }
            }
        }
        return cardViewList;
    }

    /**
     * Walks indexes up to the adapter's item count. getChildAt yields null past the attached
     * children, and the null check skips those.
     */
    private CardView findCardViewByVideoId(String videoId) {
        for (int i = 0; i < mSquareRecyclerView.getAdapter().getItemCount(); i++) {
            View view = mSquareRecyclerView.getChildAt(i);
            if (view != null && view instanceof CardView) {
                PerfectVideo perfectVideo = ((CardDataItemForPlayer) ((CardView) view).getCardDataItem()).resolveVideo();
                if (perfectVideo != null && perfectVideo.getVideo() != null && TextUtils.equals(videoId, perfectVideo.getVideo().getVideoId())) {
                    return (CardView) view;
                }
            }
        }
        return null;
    }

    /**
     * Applies fetched details to the playing card only, and only when its video id still matches.
     * Sources 100, 101, 17 and 23 replace the whole video and rebind. Sources 9 and 10 take user
     * and relation. Source 31 takes user, relation and video; 11 takes video and relation; any
     * other takes relation.
     */
    @Override
    public void onVideoInfo(String videoId, final PerfectVideo fetched) {
        boolean needUpdateRelation = true;
        boolean needUpdateUser = false;
        boolean needUpdateAll = false;
        if (fetched != null) {
            BaseCardView currentPlayView = getCurrentPlayingCard();
            if (currentPlayView == null || currentPlayView.getCardDataItem() == null) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "丢弃视频详情#viewPagerHasGone " + ", iCardItemView = " + currentPlayView);
                }
            } else {
                CardDataItemForPlayer cardDataItemForPlayer = currentPlayView.getCardDataItem();
                PerfectVideo current = cardDataItemForPlayer.getVideo();
                current.setReloadData(true);
                if (current == null || current.getVideo() == null || !TextUtils.equals(videoId, current.getVideo().getVideoId())) {
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "丢弃视频详情#viewPagerHasChange");
                    }
                } else {
                    int source = current.getVideo().getStatisticFromSource();
                    // The full replace keeps the card's statistic source on the new object, so
                    // later checks still see the same source. Neighbours are then told with
                    // command 11 and position code 3.
                    if (source == 100 || source == 101 || source == 17 || source == 23) {
                        needUpdateAll = true;
                        needUpdateRelation = false;
                        fetched.getVideo().setStatisticFromSource(current.getVideo().getStatisticFromSource());
                    } else if (source != 9 && source != 10) {
                        if (source == 31) {
                            // For source 31 the user block is redrawn only if the card had no user
                            // before; the relation is redrawn either way, with commands 3 and 2.
                            needUpdateUser = current.getUser() == null;
                            current.setUser(fetched.getUser());
                            current.setRelation(fetched.getRelation());
                            current.setVideo(fetched.getVideo());
                        } else if (source == 11) {
                            current.setVideo(fetched.getVideo());
                            current.setRelation(fetched.getRelation());
                        } else {
                            current.setRelation(fetched.getRelation());
                        }
                    } else {
                        needUpdateUser = true;
                        current.setUser(fetched.getUser());
                        current.setRelation(fetched.getRelation());
                    }
                    cardDataItemForPlayer.setVideo(needUpdateAll ? fetched : current);
                    if (needUpdateAll) {
                        currentPlayView.setCardDataItem(cardDataItemForPlayer);
                        updateFooterCard();
                        if (Logger.isDebug()) {
                            Logger.d(TAG, ">>>> onVideoInfo >>>>> needUpdateAll");
                        }
                        updateCardNeighbors(currentPlayView, 3);
                    } else {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, ">>>> onVideoInfo >>>>> no needUpdateAll, needUpdateRelation = " + needUpdateRelation + ", needUpdateUser" + needUpdateUser);
                        }
                        if (needUpdateUser) {
                            refreshCard(currentPlayView, null, 3);
                        }
                        if (needUpdateRelation) {
                            refreshCard(currentPlayView, null, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first view receives the command; neighbor is not used.
     */
    public void refreshCard(BaseCardView currentPlayView, BaseCardView neighbor, int reason) {
        if (currentPlayView != null) {
            currentPlayView.dispatchCmd(reason);
        }
    }

    @Override
    public void onDislikeResult(String videoId, boolean success) {
        showToast(getResources().getString(success ? R.string.pv_dislike_recommend_less_ok : R.string.pv_dislike_recommend_less_fail));
    }

    /**
     * Must be set before any play can happen; every path that reaches the player checks for null
     * and does nothing without one.
     */
    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * simpleCommand maps true to controller command 3; the second argument has no effect there.
     */
    public void sendPlayCommand() {
        simpleCommand(true, 2);
    }

    /**
     * Adds only top-level comments (parent id empty or "0") to the card that is playing now.
     */
    public void addCommentToCurrentCard(CommentBean commentBean) {
        if (commentBean != null) {
            BaseCardView cardView = getCurrentPlayingCard();
            if (cardView != null) {
                String parentId = commentBean.getReplyCmtIdReal();
                if (TextUtils.isEmpty(parentId) || TextUtils.equals(parentId, "0")) {//如果是评论
                    cardView.addComment(commentBean);
                }
            }
        }
    }

    /**
     * Appends the comment text to the attached card of the same video, whether or not it is the
     * one playing.
     */
    public void updateCommentForVideo(CommentBean commentBean) {
        if (commentBean != null) {
            String videoId = commentBean.getVideoId();
            if (videoId != null) {
                BaseCardView cardView = (BaseCardView) findCardByVideoId(videoId, mSquareRecyclerView);
                if (cardView != null) {
                    String cnt = commentBean.getComment();
                    cardView.appendComment(cnt);
                }
            }
        }
    }

    public void updateCurrentComment(CommentBean bean) {
        if (bean != null) {
            BaseCardView cardView = getCurrentPlayingCard();
            if (cardView != null) {
                cardView.updateComment(bean);
            }
        }
    }

    /**
     * Finds the card right after the playing one by list position, and refreshes its comment area
     * with the reply's comment text.
     */
    public void addReplyToNext(ReplyBean replyBean) {
        if (replyBean != null) {
            BaseCardView card = getCurrentPlayingCard();
            if (card != null && card.getView() != null) {
                int pos = layoutManager.getPosition(card.getView());
                View view = layoutManager.findViewByPosition(pos + 1);
                if (view != null && view instanceof BaseCardView) {
                    ((BaseCardView) view).refreshCommentArea(replyBean.getComment());
                }
            }
        }
    }

    /**
     * Replaces any queued play with one stop-and-play after DELAY_PLAY_MS. It is used after data
     * changes, visibility changes and card removal.
     */
    public void scheduleAutoPlay() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
            mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_STOP_AND_PLAY, DELAY_PLAY_MS);
        }
    }

    public void stopPlayAndMessages() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
            mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
        }
        if (playerController != null) {
            playerController.stopPlay();
        }
    }

    /**
     * Does nothing unless the fragment is added, visible, resumed and not hidden; the flags are
     * checked in that order. It cancels the previous detail fetch, drops the pending comment card,
     * and plays the target card with command 500. It pauses all precache downloads, and fetches
     * the card's details when online or flags the fetch for the next network change.
     */
    private void executePlay() {
        boolean ok = this.isAdded() && mSquareRecyclerView != null;
        if (ok) {  //Fragment未销毁检测
            if (!userVisible) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "ignore executePlay cmd, wait until visibleToUser");
                }
                return;
            }

            if (paused) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "ignore executePlay cmd, wait until onResume");
                }
                return;
            }

            if (hidden) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "ignore executePlay cmd, wait until not Hidden");
                }
                return;
            }

            if (Logger.isDebug()) {
                Logger.e(TAG, "start  executePlay");
            }
            if (this.relativeDataTask != null && !this.relativeDataTask.isDisposed()) {
                this.relativeDataTask.dispose();
            }

            if (executePlayTask != null && !executePlayTask.isDisposed()) {
                executePlayTask.dispose();
            }
            pendingCommentCard = null;
            BaseCardView cardView = getTargetCardView();
            if (cardView != null && cardView.getCardDataItem() != null) {
                int index = layoutManager.getPosition(cardView.getView());

                // Index 0 or 1 posts kind 2, and any later index posts kind 3. Example: index 5
                // gives PlayPositionEvent(page, 3, 5).
                PlayPositionEvent event = new PlayPositionEvent(mUsedInWhichPage, (index < 2) ? 2 : 3, index);
                EventBus.getDefault().post(event);
                if (bottomInfoCard != null) {
                    bottomInfoCard.setTitleVisible(index == 1);
                }
                commentSent = false;
                cardView.dispatchPlayCmd(500);
                DownloadCenter.getInstance().getPreCacheManager().pauseAll();
                if (NetworkUtils.isConnected(AppContext.getContext())) {
                    pendingNetworkLoad = false;
                    requestRelativeData((CardView) cardView);
                } else {
                    pendingNetworkLoad = true;
                }
                Analytics.onEvent("bfqq");
                // Direction 1 logs a down-slide and calls onCardPlayed. Direction 2 logs only an
                // up-slide. Any other value just calls onCardPlayed.
                int gestureWay = mSquareRecyclerView.getUserGestureDirectionForStatistic();
                if (gestureWay == 1) {
                    Analytics.onEvent("bf_downslide");
                    onCardPlayed();
                } else {
                    if (gestureWay == 2) {
                        Analytics.onEvent("bf_upslide");
                    } else {
                        onCardPlayed();
                    }
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "ignore executePlay cmd, data is invalid");
                }
            }
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "ignore executePlay not prepare ok");
            }
        }
    }

    /**
     * Accepts videos with basic data and a play url, up to 180 seconds long. A duration that
     * cannot be read is left at 0, so such a video counts as short.
     */
    private boolean isShortVideo(Video video) {
        if (video != null && video.getBasic() != null && video.getPlayurl() != null) {
            long duration = 0L;
            try {
                duration = video.getBasic().getDuration();
            } catch (Exception e) {
            }
            if (duration <= 3 * 60) {
                return true;
            }
            if (Logger.isDebug()) {
                Logger.d(TAG, "ignore preCache task,because video duration too big : " + duration);
            }
            return false;
        }
        return false;
    }

    private boolean isSquareSource() {
        return mUsedInWhichPage == 6;
    }

    /* 预加载内存缓存封面 */
    private void preloadNearbyVideos() {
        BaseCardView currentCard = getCurrentPlayingCard();
        if (currentCard != null) {
            int targetPosition = layoutManager.getPosition(currentCard);
            if (targetPosition != -1) {
                List<CardDataItemForPlayer> items = cardDataManager.getDataList();
                if (items != null && !items.isEmpty()) {
                    List<CardDataItemForPlayer> subList = new ArrayList<>();
                    for (int i = targetPosition; i < targetPosition + 3; i++) {
                        if (i < items.size()) {
                            subList.add(items.get(i));
                        }
                    }
                    preloadCovers(subList);
                }
            }
        }
    }

    /**
     * Covers are preloaded on wifi only, and videos without a cover are skipped.
     */
    private void preloadCovers(List<CardDataItemForPlayer> subList) {
        if (subList == null || subList.isEmpty()) {
            return;
        }
        if (!NetworkUtils.isWifi(getContext())) {
            return;
        }
        for (CardDataItemForPlayer cardDataItemForPlayer : subList) {
            if (cardDataItemForPlayer.getVideo() != null && cardDataItemForPlayer.getVideo().getVideo() != null && cardDataItemForPlayer.getVideo().getVideo().getCover() != null)
                ImageManagerImpl.getDelegate().preload(PlayerSquareDataFragment.this, cardDataItemForPlayer.getVideo().getVideo().getCover().getUrl());
        }
    }

    private void clearPreCache() {
        ImageManagerImpl.getDelegate().clearMemory();
    }

    /**
     * Mode 1 or 3 precaches the videos from the first visible position on. Mode 2 uses the
     * wifi-only batch around the playing card. Any other mode precaches nothing.
     */
    private void precacheByNetwork() {
        if (Logger.isDebug()) {
            Logger.d(TAG, "download enter PreCacheVideo");
        }
        int mCurrentMode = PlaybackUtils.getPreCacheMode();
        if (mCurrentMode == 1 || mCurrentMode == 3) {
            precacheVideos();
        } else if (mCurrentMode == 2) {
            precacheForWifi();
        }
    }

    private void precacheVideos() {
        List<PerfectVideo> videos = collectPreCacheVideos();
        VideoPreCacheManager.getInstance().preCache(videos);
    }

    /**
     * Requires the setting, which defaults to on, plus wifi and free storage. It clears every
     * earlier precache task, then queues up to 19 positions around the playing card, alternating
     * after and before.
     */
    private void precacheForWifi() {
        if (!ConfigStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true)) {
            return;
        }
        if (!NetworkUtils.isWifi(getContext())) {
            return;
        }
        if (StorageUtils.isSdFull()) {
            if (Logger.isDebug()) {
                Logger.d(TAG, "download isSDFull");
            }
            return;
        }
        DownloadCenter.getInstance().getPreCacheManager().clearAll();
        BaseCardView currentCard = getCurrentPlayingCard();
        if (currentCard != null) {
            int targetPosition = layoutManager.getPosition(currentCard);
            if (targetPosition != -1) {
                List<CardDataItemForPlayer> items = cardDataManager.getDataList();
                if (items != null && !items.isEmpty()) {
                    List<DownloadRequest> requestList = new ArrayList<>();
                    int count = 0;
                    int maxCount = 10;
                    // 以当前位置为中心，交替向后、向前取视频
                    for (int i = 0; i < maxCount; i++) {
                        int positionOfAfter = targetPosition + count;
                        int positionOfBefore = targetPosition - count;
                        count = count + 1;
                        if (positionOfAfter < items.size()) {
                            CardDataItemForPlayer p = items.get(positionOfAfter);
                            Video video = p != null && p.getVideo() != null ? p.getVideo().getVideo() : null;
                            DownloadRequest dr = buildDownloadRequest(video, null);
                            if (dr != null) {
                                requestList.add(dr);
                            }
                        }
                        if (positionOfAfter == positionOfBefore || positionOfBefore < 0) {
                            continue;
                        }
                        CardDataItemForPlayer p = items.get(positionOfBefore);
                        Video video = p != null && p.getVideo() != null ? p.getVideo().getVideo() : null;
                        DownloadRequest dr = buildDownloadRequest(video, null);
                        if (dr != null) {
                            requestList.add(dr);
                        }
                    }
                    // The flag is true when the centre moved forward since the last batch, or on
                    // the first batch, since the stored centre starts at -1.
                    DownloadCenter.getInstance().getPreCacheManager().addTasks(AppContext.getContext(), requestList, lastPreCachePosition < targetPosition, null);
                    lastPreCachePosition = targetPosition;
                }
            }
        }
    }

    /**
     * Returns null for missing videos, already-downloaded videos, videos without a play url, and
     * source 23. The video id doubles as the task id, and the second url is kept as a backup.
     */
    private static DownloadRequest buildDownloadRequest(Video video, String pageName) {
        DownloadRequest dr = null;
        if (video != null && !DownloadCenter.isDownloaded(video.getVideoId()) && video.getPlayurl() != null) {
            if (video.getStatisticFromSource() == 23) {
                return null;
            }
            dr = new DownloadRequest();
            dr.taskId = video.getVideoId();
            dr.videoId = video.getVideoId();
            dr.url = video.getPlayurl().getUrl();
            dr.backupUrl = video.getPlayurl().getUrl2();
            dr.pageName = pageName;
        }
        return dr;
    }

    /**
     * Uses the given card, or the target card when none is given. Details are requested only when
     * the card has no relation yet, and the request is tied to the fragment's destroy.
     */
    private void requestRelativeData(CardView<CardDataItemForPlayer, CardActionParams> view) {
        CardView<CardDataItemForPlayer, CardActionParams> iCardItemView = view != null ? view : getTargetCardView();
        if (Logger.isDebug()) {
            Logger.d(TAG, ">>>> executeRequestRelativeData  >>>>>  iCardItemView = " + iCardItemView + " \n " + (iCardItemView != null ? iCardItemView.getCardDataItem() : "iCardItemView == null") + "\n" + ((iCardItemView != null && iCardItemView.getCardDataItem() != null) ? iCardItemView.getCardDataItem().resolveVideo() : " can't get bean from null"));
        }
        if (iCardItemView != null) {
            final CardDataItemForPlayer playerCardItem = iCardItemView.getCardDataItem();
            if (playerCardItem != null && playerCardItem.getVideo() != null) {
                PerfectVideo perfectVideo = playerCardItem.getVideo();
                if (perfectVideo.getRelation() == null && perfectVideo.getVideo() != null) {
                    this.relativeDataTask = this.videoActionApi.requestVideoInfo(perfectVideo.getVideo().getVideoId());
                    super.addRxDestroy(this.relativeDataTask);
                }
            }
        }
    }

    /**
     * Runs when a fling starts settling. It loads more when 4 or fewer items remain past the last
     * visible one. Example: 20 items with position 16 visible gives 4, so it loads; position 15
     * gives 5, so it waits. Offline, the footer shows load-failed.
     */
    private void checkLoadMore() {
        int distance = 4;
        if (!this.loadingMore && this.cardDataManager.getItemCount() > 0
                && this.cardDataManager.getItemCount() - this.layoutManager.findLastVisibleItemPosition() <= distance) {
            if (PlaybackUtils.checkNetwork(false)) {
                //需要加载更多的数据
                if (fromSource == 1 || fromSource == 18) { //推荐页
                    requestNextPage(false);
                    Analytics.onEvent("recommend_pull_up_load_data");
                } else if (fromSource == 3 || fromSource == 19) { //关注页
                    if (TextUtils.isEmpty(pageToken)) {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, "no more data for FollowPage");
                        }
                        return;
                    }
                    loadFollowNextPage();
                    Analytics.onEvent("follow_pull_up_load_data");
                } else if (fromSource == 9) {
                    if (TextUtils.isEmpty(pageToken)) {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, "no more data for user video list");
                        }
                        return;
                    } else {
                        loadUserVideoList();
                    }
                } else if (fromSource == 10) {
                    if (TextUtils.isEmpty(pageToken)) {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, "no more data for user favorite list");
                        }
                        return;
                    } else {
                        loadUserFavoriteVideo();
                    }
                } else {
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "ignore load more for FromSource = " + fromSource);
                    }
                }
            } else if (footerCard != null) {
                footerCard.showLoadFailed();
            }
        }
    }

    /**
     * Swallows the key when there are no cards. Otherwise it forwards volume up or down to the
     * player with command 10 and returns false, so the system still handles the key.
     */
    public boolean handleVolumeKey(KeyEvent event) {
        boolean consume = false;
        if (cardDataManager == null || cardDataManager.isEmpty()) {
            consume = true;
        } else {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (playerController != null) {
                    playerController.simpleCmd(10, 10087);
                }
            }
        }
        return consume;
    }

    /**
     * Only page 6 moves its own volume view. When it does, the key is also forwarded to the player
     * and reported as handled.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        boolean consume = false;
        if (cardDataManager == null || cardDataManager.isEmpty()) {
            consume = true;
        } else {
            if (isSquareSource()) {
                consume = adjustVolumeByKey(event);
            }
            if (consume) {
                handleVolumeKey(event);
            }
        }
        return consume;
    }

    private boolean adjustVolumeByKey(KeyEvent event) {
        boolean consume = true;
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mTitleLineSpaceBottom.adjustVolume(-1);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mTitleLineSpaceBottom.adjustVolume(1);
        } else {
            consume = false;
        }

        return consume;
    }

    /**
     * While the page is 6 any value is accepted; afterwards only 18 and 19 are. The client-show
     * helper is created again for page 18.
     */
    @Override
    public void setUsedInWhichPage(int usedInWhichPage) {
        if (isSquareSource() || usedInWhichPage == 18 || usedInWhichPage == 19) {
            mUsedInWhichPage = usedInWhichPage;
            initClientShowCalc();
        } else {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage or PlayerPage");
        }
    }

    /**
     * Uses the same gate as setUsedInWhichPage. On pages 18 and 19 it stores source, token, offset
     * and list. If the view already exists, it shows them now; otherwise onCreateView picks them
     * up. An empty or null list triggers a reload after the checks below.
     */
    public void setSourceData(int fromSource, @Nullable String pageToken, int pageIndex, @Nullable List<CardDataItemForPlayer> pendingList) {
        if (isSquareSource() || fromSource == 18 || fromSource == 19) {
            this.mUsedInWhichPage = fromSource;
            initClientShowCalc();
            if (!isSquareSource()) {
                this.fromSource = fromSource;
                this.pageToken = pageToken;
                this.pageOffset = pageIndex;
                this.pendingList = pendingList;
                if (dataLoader != null) {
                    dataLoader.setSourceType(this.fromSource);
                }
                if (isAdded() && rootView != null) {
                    // restoreFromList runs even for an empty list, so the old cards are cleared
                    // before the reload.
                    boolean reload = this.pendingList == null || this.pendingList.isEmpty();
                    restoreFromList();
                    if (reload) {
                        boolean ready = false;
                        // Page 19 reloads only for a logged-in user who follows someone or owns
                        // videos; otherwise the login or empty tip stays, and the list is cleared.
                        if (mUsedInWhichPage == 19) {
                            if (UserSession.getInstance().isLogin()) {
                                boolean hasFollowUser = true;
                                if (UserSession.getInstance().getUserInfo().getStatistics().getFollowNum() <= 0 && UserSession.getInstance().getUserInfo().getStatistics().getVideoNumOwn() <= 0) {
                                    hasFollowUser = false;
                                }
                                if (!hasFollowUser) {
                                    tipView.showTip(CommonPlayerModuleTip.TipType.NoDataTip_Subscribe);
                                } else {
                                    ready = true;
                                }
                            } else {
                                tipView.showTip(CommonPlayerModuleTip.TipType.Login);
                            }
                            if (playerController != null) {
                                playerController.stopPlay();
                            }
                            cardDataManager.clear();
                            updateFooterCard();
                        }

                        // Page 18 always reloads, showing the loading tip and the spinner so the
                        // result replaces the list.
                        if (ready || mUsedInWhichPage == 18) {
                            if (tipView != null) {
                                tipView.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
                            }
                            mSwipeRefreshLayout.setRefreshing(true);
                            onRefresh();
                        } else {
                            if (Logger.isDebug()) {
                                Logger.d(TAG, "should reload data but appear fault params");
                            }
                        }
                    } else {
                        if (tipView != null)
                            tipView.showTip(CommonPlayerModuleTip.TipType.HideTip);
                    }
                } else {
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "wait onCreateView until called");
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("only support RecommendPlayerPage or SubscribePlayerPage or PlayerPage");
        }
    }

    /**
     * Returns the adapter's data list, or null before the view is built.
     */
    public List<CardDataItemForPlayer> getPlayList() {
        return cardDataManager != null ? cardDataManager.getDataList() : null;
    }

    public String getPageToken() {
        return pageToken;
    }

    public int getFirstVisiblePosition() {
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : -1;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Only acts with cards present and the first visible position not already 0. It then targets 0
     * and queues a stop-and-play.
     */
    public void scrollToTop() {
        if (mSquareRecyclerView != null) {
            if (getPlayList() != null && !getPlayList().isEmpty()) {
                if (getFirstVisiblePosition() != 0) {
                    mSquareRecyclerView.setTargetPositionToPlay(0);
                    mSquareRecyclerView.scrollToPosition(0);
                    scheduleAutoPlay();
                }
            }
        }
    }

    @Override
    public boolean isRefreshing() {
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
    }

    /**
     * Marks a load in flight and shows the footer's loading state before subscribing. The
     * disposable is tied to the fragment's destroy, and the result returns through the
     * VideoListContract callbacks.
     */
    private void loadPage(Flowable<okhttp3.ResponseBody> observable, boolean playImmediate) {
        this.loadingMore = true;
        if (this.footerCard != null) {
            this.footerCard.showLoading();
        }
        this.addRxDestroy(this.dataLoader.loadRecommendOrFollow(observable, this.mUsedInWhichPage, playImmediate, this.followTip));
    }

    /**
     * Saves the raw response as the page's cached first page only for a refresh-style load,
     * meaning the spinner or the tip is showing, and only with at least one video. A non-null
     * token also has its preference entry cleared.
     */
    @Override
    public void onPageDataLoaded(DataResponse<VideoDataWrapper> response, String token, int sourceType) {
        if ((mSwipeRefreshLayout.isRefreshing() || (tipView != null && tipView.getVisibility() == View.VISIBLE)) && response.getData() != null && response.getData().getVideos() != null && !response.getData().getVideos().isEmpty()) {
            if (token != null) {
                PreferenceManager.getInstance().putString(token, null);
            }
            saveCachedPageData(sourceType, ApiClientFactory.getGson().toJson(response));
        }
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * Turns a server page into cards. Live items are inserted into the video list at their own
     * positions. Each card gets this page, the response's impression id and fromSource. Publish
     * seconds become relative text, and a recommend reason is attached when its id matches.
     */
    @NonNull
    @Override
    public List<CardDataItemForPlayer> parseVideoData(@io.reactivex.annotations.NonNull VideoDataWrapper videoDataWrapper) {
        List<CardDataItemForPlayer> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (videoDataWrapper.getRecommendReasons() != null) {//初始化推荐逻辑数据
            List<RecommendVideoReasonBean> recommendVideoReasonBeans = videoDataWrapper.getRecommendReasons();
            if (this.recommendReasons == null) {
                this.recommendReasons = new HashMap<>(recommendVideoReasonBeans.size());
            }
            this.recommendReasons.clear();
            for (RecommendVideoReasonBean recommendVideoReasonBean : recommendVideoReasonBeans) {
                this.recommendReasons.put(recommendVideoReasonBean.getVideoId(), recommendVideoReasonBean);
            }
        }
        List<PerfectVideo> videos = videoDataWrapper.getVideos();
        if (videos != null) {
            // Lives are inserted one at a time, so each position counts earlier inserts. Example:
            // videos a, b, c and a live L at position 1 give a, L, b, c.
            List<PerfectVideo> lives = videoDataWrapper.getLives();
            if (!(lives == null || lives.isEmpty())) {
                for (PerfectVideo perfectVideo : lives) {
                    videos.add(perfectVideo.getPos(), perfectVideo);
                }
            }

            for (PerfectVideo perfectVideo : videos) {
                CardDataItemForPlayer cardDataItemForPlayer = new CardDataItemForPlayer(perfectVideo.isLiveType()
                        ? 14 : 1);
                cardDataItemForPlayer.setUsedInWhichPage(mUsedInWhichPage);
                Video video = perfectVideo.getVideo();
                if (video != null) {
                    video.setImpressionId(videoDataWrapper.getImpressionId());
                    video.setStatisticFromSource(fromSource);
                    try {
                        if (!perfectVideo.isLiveType()) {
                            // The publish time is a string of seconds, multiplied to milliseconds,
                            // e.g. 120 becomes 120000. Any parse failure leaves the raw value in
                            // place.
                            long times = Long.parseLong(video.getBasic().getPublishTime()) * 1000L;
                            video.getBasic().setPublishTime(NumberFormatUtils.formatRelativeTime(AppContext.getContext(), now, times));
                        }
                    } catch (Exception e) {
                    }
                }
                cardDataItemForPlayer.setVideo(perfectVideo);
                if (this.recommendReasons != null && !this.recommendReasons.isEmpty() && perfectVideo != null && video != null
                        && this.recommendReasons.containsKey(video.getVideoId())) {
                    cardDataItemForPlayer.resolveVideo().setReason(this.recommendReasons.get(video.getVideoId()));
                }
                items.add(cardDataItemForPlayer);
            }
        }
        return items;
    }

    /**
     * Sends the viewer id and all authors joined with a trailing comma. Each reply entry is
     * matched against every card by author. For producers, invested 0 gives sort index 2, or 3
     * with invest_tip 1, and their attached cards get 21 or 17. Any other invested value gives 1
     * and 18.
     */
    private void checkInvestment(final List<CardDataItemForPlayer> cardDataItemForPlayers) {//推荐页和关注页
        StringBuilder stringBuilder = new StringBuilder();//找到所有authorID 发往服务器获取投资状态
        for (CardDataItemForPlayer p :
                cardDataItemForPlayers) {
            stringBuilder.append(p.resolveVideo().getUser().getUserId() + ",");
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", UserSession.getInstance().getUserId());
        jsonObject.addProperty("author_string", stringBuilder.toString());
        addRxDestroy(ApiServiceManager.getInstance().getStatService().queryInvestState(jsonObject).compose(RxSchedulers.applySchedulers()).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onResult((InvestmentWrapperBean<Object>) o);
                    }

                    private void onResult(InvestmentWrapperBean<Object> objectInvestmentWrapperBean) throws Exception {
                        if (objectInvestmentWrapperBean.getError_status() == 0) {
                            ArrayList<LinkedTreeMap> array = (ArrayList<LinkedTreeMap>) objectInvestmentWrapperBean.getData();
                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    for (int k = 0; k < cardDataItemForPlayers.size(); k++) {
                                        String userId = cardDataItemForPlayers.get(k).resolveVideo().getUser().getUserId();
                                        //判断是主编
                                        if (array.get(i).get("user_id").equals(userId)
                                                && ((Double) array.get(i).get("is_producer")) == 1.0) {
                                            //如果是主编，观察投资状态
                                            if (0.0 == ((Double) array.get(i).get("invested"))) {
                                                cardDataItemForPlayers.get(k).setSortIndex(2);
                                                if (1.0 == ((Double) array.get(i).get("invest_tip"))) {
                                                    cardDataItemForPlayers.get(k).setSortIndex(3);
                                                }

                                                List<CardView> cardViews = findCardsByUserId(userId);
                                                if (cardViews != null) {
                                                    for (CardView cardView : cardViews) {
                                                        try {
                                                            if (1.0 == ((Double) array.get(i).get("invest_tip"))) {
                                                                cardView.dispatchCmd(21);
                                                            } else {
                                                                cardView.dispatchCmd(17);
                                                            }
                                                        } catch (Exception e) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                cardDataItemForPlayers.get(k).setSortIndex(1);
                                                List<CardView> cardViews = findCardsByUserId(userId);
                                                if (cardViews != null) {
                                                    for (CardView cardView : cardViews) {
                                                        try {
                                                            cardView.dispatchCmd(18);
                                                        } catch (Exception e) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Logger.i(TAG, objectInvestmentWrapperBean.getData().toString());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    private void onError(Throwable throwable) throws Exception {
                        Logger.i(TAG, throwable.toString());
                    }
                }
        ));
    }

    /**
     * Ends any load: it clears both flags and stops the spinner.
     */
    @Override
    public void onRecommendOrFollowFinish() {
        this.loadingMore = false;
        this.forceRefresh = false;
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the new token, then decides between replacing and appending. Replacing stops
     * playback, drops old page 18 precache tasks and image memory, and pins the waiting top card.
     * It also posts a follow refresh on page 19, and then targets position 0 and queues one play.
     */
    @Override
    public void onRecommendOrFollowLoaded(List<CardDataItemForPlayer> list, String token) {
        this.pageToken = token;

        boolean refreshing = this.isRefreshing();
        // Replacement needs a non-empty result plus a forced refresh, the spinner or a visible
        // tip; 0 is View.VISIBLE. A scroll-driven load-more meets none of these, so it appends.
        boolean needResortPlayData = (this.forceRefresh || refreshing || (this.tipView != null && this.tipView.getVisibility() == 0)) && !list.isEmpty();
        if (needResortPlayData) {
            this.mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
            this.mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);

            if (playerController != null)
                playerController.stopPlay();

            if (mUsedInWhichPage == 18) {  //清除下载
                List<CardDataItemForPlayer> preData = this.cardDataManager.getDataList();
                if (preData != null) {
                    for (CardDataItemForPlayer perfectVideo : preData) {
                        final Video v = perfectVideo != null && perfectVideo.getVideo() != null ? perfectVideo.getVideo().getVideo() : null;
                        if (v != null) {
                            DownloadCenter.getInstance().getPreCacheManager().deleteTask(v.getVideoId());
                        }
                    }
                }
            }

            clearPreCache();  //清除图片内存缓存
            if (mUsedInWhichPage == 19) {
                EventBus.getDefault().post(new FollowRefreshEvent(true));
            }
        }

        // Toasts for refreshes only. Page 18 reports the count and calls onFeedRefresh when
        // active. Its count toast is skipped while a card is pinned or the update dialog is up.
        if (this.forceRefresh || refreshing) {
            if (mUsedInWhichPage == 18) {
                if (!list.isEmpty()) {
                    if (isActivePage()) {
                        if (pendingTopCard == null && !UpdateManager.getInstance().isDialogShowing()) {
                            ToastUtils.makeText(getActivity(), this.getString(R.string.kg_square_refresh_data_tip, list.size())).show();
                        }
                        feedCallback.onFeedRefresh();
                    }
                } else {
                    if (isActivePage() && pendingTopCard == null) {
                        ToastUtils.makeText(getActivity(), this.getString(R.string.kg_square_refresh_data_error)).show();
                    }
                }
            } else if (mUsedInWhichPage == 19) {
                if (!TextUtils.isEmpty(followTip)) {
                    ToastUtils.makeText(getActivity(), followTip).show();
                }
            }
        }

        if (needResortPlayData) {
            // The pinned card is put in front of the new page before replaceItems, so it becomes
            // position 0 and is the card scrolled to and played below. The square action callback
            // runs only when a reason was given and the pinned video's statistic source is 101.
            if (mUsedInWhichPage == 18 && pendingTopCard != null) {
                list.add(0, pendingTopCard);//置顶
                final String reason = pendingTopReason;
                if (pendingTopReason != null && feedCallback != null && pendingTopCard.resolveVideo() != null && pendingTopCard.resolveVideo().getVideo() != null
                        && pendingTopCard.resolveVideo().getVideo().getStatisticFromSource() == 101) {
                    Video v0 = pendingTopCard.resolveVideo().getVideo();
                    feedCallback.onSquareAction(v0.getVideoId(), v0.getContentId(), v0.getImpressionId(), true, null, v0.getUserId(), true, reason);
                }
                pendingTopCard = null;
                pendingTopReason = null;
            }
        }

        if (!list.isEmpty()) {
            if (needResortPlayData) {
                // replaceItems drops the earlier cards. addItems is the load-more path reached
                // from checkLoadMore.
                cardDataManager.replaceItems(list);
            } else {
                this.cardDataManager.addItems(list);
            }

            // Runs for both replace and append. New cards get the footer update, client-show
            // counting and the investment check.
            updateFooterCard();
            startClientShowCalc();
            checkInvestment(list);//检查投资
            if (needResortPlayData) {
                mSquareRecyclerView.scrollToPosition(0);
                mSquareRecyclerView.setTargetPositionToPlay(0);
                mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
                mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
            }
        }

        // An empty token or an empty page lets the footer show its end state.
        if (TextUtils.isEmpty(token) || list.isEmpty()) {
            if (footerCard != null) {
                footerCard.refreshFooter();
            }
        }

        // Page 18 with no cards shows Retry; page 19 shows the subscribe empty tip. Otherwise the
        // tip is hidden.
        if (tipView != null) {
            if (mUsedInWhichPage == 18) {
                tipView.showTip(cardDataManager.isEmpty() ? CommonPlayerModuleTip.TipType.Retry : CommonPlayerModuleTip.TipType.HideTip);
            } else if (mUsedInWhichPage == 19) {
                tipView.showTip(cardDataManager.isEmpty() ? CommonPlayerModuleTip.TipType.NoDataTip_Subscribe : CommonPlayerModuleTip.TipType.HideTip);
            }
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, "loadDataFromRecommendOrFollow ok : " + list.size());
        }
    }

    /**
     * A failed refresh on page 18 still shows a waiting pinned card alone, at the top, and plays
     * it. In that case errCode 0 suppresses the error toast. All load flags and the spinner are
     * reset afterwards, and a visible tip turns into Retry; otherwise the footer shows
     * load-failed.
     */
    @Override
    public void onRecommendOrFollowFailed(Throwable fail) {
        boolean refreshing = isRefreshing();
        if (forceRefresh || refreshing) {
            if (mUsedInWhichPage == 18) {
                int errCode = 1;
                if (pendingTopCard != null) {
                    cardDataManager.insertItem(pendingTopCard, true);
                    updateFooterCard();
                    final String reason = pendingTopReason;
                    if (pendingTopReason != null && feedCallback != null && pendingTopCard.resolveVideo() != null && pendingTopCard.resolveVideo().getVideo() != null
                            && pendingTopCard.resolveVideo().getVideo().getStatisticFromSource() == 101) {
                        Video v0 = pendingTopCard.resolveVideo().getVideo();
                        feedCallback.onSquareAction(v0.getVideoId(), v0.getContentId(), v0.getImpressionId(), true, null, v0.getUserId(), true, reason);
                    }
                    pendingTopCard = null;
                    pendingTopReason = null;

                    tipView.showTip(CommonPlayerModuleTip.TipType.HideTip);
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
                    mSquareRecyclerView.setTargetPositionToPlay(0);
                    mSquareRecyclerView.scrollToPosition(0);
                    errCode = 0;
                }
                if (NetworkUtils.isConnected(getActivity())) {
                    if (isActivePage() && errCode != 0) {
                        ToastUtils.makeText(getActivity(), this.getString(R.string.kg_square_refresh_data_error)).show();
                    }
                } else {
                    if (isActivePage() && errCode != 0) {
                        ToastUtils.makeText(getActivity(), this.getString(R.string.kg_square_refresh_network_error)).show();
                    }
                }
            }
        }
        forceRefresh = false;
        loadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            tipView.showTip(CommonPlayerModuleTip.TipType.Retry);
        } else {
            if (footerCard != null) {
                footerCard.showLoadFailed();
            }
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, "loadDataFromRecommendOrFollow fail : " + fail.toString());
        }
    }

    /**
     * First emits the saved follow page, read and parsed on an io thread, and shows it on the main
     * thread with an immediate play. The network request follows. forceRefresh is set so the
     * network result replaces those saved cards.
     */
    private void loadFollowFirstPage() {
        this.forceRefresh = true;
        //先加载缓存数据，如果有的话
        Flowable<List<CardDataItemForPlayer>> cached = Flowable.create(new FlowableOnSubscribe<List<CardDataItemForPlayer>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CardDataItemForPlayer>> emitter) throws Exception {
                List<CardDataItemForPlayer> items = null;
                String cachedData = loadCachedPageData(19);
                if (!TextUtils.isEmpty(cachedData)) {
                    Type dataType = new TypeToken<DataResponse<VideoDataWrapper>>() {
                    }.getType();
                    DataResponse<VideoDataWrapper> cachedDataObjectInfo = ApiClientFactory.getGson().fromJson(cachedData, dataType);
                    VideoDataWrapper videoDataWrapper = cachedDataObjectInfo.getData();
                    items = PlayerSquareDataFragment.this.parseVideoData(videoDataWrapper);
                }
                // One list is always emitted, empty when nothing was saved, so the flatMap below
                // always makes the network request.
                emitter.onNext(items != null ? items : new ArrayList<CardDataItemForPlayer>());
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io());
        Flowable<okhttp3.ResponseBody> request = cached
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<CardDataItemForPlayer>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                        if (!cardDataItemForPlayers.isEmpty()) {
                            if (tipView != null) {
                                tipView.showTip(CommonPlayerModuleTip.TipType.HideTip);
                            }
                            cardDataManager.addItems(cardDataItemForPlayers);
                            updateFooterCard();
                            startClientShowCalc();
                            mSquareRecyclerView.setTargetPositionToPlay(0);
                            mSquareRecyclerView.scrollToPosition(0);
                            checkInvestment(cardDataItemForPlayers);//检查投资
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<CardDataItemForPlayer>, Publisher<okhttp3.ResponseBody>>() {
                    @Override
                    public Publisher<okhttp3.ResponseBody> apply(@io.reactivex.annotations.NonNull List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                        Map<String, Object> paramsfollow = new HashMap<>();
                        paramsfollow.put("pageToken", TextUtils.isEmpty(pageToken) ? "" : pageToken);
                        paramsfollow.put("pageType", "play");
                        paramsfollow.put("relation", "1");
                        if (TextUtils.isEmpty(pageToken)) {
                            paramsfollow.put("live", "1");
                        }
                        return ApiServiceManager.getInstance().getVideoService().getFollowList(paramsfollow);
                    }
                });
        loadPage(request, true);
    }

    /**
     * An empty token asks for the first page and adds live=1, the same request onRefresh makes for
     * page 19.
     */
    private void loadFollowNextPage() {
        Map<String, Object> paramsfollow = new HashMap<>();
        paramsfollow.put("pageToken", TextUtils.isEmpty(pageToken) ? "" : pageToken);
        paramsfollow.put("pageType", "play");
        paramsfollow.put("relation", "1");
        if (TextUtils.isEmpty(pageToken)) {
            paramsfollow.put("live", "1");
        }
        loadPage(ApiServiceManager.getInstance().getVideoService().getFollowList(paramsfollow), false);
    }

    /**
     * Reads the SQLite row for the page first and falls back to a preference string for pages 18
     * and 19. It returns null when neither holds data.
     */
    private String loadCachedPageData(int pageId) {
        String cachedData = null;
        IndexFollowPageDataModel model = SQLite.select().from(IndexFollowPageDataModel.class)
                .where(IndexFollowPageDataModel_Table.pageId.eq(pageId)).querySingle();
        if (model != null) {
            cachedData = model.getPageData();
        }
        if (TextUtils.isEmpty(cachedData)) {
            if (18 == pageId) {
                cachedData = PreferenceManager.getInstance().getString("pv_index_recommend_page_data", null);
            } else if (19 == pageId) {
                cachedData = PreferenceManager.getInstance().getString("pv_index_follow_page_data", null);
            }
        }
        return cachedData;
    }

    /**
     * Updates the row for this page id, or inserts one, so each page keeps one saved response.
     */
    private void saveCachedPageData(int pageId, String cachedData) {
        IndexFollowPageDataModel model = SQLite.select().from(IndexFollowPageDataModel.class)
                .where(IndexFollowPageDataModel_Table.pageId.eq(pageId)).querySingle();
        if (model != null) {
            model.setPageData(cachedData);
            model.update();
        } else {
            model = new IndexFollowPageDataModel();
            model.setPageId(pageId);
            model.setPageData(cachedData);
            model.save();
        }
    }

    /**
     * The recommend version of loadFollowFirstPage: it shows the saved page first, then requests a
     * pull-down page, which replaces it because forceRefresh is set.
     */
    private void loadRecommendFirstPage() {
        this.forceRefresh = true;
        //先加载缓存数据，如果有的话
        Flowable<List<CardDataItemForPlayer>> cached = Flowable.create(new FlowableOnSubscribe<List<CardDataItemForPlayer>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CardDataItemForPlayer>> emitter) throws Exception {
                List<CardDataItemForPlayer> items = null;
                String cachedData = loadCachedPageData(18);
                if (!TextUtils.isEmpty(cachedData)) {
                    Type dataType = new TypeToken<DataResponse<VideoDataWrapper>>() {
                    }.getType();
                    DataResponse<VideoDataWrapper> cachedDataObjectInfo = ApiClientFactory.getGson().fromJson(cachedData, dataType);
                    VideoDataWrapper videoDataWrapper = cachedDataObjectInfo.getData();
                    items = PlayerSquareDataFragment.this.parseVideoData(videoDataWrapper);
                }
                emitter.onNext(items != null ? items : new ArrayList<CardDataItemForPlayer>());
                emitter.onComplete();
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io());
        Flowable<okhttp3.ResponseBody> request = cached
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<CardDataItemForPlayer>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                        if (!cardDataItemForPlayers.isEmpty()) {
                            if (tipView != null) {
                                tipView.showTip(CommonPlayerModuleTip.TipType.HideTip);
                            }
                            cardDataManager.addItems(cardDataItemForPlayers);
                            updateFooterCard();
                            startClientShowCalc();
                            mSquareRecyclerView.setTargetPositionToPlay(0);
                            mSquareRecyclerView.scrollToPosition(0);
                            checkInvestment(cardDataItemForPlayers);//检查投资
                            mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, DELAY_PLAY_MS);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<CardDataItemForPlayer>, Publisher<okhttp3.ResponseBody>>() {
                    @Override
                    public Publisher<okhttp3.ResponseBody> apply(@io.reactivex.annotations.NonNull List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                        Map<String, Object> params = buildRecommendParams(true);
                        return ApiServiceManager.getInstance().getVideoService().getRecommendList(params);
                    }
                });
        loadPage(request, true);
    }

    /**
     * playImmediate true means a pull-down (action "down", with lives); false means a load-more
     * (action "up"). The loader is told which kind of load starts before the request is built.
     */
    private void requestNextPage(boolean playImmediate) {
        dataLoader.onVisibilityChanged(playImmediate);
        Map<String, Object> params = buildRecommendParams(playImmediate);
        loadPage(ApiServiceManager.getInstance().getVideoService().getRecommendList(params), false);
    }

    /**
     * newinstall is "1" only on the first request after the preference is absent. The flag is then
     * stored as false, so every later request, from either loader, sends "0".
     */
    @NonNull
    private Map<String, Object> buildRecommendParams(boolean playImmediate) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", "play");
        params.put("debug", "1");
        if (playImmediate) {
            params.put("live", "1");
        }
        params.put("action", playImmediate ? "down" : "up");
        if (PreferenceManager.getInstance().getBoolean("kgNewInstall", true)) {
            params.put("newinstall", "1");
            PreferenceManager.getInstance().putBoolean("kgNewInstall", false);
        } else {
            params.put("newinstall", "0");
        }
        return params;
    }

    /**
     * Uses the author of the first card for every page of that user's videos and wraps each
     * returned video with that same user. Play url timeouts are adjusted before the videos are
     * wrapped. After adding, neighbours get command 11 with position code 4 on the next frame.
     */
    private void loadUserVideoList() {
        if (cardDataManager != null && cardDataManager.getDataList() != null && !cardDataManager.getDataList().isEmpty()) {
            CardDataItemForPlayer curCard = cardDataManager.getDataList().get(0);
            final User user = curCard.resolveVideo().getUser();
            if (user == null || TextUtils.isEmpty(user.getUserId())) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, "loadUserVideoList but user is invalid");
                }
                return;
            }
            loadingMore = true;
            Map<String, Object> params1 = new HashMap<>();
            params1.put("pageToken", pageToken);
            params1.put("userId", user.getUserId());
            super.addRxDestroy(ApiServiceManager.getInstance().getVideoService().getUserVideoList(params1)
                    .compose(RxSchedulers.handleResult())
                    .map(new Function() {
                        @Override
                        public Object apply(@io.reactivex.annotations.NonNull Object rawInfo) throws Exception {
                            UserVideoDataWrapper v = (UserVideoDataWrapper) rawInfo;
                            pageToken = v.getPageToken();
                            if (Logger.isDebug()) {
                                Logger.d(TAG, "loadUserVideoList mPageToken = " + pageToken);
                            }
                            List<CardDataItemForPlayer> items = new ArrayList<>();
                            List<Video> videos = v.getVideos();
                            //处理视频URL的过期时间
                            DataMother.modifyPlayUrlTimeoutForVideo(videos);
                            if (videos != null && !videos.isEmpty()) {
                                for (Video o : videos) {
                                    CardDataItemForPlayer card = new CardDataItemForPlayer(1);
                                    card.setUsedInWhichPage(mUsedInWhichPage);
                                    o.setStatisticFromSource(fromSource);
                                    PerfectVideo perfectVideo = new PerfectVideo();
                                    perfectVideo.setVideo(o);
                                    perfectVideo.setUser(user);
                                    card.setVideo(perfectVideo);
                                    items.add(card);
                                }
                            }
                            return items;
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object todobean) throws Exception {
                            onLoaded((List<CardDataItemForPlayer>) todobean);
                        }

                        private void onLoaded(List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                            if (!cardDataItemForPlayers.isEmpty()) {
                                cardDataManager.addItems(cardDataItemForPlayers);
                                updateFooterCard();
                                startClientShowCalc();
                                checkInvestment(cardDataItemForPlayers);//检查投资
                                mSquareRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseCardView cardView = getCurrentPlayingCard();
                                        if (cardView == null) {
                                            cardView = getTargetCardView();
                                        }
                                        updateCardNeighbors(cardView, 4);
                                    }
                                }, 0);
                            }
                            if (Logger.isDebug()) {
                                Logger.d(TAG, "loadUserVideoList ok: " + cardDataItemForPlayers.size());
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object throwable) throws Exception {
                            onError((Throwable) throwable);
                        }

                        private void onError(Throwable throwable) throws Exception {
                            loadingMore = false;
                            if (Logger.isDebug()) {
                                Logger.d(TAG, "loadUserVideoList fail: " + throwable);
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadingMore = false;
                            if (Logger.isDebug()) {
                                Logger.d(TAG, "loadUserVideoList finish");
                            }
                        }
                    }));
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "loadUserVideoList but data is invalid");
            }
        }
    }

    /**
     * Requests the next favorites page only while a card is playing. The results arrive in
     * onFavoriteVideosLoaded.
     */
    private void loadUserFavoriteVideo() {
        CardView<CardDataItemForPlayer, CardActionParams> iCardItemView = getCurrentPlayingCard();
        if (iCardItemView != null) {
            loadingMore = true;
            addRxDestroy(dataLoader.loadUserFavoriteVideo(pageToken, mUsedInWhichPage, fromSource));
        }
    }

    /**
     * Appends favorites and stores the new token. Neighbours are told on the next frame, using the
     * playing card or else the target card.
     */
    @Override
    public void onFavoriteVideosLoaded(List<CardDataItemForPlayer> list, String token) {
        pageToken = token;
        if (!list.isEmpty()) {
            cardDataManager.addItems(list);
            updateFooterCard();
            startClientShowCalc();
            checkInvestment(list);//检查投资
            mSquareRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseCardView cardView = getCurrentPlayingCard();
                    if (cardView == null) {
                        cardView = getTargetCardView();
                    }
                    updateCardNeighbors(cardView, 4);
                }
            }, 0);
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, "loadUserFavoriteVideo ok: " + list.size());
        }
    }

    @Override
    public void onFavoriteVideosFailed(Throwable throwable) {
        loadingMore = false;
        if (Logger.isDebug()) {
            Logger.d(TAG, "loadUserFavoriteVideo fail: " + throwable);
        }
    }

    @Override
    public void onFavoriteVideosFinish() {
        loadingMore = false;
        if (Logger.isDebug()) {
            Logger.d(TAG, "loadUserFavoriteVideo finish");
        }
    }

    /**
     * Only page 6 leaves. It stops playback and drops queued plays, then finishes just this
     * activity when more than one is open, or shuts the whole player otherwise.
     */
    protected void exitPage() {
        if (Logger.isDebug()) {
            Logger.d("PlayerSyncData", "exit mUsedInWhichPage = " + mUsedInWhichPage);
        }
        boolean squareSource = isSquareSource();
        if (squareSource) {
            if (Logger.isDebug()) {
                Logger.d(TAG, "stop play as soon as possible");
            }
            stopPlayAndMessages();
            if (PlayerLifecycle.getActivityCount() > 1) {
                ActivityUtils.finishActivity(getActivity());
            } else {
                PlaybackUtils.finishPlayer(getActivity(), PlaybackUtils.debugMode);
            }
        }
    }

    private void showToast(String msg) {
        if (getActivity() != null) {
            ToastUtils.makeText(getActivity(), msg).show();
        }
    }

    /**
     * Finds the target among the attached children. Each child card then gets command 11 with a
     * role code and curPosition: 99 for the child before, 100 for the target, 101 for the one
     * after, 1000 for the rest. Example: children A, B, C, D with target C give B 99, C 100, D
     * 101, A 1000.
     */
    private void updateCardNeighbors(CardView<CardDataItemForPlayer, CardActionParams> target, int curPosition) {
        if (mSquareRecyclerView != null && target != null) {
            RecyclerView.LayoutManager layoutManager = mSquareRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                int count = layoutManager.getChildCount();
                int targetPosition = -1;
                View targetView = target.getView();

                for (int i = 0; i < count; i++) {
                    View child = layoutManager.getChildAt(i);
                    if (child == targetView) {
                        targetPosition = i;
                        break;
                    }
                }
                if (targetPosition != -1) {
                    for (int i = 0; i < count; i++) {
                        View child = layoutManager.getChildAt(i);
                        if (child instanceof CardView) {
                            CardView cardView = (CardView) child;
                            if (i + 1 == targetPosition) {
                                //cardView is prev;
                                cardView.dispatchCmd(11, new Object[]{99, curPosition});
                            } else if (i == targetPosition) {
                                //cardView is target;
                                cardView.dispatchCmd(11, new Object[]{100, curPosition});
                            } else if (i - 1 == targetPosition) {
                                //cardView is next;
                                cardView.dispatchCmd(11, new Object[]{101, curPosition});
                            } else {
                                cardView.dispatchCmd(11, new Object[]{1000, curPosition});
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The comment list callbacks of CommentContract have empty bodies on this page.
     */
    @Override
    public void onLoadCommentStart(boolean firstPage, String cmdId, boolean refresh) {
    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> list, String token, boolean refresh) {
    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer data) {
    }

    @Override
    public void onLoadCommentFail() {
    }

    @Override
    public void onNoMoreDataFromServer() {
    }

    @Override
    public void onCommentOptResult(String commentId, int optType, boolean success) {
    }

    /**
     * On success it closes the dialog, appends the text to that video's card, adds the comment to
     * the playing card when top-level, and reports it. On failure the dialog stays open and the
     * server's message is shown when present.
     */
    @Override
    public void onAddCommentResult(@Nullable CommentBean commentBean, @Nullable String cardId, boolean success, int count) {
        if (getActivity() != null) {
            if (success) {
                dismissCommentDialog();
                updateCommentForVideo(commentBean);
                commentBean.setMySelfSend(true);
                addCommentToCurrentCard(commentBean);
                ToastUtils.makeText(getActivity(), "添加评论成功").show();
            } else {
                if (commentDialog != null) {
                    commentDialog.onSendFailed();
                }
                if (commentBean != null && !TextUtils.isEmpty(commentBean.getMsg())) {
                    ToastUtils.makeText(getActivity(), commentBean.getMsg()).show();
                } else {
                    ToastUtils.makeText(getActivity(), "添加评论失败").show();
                }
            }
            if (success) {
                BaseCardView card = getCurrentPlayingCard();
                if (card != null && card.getCardDataItem() != null && card.getCardDataItem().getVideo() != null && card.getCardDataItem().getVideo().getVideo() != null) {
                    Analytics.reportCommentAdded(card.getCardDataItem().getVideo().getVideo().getVideoId(), card.getCardDataItem().getVideo().getVideo().getContentId(), commentBean == null ? "" : commentBean.getCmtId(), cardId, 6, card.getCardDataItem().getVideo().getUser().getUserId());
                }
            }
        }
    }

    @Override
    public void onDeleteCommentResult(final CardDataItemForPlayer commentCard, boolean success, int position) {
    }

    /**
     * The heart animation is shown only to a logged-in user.
     */
    private void showHeartLike(float x, float y) {
        if (!UserSession.getInstance().isLogin() || this.mHeartLikeSurfaceView == null) {
            return;
        }
        this.mHeartLikeSurfaceView.showHeart(x, y);
    }

    /**
     * Compares only the vertical position. A y exactly on the top or bottom edge counts as inside.
     */
    private boolean isTouchOutside(float y, Rect rect, BaseCardView curCardView) {
        if (y < ((float) rect.top) ||
                y > ((float) rect.bottom)) {
            return true;
        }
        return false;
    }

    public void setFeedCallback(FeedCallback feedCallback) {
        this.feedCallback = feedCallback;
    }

    /**
     * true sends controller command 3 and false sends command 2; the command argument is not
     * passed on.
     */
    protected void simpleCommand(boolean resumePlay, int command) {
        if (playerController != null) {
            playerController.simpleCmd(resumePlay ? 3 : 2);
        }
    }

    @Override
    public void onCommentListLoaded(String s, List<CommentBean> list) {
    }

    /**
     * onSend's return value tells the dialog whether to close. It is false when a login was
     * launched instead, and the text then waits in pendingCommentText.
     */
    private class CommentListener implements CommentDialog.Callback {
        @Override
        public boolean onSend(@NonNull String commentContent, int addType) {
            return sendCommentOrLogin(true, commentContent);
        }

        @Override
        public void onDismiss(boolean cancel) {
            // Closing the dialog always resumes playback, which showCommentDialog had paused.
            simpleCommand(true, ACTION_1);
            BaseCardView cardView = getCurrentPlayingCard();
            if (cardView == null || cardView.getCardDataItem() == null || cardView.getCardDataItem().resolveVideo() == null || cardView.getCardDataItem().resolveVideo().getVideo() == null)
                return;
            if (!cancel) {
                Analytics.reportInputCancel(cardView.getCardDataItem().resolveVideo().getVideo().getVideoId(), cardView.getCardDataItem().resolveVideo().getVideo().getContentId(), 6);
            }
        }

        @Override
        public void onAlbumCover(String albumCover) {
        }

        @Override
        public void onShow() {
        }
    }

    /**
     * Runs on the main thread. It marks the attached card of that video as selected and sends it
     * command 20.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowPageEvent(FollowPageEvent event) {
        CardView cardView = findCardViewByVideoId(event.videoId);
        if (event != null && cardView != null) {
            ((CardDataItemForPlayer) cardView.getCardDataItem()).setSelected(true);
            cardView.dispatchCmd(20);
        }
    }

    /**
     * Turns card interactions into plays, API calls, dialogs and navigation. waitingPlay holds at
     * most one posted play.
     */
    private class CardEventHandler extends BaseCardEventHandler implements VideoDislikeMoreDialog.DislikeListener {
        private Runnable waitingPlay = null;

        CardEventHandler(Activity activity) {
            super(activity);
        }

        /**
         * ScrollListener calls this so a play posted by a card tap cannot start after a scroll has
         * chosen a new card.
         */
        protected void cancelWaitingPlay() {
            if (Logger.isDebug()) {
                Logger.i(TAG, "executePlay remove WaitingPlayRunnable");
            }
            if (waitingPlay != null) {
                mSquareRecyclerView.removeCallbacks(waitingPlay);
                waitingPlay = null;
            }
        }

        @Override
        protected void onCardExtraAction(final CardDataItemForPlayer cardItem, CardActionParams params) {
            super.onCardExtraAction(cardItem, params);
            // With a non-empty user id the live room of the card is opened; otherwise the login
            // flow is launched.
            if (!UserSession.getInstance().getUserId().equals("") && null != UserSession.getInstance().getUserId()) {
                //在直播间判断用户是否登录，若未登录则跳转登录
                JumpUtils.startLivePlayerAction(activity, cardItem.resolveVideo().getLive().getLive_id(), cardItem.resolveVideo().getLive().getUser_id());
            } else {
                LoginManager.getInstance().launchLoginWithStrategy(activity, "login_from_mines", LoginStrategy.MINE_TAB);
            }
        }

        @Override
        protected void onPageChanged(int position) {
            pendingLoginPosition = position;
        }

        @Override
        protected void onCardAction(final CardDataItemForPlayer cardItem, CardActionParams params) {
            if (playerController != null) {
                playerController.play(cardItem, params, PlayerSquareDataFragment.this, null);
            }
        }

        /**
         * The play is posted to the list's next frame, and any earlier posted play is removed
         * first. When it runs, it tells the neighbours (position code 2), plays the card through
         * squarePlay and restarts client-show counting.
         */
        @Override
        protected void onCardItemAction(final CardDataItemForPlayer cardItem, final CardActionParams params) {
            cancelWaitingPlay();
            waitingPlay = new Runnable() {
                @Override
                public void run() {
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "executePlay has post and running");
                    }
                    updateCardNeighbors(params.getCardView(), 2);
                    if (playerController != null) {
                        playerController.squarePlay(cardItem, params, PlayerSquareDataFragment.this, null);
                    }
                    startClientShowCalc();
                }
            };
            mSquareRecyclerView.post(waitingPlay);
            if (Logger.isDebug()) {
                Logger.i(TAG, "executePlay has post");
            }
        }

        @Override
        protected void onCardExit(final CardDataItemForPlayer cardData) {
            exitPage();
        }

        /**
         * Shares the card's video and reports page, statistic source, video and author.
         */
        @Override
        protected void onShareClick(CardDataItemForPlayer cardItem) {
            if (cardItem != null) {
                final ShareBean shareBean = ShareBean.translateFromPerfectVideo(cardItem.resolveVideo(), mUsedInWhichPage);
                LoginManager.getInstance().share(getActivity(), shareBean);
                HashMap<String, String> videoMap = new HashMap<>();
                videoMap.put("page", String.valueOf(mUsedInWhichPage));
                videoMap.put("source", String.valueOf(cardItem.resolveVideo().getVideo().getStatisticFromSource()));
                videoMap.put("video_id", cardItem.resolveVideo().getVideo().getVideoId());
                videoMap.put("author_id", cardItem.resolveVideo().getUser().getUserId());
                Analytics.onEvent("share_click_btn", videoMap);
            }
        }

        @Override
        protected void onUserClick(final CardDataItemForPlayer cardData) {
            if (PlaybackUtils.checkNetworkWithTip()) {
                if (cardData.resolveVideo().getUser().getUserId() != null) {
                    LoginManager.getInstance().openUserPage(getActivity(), cardData.resolveVideo().getUser().getUserId(), "", "", mUsedInWhichPage);
                }
            }
        }

        /**
         * Remembers the card so the comment is posted to it, even if later code uses the playing
         * card for the dialog cover.
         */
        @Override
        protected void onCommentButtonClick(final CardDataItemForPlayer cardData, CardView iCardItemView) {
            pendingCommentCard = cardData;
            showCommentDialog();
        }

        /**
         * Reports the click through FeedCallback with whether a comment was posted since the last
         * play. It has no cover url when the video has none.
         */
        @Override
        protected void onCardClick(CardDataItemForPlayer cardItem) {
            if (feedCallback != null) {
                Video v = cardItem.resolveVideo().getVideo();
                if (v != null) {
                    String imageUrl = "";
                    String videoId = v.getVideoId();
                    String contentId = v.getContentId();
                    if (v.getCover() != null) {
                        imageUrl = v.getCover().getUrl();
                    }
                    final String userId = v.getUserId();
                    feedCallback.onSquareAction(videoId, contentId, v.getImpressionId(), commentSent, imageUrl, userId, false, null);
                }
            }
            FollowStatsManager.getInstance().recordClick();
        }

        /* 收藏或取消收藏视频 */
        @Override
        protected void onFavoriteClick(CardDataItemForPlayer cardItem, CardView iCardItemView) {
            PerfectVideo d = cardItem.resolveVideo();
            if (d != null) {
                VideoRelation r = d.getRelation();
                if (d.getVideo() != null) {
                    Disposable task;
                    // The card has already flipped the relation (toggleLike), so it holds the state
                    // the user asked for: favorited sends favorite. A missing relation sends
                    // unfavorite. The author id falls back to an empty string.
                    if (r != null && r.isFavorite()) {
                        task = videoActionApi.favorite(d.getVideo().getVideoId(), d.getUser() != null && d.getUser().getUserId() != null ? d.getUser().getUserId() : "");
                    } else {
                        task = videoActionApi.unfavorite(d.getVideo().getVideoId(), d.getUser() != null && d.getUser().getUserId() != null ? d.getUser().getUserId() : "");
                    }
                    addRxDestroy(task);
                    // The stats call receives true when the relation is missing or now favorited.
                    FollowStatsManager.getInstance().reportFavorite(r == null || r.isFavorite());
                }
            }
        }

        /**
         * Sends a dislike with reason "201" for the playing card. It then posts VideoDislikeEvent,
         * which onVideoDisLike in this same fragment turns into hiding the card.
         */
        @Override
        public void onDislike() {
            if (PlaybackUtils.checkNetworkWithTip()) {
                CardView cardView = getCurrentPlayingCard();
                if (cardView != null) {
                    CardDataItemForPlayer itemForPlayer = (CardDataItemForPlayer) cardView.getCardDataItem();
                    if (itemForPlayer != null && itemForPlayer.resolveVideo() != null && itemForPlayer.resolveVideo().getVideo() != null) {
                        String id = itemForPlayer.resolveVideo().getVideo().getVideoId();
                        String cid = itemForPlayer.resolveVideo().getVideo().getContentId();
                        Disposable task = videoActionApi.dislike(id, "201");
                        addRxDestroy(task);
                        EventBus.getDefault().post(new VideoDislikeEvent(id, cid, 6));
                    }
                }
            }
        }

        /* 跳转举报页面 */
        @Override
        public void onReport(String idStr, String id2) {
            // The report page is opened through PageRouter with page id 6 and the video's ids.
            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", idStr);
            bundle.putString("content_id", id2);
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            PageRouter.getInstance().openPage(getContext(), 6, bundle);
            Analytics.onEvent("video_more_click_report");
        }

        /* 删除个人视频 */
        @Override
        public void onDelete(final String videoId) {
            ConfirmDialog.show(getActivity(), PlayerSquareDataFragment.this.getString(R.string.pv_delete_my_video),
                    PlayerSquareDataFragment.this.getString(R.string.common_dialog_delete),
                    PlayerSquareDataFragment.this.getString(R.string.common_dialog_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Disposable task = ApiServiceManager.getInstance().getVideoService().deleteVideo(videoId)
                                    .compose(RxSchedulers.handleResult())
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Object todobean) throws Exception {
                                            onResult((ActionResult) todobean);
                                        }

                                        private void onResult(ActionResult action) throws Exception {
                                            if (action != null && action.getCode() == 1 && getActivity() != null) {//删除成功
                                                if (isSquareSource()) {
                                                    getActivity().finish();
                                                }
                                                DownloadCenter.getInstance().getPreCacheManager().deleteTask(videoId);
                                                if (UserSession.getInstance().getUserInfo() != null && UserSession.getInstance().getUserInfo().getStatistics() != null) {
                                                    int num = UserSession.getInstance().getUserInfo().getStatistics().getVideoNumOwn() - 1;
                                                    UserSession.getInstance().getUserInfo().getStatistics().setVideoNumOwn(num < 0 ? 0 : num);
                                                }
                                                EventBus.getDefault().post(new MineVideoDeleteEvent(videoId));
                                            } else {
                                                if (getActivity() != null) {
                                                    ToastUtils.makeText(getActivity(), R.string.player_delete_mine_video_fail).show();
                                                }
                                            }
                                        }
                                    }, new Consumer() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Object throwable) throws Exception {
                                            onError((Throwable) throwable);
                                        }

                                        private void onError(Throwable throwable) throws Exception {
                                            if (getActivity() != null) {
                                                ToastUtils.makeText(getActivity(), R.string.player_delete_mine_video_fail).show();
                                            }
                                        }
                                    });
                            addRxDestroy(task);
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

        /* 关注或取消关注作者 */
        @Override
        protected void onFollowClick(CardDataItemForPlayer cardItem, CardView iCardItemView) {
            // Nothing is sent offline or for a card without video data.
            if (PlaybackUtils.checkNetworkWithTip() && cardItem != null && cardItem.resolveVideo() != null) {

                PerfectVideo d = cardItem.resolveVideo();

                VideoRelation r = d.getRelation();
                Disposable task;
                // Same rule for follow: the card flipped the relation first (toggleFollow), so a
                // followed relation sends follow; a missing relation sends unfollow.
                if (r != null && r.isFollow()) {
                    task = videoActionApi.follow(d.getUser().getUserId());
                } else {
                    task = videoActionApi.unfollow(d.getUser().getUserId());
                }
                addRxDestroy(task);
                FollowStatsManager.getInstance().reportFollow(r == null || r.isFollow());
            }
        }

        /**
         * Opens the login flow and remembers the author, so onResume can retry once the user is
         * back and logged in.
         */
        @Override
        protected void onFollowLoginRequired(CardDataItemForPlayer cardData) {
            LoginManager.getInstance().launchLoginWithStrategy((Activity) getContext(), "login_from_follow", LoginStrategy.FOLLOW_TAB);
            if (cardData != null) {
                PerfectVideo perfectVideo = cardData.resolveVideo();
                if (perfectVideo != null && perfectVideo.getUser() != null) {
                    pendingFollowUserId = perfectVideo.getUser().getUserId();
                }
            }
        }

        @Override
        protected void onCardHide(final CardDataItemForPlayer cardData) {
            // The index is taken before removal because the scroll target is computed from it
            // afterwards, in a posted runnable.
            final int index = cardDataManager.getDataList().indexOf(cardData);
            cardDataManager.removeItem(cardData);
            mSquareRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Examples: 5 cards with index 2 hidden leave 4, so 2 gives 3 and then 2. With
                    // index 3 hidden, 3 is the new last index, so it stays 3 and gives 2. Index 0
                    // gives 1 and then 0. A stop-and-play then plays the resulting target.
                    int targetPos = index == cardDataManager.getDataList().size() - 1 ? index : index + 1;
                    int target = targetPos - 1;
                    int targetPos_ = Math.max(0, target);
                    if (mSquareRecyclerView != null) {
                        mSquareRecyclerView.scrollToPosition(targetPos_);
                        updateFooterCard();
                        scheduleAutoPlay();
                    }
                }
            });
        }

        @Override
        protected void onPushJump() {
            Analytics.onEvent("push_page_jump");
            PlayerLauncher.getInstance().openPushPage(getActivity());
        }

        /**
         * Needs a video id and a comment id. It posts the like and broadcasts a CommentLikeEvent
         * with the same tag.
         */
        @Override
        protected void onCommentLike(CommentBean bean, int tag) {
            if (commentApi == null || bean == null || TextUtils.isEmpty(bean.getVideoId()) || TextUtils.isEmpty(bean.getCmtId())) {
                return;
            }
            Disposable task = commentApi.likeComment(bean.getVideoId(), bean, tag);
            addRxDestroy(task);
            EventBus.getDefault().post(new CommentLikeEvent(bean.getCmtId(), tag));
        }

        /**
         * Copies the card's music data into a MusicInfo and hands it to the event dispatcher with
         * the activity.
         */
        @Override
        protected void onMusicClick(CardDataItemForPlayer cardData) {
            if (cardData != null && cardData.resolveVideo() != null && cardData.resolveVideo().getVideo() != null
                    && cardData.resolveVideo().getVideo().getMediaHeel() != null) {
                MediaHeel mediaHeel = cardData.resolveVideo().getVideo().getMediaHeel();
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.heelId = mediaHeel.getHeelId();
                musicInfo.musicUrl = mediaHeel.getMusicUrl();
                musicInfo.musicDuration = mediaHeel.getMusicDuration();
                musicInfo.musicCover = mediaHeel.getMusicCover();
                musicInfo.musicName = mediaHeel.getMusicName();
                EventDispatcherHolder.getInstance().dispatchContext(getActivity(), musicInfo);
            }
        }
    }

    /**
     * Implemented by the host. onFeedRefresh follows an active page 18 refresh. onSquareAction
     * reports card clicks and pinned cards, and its last argument carries the pin reason.
     */
    public interface FeedCallback {
        void onFeedRefresh();

        void onSquareAction(String videoId, String contentId, String impressionId, boolean hasComment, String coverUrl, String userId, boolean needOpenComment, String pendingTopReason);

        void onFeedVisible(boolean visible);
    }

    /**
     * Hooks from the custom list. stopCurrentPlay runs executePlay at once. onSnapFinished feeds
     * an idle state to the scroll listener, so a programmatic snap gets the same play check as a
     * user scroll.
     */
    private class RecycleCallback implements RecyclerViewWithGesture.RecycleViewCallback {
        @Override
        public boolean stopCurrentPlay() {
            executePlay();
            return true;
        }

        @Override
        public void onSnapFinished() {
            if (scrollListener != null)
                scrollListener.onScrollStateChanged(mSquareRecyclerView, 0);
        }

        @Override
        public View getPlayingView() {
            if (playerController != null) {
                Object obj = playerController.simpleCmd(9);
                if (obj instanceof View)
                    return (View) obj;
            }
            return null;
        }
    }

    /**
     * States 0, 1 and 2 are RecyclerView idle, dragging and settling. On idle or settling it
     * compares the target card with the playing one, and on settling it checks for load-more. On
     * idle or dragging it restarts client-show counting.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (Logger.isDebug()) {
                Logger.d(TAG, "onScrollStateChanged = " + newState);
            }
            // onDestroyView nulls unbinder, so late scroll events after teardown are ignored.
            if (unbinder == null) {
                if (Logger.isDebug())
                    Logger.d(TAG, "has destroy,so ignore it");
                return;
            }
            if ((newState == 0 || newState == 2) && playerController != null) {
                String videoId = playerController.getCurrentPlayVideoId();
                Object cardObj = playerController.simpleCmd(9);
                BaseCardView cardView = getTargetCardView();
                if (cardView != null && cardView.getCardDataItem() != null
                        && cardView.getCardDataItem().getVideo() != null
                        && cardView.getCardDataItem().getVideo().getVideo() != null) {
                    String targetId = cardView.getCardDataItem().getVideo().getVideo().getVideoId();
                    cardView.getCardDataItem().setExpanded(false);
                    // The same video on the same view means nothing changed. Otherwise every
                    // queued and posted play is cancelled, and one play is queued with no delay.
                    if (TextUtils.equals(videoId, targetId) && cardView == cardObj) {
                        if (Logger.isDebug())
                            Logger.d(TAG, "same video,so ignore");
                    } else {
                        if (Logger.isDebug())
                            Logger.d(TAG, "scroll,new play");
                        mWorkerHandler.removeMessages(MSG_EXECUTE_PLAY);
                        mWorkerHandler.removeMessages(MSG_STOP_AND_PLAY);
                        if (cardEventHandler != null)
                            cardEventHandler.cancelWaitingPlay();
                        mWorkerHandler.sendEmptyMessageDelayed(MSG_EXECUTE_PLAY, 0);
                    }
                } else if (Logger.isDebug()) {
                    Logger.d(TAG, "invalid data,so ignore");
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                checkLoadMore();
            }
            if (newState == 0 || newState == 1) {
                mWorkerHandler.sendEmptyMessage(MSG_SCROLL_IDLE);
            }
        }
    }

    /**
     * Gestures are read from the playing card's bounds. A tap counts only when that card is
     * playing and the y position falls inside the relevant rect.
     */
    private class GestureHandler implements RecyclerViewWithGesture.UserGestureListener {
        /**
         * Returns the playing card when it is playing and y lies strictly inside its hit rect;
         * otherwise it returns null.
         */
        private BaseCardView findTapTarget(float x, float y) {
            BaseCardView currentPlayCard = getCurrentPlayingCard();
            if (currentPlayCard != null) {
                if (currentPlayCard.isPlaying()) {
                    Rect rect = new Rect();
                    currentPlayCard.getHitRect(rect);
                    if (!(y > ((float) rect.top) && y < ((float) rect.bottom))) {
                        return null;
                    }
                    return currentPlayCard;
                }
            }
            return null;
        }

        /**
         * Unless the A/B type is 2, a press above the card targets the previous position and a
         * press below targets the next one. Example: position 5, press below, targets 6 and snaps
         * to 5. The playing card receives play command 13 in every case.
         */
        @Override
        public void onLongPressAt(float x, float y) {
            BaseCardView curCardView = getCurrentPlayingCard();
            if (curCardView != null && FeedUiAbTest.getInstance().getType() != 2) {
                Rect rect = new Rect();
                curCardView.getHitRect(rect);
                if (isTouchOutside(y, rect, curCardView) && curCardView.getCardDataItem() != null) {
                    int position = curCardView.getCardDataItem().getPosition();
                    if (y < ((float) rect.top)) {
                        position--;
                    } else {
                        position++;
                    }
                    if (position >= 0) {
                        mSquareRecyclerView.setTargetPositionToPlay(position);
                        mSquareRecyclerView.snapToPosition(Math.max(0, position - 1));
                    }
                }
                curCardView.dispatchPlayCmd(13);
            }
        }

        /**
         * Acts on the up event only, showing the heart inside the playing card's action area.
         */
        @Override
        public void onTapState(boolean downWay, float x, float y) {
            if (!downWay) {
                BaseCardView curCardView = getCurrentPlayingCard();
                if (curCardView != null && curCardView.isPlaying()) {
                    Rect rect = new Rect();
                    curCardView.getActionAreaRect(rect);
                    if (!isTouchOutside(y, rect, curCardView)) {
                        showHeartLike(x, y);
                    }
                }
            }
        }

        /**
         * Inside the action area this shows the heart and sends command 4 to the playing card, and
         * it reports the double-tap like with the video id.
         */
        @Override
        public void onDoubleTap(float x, float y) {
            BaseCardView cardView = getCurrentPlayingCard();
            if (cardView == null || !cardView.isPlaying()) {
                return;
            }

            /** 操作按钮区域双击会响应，需要过滤 */
            Rect rect = new Rect();
            cardView.getActionAreaRect(rect);
            if (isTouchOutside(y, rect, cardView)) {
                return;
            }
            showHeartLike(x, y);

            cardView.dispatchCmd(4);
            if (cardView.getCardDataItem() != null && cardView.getCardDataItem().getVideo() != null &&
                    cardView.getCardDataItem().getVideo().getVideo() != null) {
                HashMap<String, String> videoMap = new HashMap<>();
                videoMap.put("video_id", cardView.getCardDataItem().getVideo().getVideo().getVideoId());
                Analytics.onEvent("gesture_click_double_like", videoMap);
            }
        }

        /**
         * Single taps are handled on page 18 only, and they pass the tap coordinates with command
         * 13.
         */
        @Override
        public void onSingleTap(float x, float y) {
            if (mUsedInWhichPage == 18) {
                BaseCardView target = findTapTarget(x, y);
                if (target != null) {
                    target.dispatchCmd(13, new Object[]{x, y});
                }
            }
        }
    }

    /**
     * The target position is valid from 0 up to, but not including, the last adapter position,
     * which is the footer. Example: 10 cards plus the footer give 11 items, so 0 to 9. An invalid
     * or detached target falls back to the view nearest the centre.
     */
    private BaseCardView getTargetCardView() {
        BaseCardView cardView;
        if (mSquareRecyclerView != null && layoutManager != null) {
            int targetPositionToPlay = mSquareRecyclerView.getTargetPositionToPlay();
            View view;
            if (targetPositionToPlay >= 0 && targetPositionToPlay < layoutManager.getItemCount() - 1) {
                view = layoutManager.findViewByPosition(targetPositionToPlay);
            } else {
                Logger.d("SmoothRecyclerView", "invalid target position = " + targetPositionToPlay);
                view = null;
            }
            if (view == null) {
                view = mSquareRecyclerView.findCenterView(layoutManager);
            }
            cardView = view instanceof BaseCardView ? (BaseCardView) view : null;
        } else {
            cardView = null;
        }
        return cardView;
    }

    /**
     * The player reports its playing view through simpleCmd(9); anything that is not a card view
     * counts as none.
     */
    private BaseCardView getCurrentPlayingCard() {
        if (playerController != null) {
            Object card = playerController.simpleCmd(9);
            if (card instanceof BaseCardView) {
                return (BaseCardView) card;
            }
        }
        return null;
    }

    private BaseCardView findCardAtPosition(int position) {
        View view = layoutManager.findViewByPosition(position);
        return view instanceof BaseCardView ? (BaseCardView) view : null;
    }

    private BaseCardView getNextCard() {
        BaseCardView current = getCurrentPlayingCard();
        return current == null ? null : getNextCardOf((View) current);
    }

    private BaseCardView getNextCardOf(View view) {
        BaseCardView next;
        if (view == null) {
            next = null;
        } else {
            int position = layoutManager.getPosition(view);
            View nextView = layoutManager.findViewByPosition(position + 1);
            next = nextView instanceof BaseCardView ? (BaseCardView) nextView : null;
        }
        return next;
    }

    private BaseCardView getPrevCardOf(View view) {
        BaseCardView prev;
        if (view == null) {
            prev = null;
        } else {
            int position = layoutManager.getPosition(view);
            View prevView = layoutManager.findViewByPosition(position - 1);
            prev = prevView instanceof BaseCardView ? (BaseCardView) prevView : null;
        }
        return prev;
    }

    /**
     * Keeps one footer data item, created with type 3 on first use, and gives it the last card's
     * video, or null when the list is empty.
     */
    private void updateFooterCard() {
        List<CardDataItemForPlayer> cardDataItems = cardDataManager.getDataList();

        CardDataItemForPlayer footData = cardDataItems == null || cardDataItems.isEmpty() ? null : cardDataItems.get(cardDataItems.size() - 1);
        CardDataItemForPlayer footCardItem = footerCard.getCardDataItem();
        if (footCardItem == null) {
            footCardItem = new CardDataItemForPlayer(3);
        }
        footCardItem.setVideo(footData != null ? footData.getVideo() : null);

        footerCard.setCardDataItem(footCardItem);
    }

    private void onCardPlayed() {
    }

    /**
     * Checks the network, pauses playback (command 2), and creates the dialog on first use; later
     * calls reuse it. Cover and input-click reporting are set only when the playing card's video
     * has a cover.
     */
    private void showCommentDialog() {
        if (PlaybackUtils.checkNetworkWithTip()) {
            simpleCommand(false, 1);
            if (commentDialog == null) {
                commentDialog = new CommentDialog(getActivity(), false);
                commentDialog.setCallback(new CommentListener());
                commentDialog.setAutoShowKeyboard(true);
            }
            CardView cardView = getCurrentPlayingCard();
            if (cardView != null && cardView.getCardDataItem() != null && ((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo() != null && ((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo().getVideo().getCover() != null) {
                commentDialog.setVideoInfo(((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo().getVideo().getCover().getUrl(), (String) null, 1);
                Analytics.reportInputClick(((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo().getVideo().getVideoId(), ((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo().getVideo().getContentId(), 6, ((CardDataItemForPlayer) cardView.getCardDataItem()).resolveVideo().getUser().getUserId());
            }
            commentDialog.show();
            Analytics.onEvent("bfpl_pv");
        }
    }

    /**
     * Clears the typed text as well, so a reopened dialog starts empty.
     */
    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.clearInput();
            commentDialog.dismiss();
        }
    }

    /**
     * Without a logged-in user, only when needLogin is true, it closes the dialog, starts the
     * login and keeps the text, and returns false. Otherwise it posts to pendingCommentCard when
     * that card has a video. It returns true even when no card was set.
     */
    private boolean sendCommentOrLogin(boolean needLogin, String commentContent) {
        boolean closeDialog = true;
        if (needLogin && PlayerLauncher.getInstance().getUserInfo() == null) {
            dismissCommentDialog();
            LoginManager.getInstance().launchLoginWithStrategy(getActivity(), "login_from_comment", LoginStrategy.COMMENT);
            pendingCommentText = commentContent;
            closeDialog = false;
        } else if (pendingCommentCard != null && pendingCommentCard.resolveVideo().getVideo() != null) {
            Disposable task = commentApi.postComment(pendingCommentCard.resolveVideo().getVideo().getVideoId(), null, null, null, commentContent, 1);
            addRxDestroy(task);
            commentSent = true;
            Analytics.onEvent("bfpl_ts");
        }
        return closeDialog;
    }

    /**
     * These flags gate executePlay and client-show counting. created becomes true in onCreate, and
     * setUserVisibleHint acts only after it.
     */
    private boolean hidden = false;
    private boolean userVisible = false;
    private boolean created = false;

    /**
     * Hiding queues a stop-and-play. That message stops the current video, and executePlay then
     * returns at its hidden check, so hiding ends playback. Showing again queues a normal play.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        scheduleAutoPlay();
        if (!paused && userVisible) {
            if (hidden) {
                stopClientShowCalc();
            } else {
                startClientShowCalc();
            }
        }
    }

    /**
     * Works like onHiddenChanged. Before onCreate, only the flag is stored and nothing is
     * scheduled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (created) {
            scheduleAutoPlay();
            if (userVisible) {
                startClientShowCalc();
            } else {
                stopClientShowCalc();
            }
        }
    }

    /**
     * True only when not hidden, visible to the user and resumed, the same conditions executePlay
     * checks.
     */
    private boolean isActivePage() {
        return !hidden && userVisible && !paused;
    }

    /**
     * Stops counting only on page 18 with cards present.
     */
    private void stopClientShowCalc() {
        if (isRecommendPage() && clientShowCalculator != null && cardDataManager != null && cardDataManager.getItemCount() > 0) {
            if (Logger.isDebug()) {
                Logger.d(TAG, "clientShow", "stopCalculateClientShow");
            }
            clientShowCalculator.stopCalculateClientShow();
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "clientShow", "stopCalculateClientShow ignore");
            }
        }
    }

    /**
     * Counts only on page 18 while active and holding cards. The videos of the visible,
     * sufficiently shown cards are handed to the helper.
     */
    private void startClientShowCalc() {
        if (isRecommendPage() && clientShowCalculator != null && !hidden && !paused && userVisible
                && cardDataManager != null && cardDataManager.getItemCount() > 0) {
            if (Logger.isDebug()) {
                Logger.d(TAG, "clientShow", "startCalculateClientShow");
            }
            List<CardView<CardDataItemForPlayer, CardActionParams>> visibleCards = collectVisibleCards();
            List<PerfectVideo> visibleVideos = new ArrayList<>();
            for (CardView<CardDataItemForPlayer, CardActionParams> card : visibleCards) {
                visibleVideos.add(card.getCardDataItem().getVideo());
            }
            clientShowCalculator.startCalculateClientShow(visibleVideos);
        } else {
            if (Logger.isDebug()) {
                Logger.d(TAG, "clientShow", "startCalculateClientShow ignore");
            }
        }
    }

    /**
     * Walks the visible positions and skips the playing card and any card that is not a video card
     * (type 1). The first and last views count only when enough of them is on screen.
     */
    private List<CardView<CardDataItemForPlayer, CardActionParams>> collectVisibleCards() {
        List<CardView<CardDataItemForPlayer, CardActionParams>> cards = new ArrayList<>();
        BaseCardView currentPlayCard = getCurrentPlayingCard();
        if (Logger.isDebug()) {
            Logger.d(TAG, "clientShow", "currentPlayItemView find = " + (currentPlayCard != null));
        }
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int[] location = new int[2];
        for (int i = firstVisiblePosition; i <= lastPosition; i++) {
            View visibleView = layoutManager.findViewByPosition(i);
            if (visibleView != null) {
                if (i == firstVisiblePosition) {
                    visibleView.getLocationOnScreen(location);
                    if (location[1] < 0) {
                        // Example: with a screen width of 1080 the minimum is 216. A first view
                        // 1000 tall at y -850 shows 150, and a last view at y 1800 on a 1920
                        // screen shows 120, so both are skipped.
                        int visible = visibleView.getHeight() - Math.abs(location[1]);
                        if (visible < getMinVisibleHeight()) {
                            continue;
                        }
                    }
                } else if (i == lastPosition) {
                    visibleView.getLocationOnScreen(location);
                    if (location[1] > 0) {
                        int visible = DeviceInfo.getScreenHeight() - location[1];
                        if (visible < getMinVisibleHeight()) {
                            continue;
                        }
                    }
                }
                if (visibleView != currentPlayCard && visibleView instanceof BaseCardView) {
                    BaseCardView visibleCard = ((BaseCardView) visibleView);
                    if (visibleCard.getCardDataItem() != null && visibleCard.getCardDataItem().getCardType() == 1) {
                        cards.add((CardView<CardDataItemForPlayer, CardActionParams>) visibleCard);
                    }
                }
            }
        }
        return cards;
    }

    /**
     * Takes video cards from the first visible position across at most the maximum count of
     * positions, so non-video cards also use up the budget. It returns null before layout or when
     * nothing is visible.
     */
    private List<PerfectVideo> collectPreCacheVideos() {
        List<PerfectVideo> videos = null;
        if (layoutManager != null) {
            int maxPreCacheCount = VideoPreCacheManager.getMaxCount();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition >= 0) {
                videos = new ArrayList<>(maxPreCacheCount);
                List<CardDataItemForPlayer> totalList = cardDataManager.getDataList();
                int size = totalList.size();
                for (int i = firstVisiblePosition; i < size && (i - firstVisiblePosition) < maxPreCacheCount; i++) {
                    CardDataItemForPlayer videoCard = totalList.get(i);
                    if (1 == videoCard.getCardType()) {
                        videos.add(videoCard.getVideo());
                    }
                }
            }
        }
        return videos;
    }

    private boolean isRecommendPage() {
        return this.mUsedInWhichPage == 18;
    }

    /**
     * Each call on page 18 creates a new helper and replaces the earlier one.
     */
    private void initClientShowCalc() {
        if (isRecommendPage()) {
            clientShowCalculator = new ClientShowHelper(String.valueOf(mUsedInWhichPage));
        }
    }

    /**
     * Computed once as a fifth of the screen width, e.g. 1080 gives 216, and reused afterwards.
     */
    private int getMinVisibleHeight() {
        if (minVisibleHeight <= 0) {
            minVisibleHeight = DeviceInfo.getScreenWidth() / 5;
        }
        return minVisibleHeight;
    }
}
