/*
 * Shows, pages and edits the comments of one video inside a swipe-to-close panel. setVideoData or
 * initViews start loading through CommentPresenter, and the presenter reports back through the
 * CommentContract callbacks that fill the card adapter, switch the tip view and drive the list
 * footer. Card taps reach the inner CommentCardAdapter, which records the tapped comment as the
 * reply target and opens the reply dialog, a delete confirmation or the report page. Text typed
 * while logged out is held in pendingCmtId until a LoginEvent arrives. The fragment is registered
 * on EventBus between onCreateView and onDestroyView.
 */
package video.perfection.com.playermodule.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import yixia.lib.core.util.AppContext;
import com.kg.v1.monitor.PlaybackUtils;

import java.util.HashMap;
import java.util.List;

import lab.com.commonview.pulltorefresh.PullRefreshBase;
import lab.com.commonview.pulltorefresh.PullToRefreshListView;
import lab.com.commonview.swip.SwipeBackLayout;
import lab.com.commonview.swip.SwipeBackListener;
import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.image.span.ClipboardUtils;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.playermodule.base.CardListAdapter;
import video.perfection.com.commonbusiness.card.CardDataItem;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.UserInfoEvent;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.ReplyBean;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.base.BaseRxListFragmentForPlayer;
import video.perfection.com.playermodule.contract.CommentContract;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.playercard.CardEventHandler;
import video.perfection.com.playermodule.feed.CommentPresenter;
import video.perfection.com.playermodule.view.CommonPlayerModuleTip;

public class CommentFragment extends BaseRxListFragmentForPlayer
        implements PullRefreshBase.OnLastItemVisibleListener, CommentContract.CommentView, CommentPageView,
        CommonPlayerModuleTip.TipCallback {
    /**
     * Argument keys for the video id and video image; nothing in this class reads them.
     */
    public static final String videoIdKey = "ParamsKeyVideoId";
    public static final String videoImgKey = "ParamsKeyVideoImg";

    /**
     * Created in onCreate, so it is null if setVideoData runs before the fragment is created.
     */
    private CommentPresenter presenter;

    protected String videoId;
    protected String contentId;
    protected String sourceExtra;

    protected String pageType;

    /**
     * Only onCardPin reads the page callback, and it does nothing while this is null.
     */
    protected CommentPageCallback pageCallback;
    private CommentListener commentListener;

    private ListView listView;

    protected View footerView;
    private TextView footerStatusText;

    private ReplyDialog replyDialog;
    private final boolean isPreloaded = false;

    @BindView(R.id.player_module_comment_swipe_back)
    protected SwipeBackLayout mSwipeDownBackView;

    @BindView(R.id.player_module_comment_list)
    protected PullToRefreshListView mListView;

    @BindView(R.id.player_module_comment_tips)
    protected CommonPlayerModuleTip mTips;

    @BindView(R.id.player_module_comment_input_tx)
    protected TextView inputTxt;

    /**
     * Set once the server reports no more pages and cleared by setVideoData on a new video; it
     * blocks onLastItemVisible from requesting another page.
     */
    protected boolean noMoreData = false;
    /**
     * Set by loadComments and cleared by both load callbacks, so only one page request runs at a
     * time.
     */
    protected boolean loadingMore = false;

    /**
     * Reply target: the comment and card last tapped. When both are null, a post is top-level and
     * is sent with an empty parent id.
     */
    protected CommentBean currentComment;
    protected CardView currentCardView;
    /**
     * Mirrors the card's fullscreen state; while true, swipe-to-close is refused.
     */
    private boolean touchLocked = false;

    /**
     * Despite its name, this holds the text the user tried to send while logged out. pendingLevel
     * holds that text's reply level, and onLoginEvent resends it after login.
     */
    private String pendingCmtId;
    private int pendingLevel;
    /**
     * Passed to the reply dialog each time it opens; it is reset to false whenever the view is
     * created or destroyed.
     */
    private boolean replyFromTop = false;

    @Override
    public void setVideoData(String videoId, String contentId, boolean refresh, String pageType, String srcExtra) {
        // Computed before the fields are overwritten, so it compares against the old video id;
        // refresh=true forces a reload even for the same id.
        boolean isNew = refresh || !TextUtils.equals(videoId, this.videoId);
        this.videoId = videoId;
        this.contentId = contentId;
        this.pageType = pageType;
        sourceExtra = srcExtra;
        // The check comes after the fields are assigned, so an empty id still overwrites the old
        // state before the exception is thrown.
        if (TextUtils.isEmpty(videoId)) {
            throw new IllegalArgumentException("videoId can't be null for comment");
        }
        // If the presenter does not exist yet, onCreateView passes the stored target to it later.
        if (presenter != null) {
            presenter.setTarget(this.videoId, sourceExtra, isNew);
        }

        // When the fragment is not attached yet, the load happens in initViews instead. Clearing
        // the adapter and noMoreData here lets paging start again from the first page of the new
        // video.
        if (isAdded() && isNew) {
            mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
            cardAdapter.clear();
            noMoreData = false;
            footerView.setVisibility(View.GONE);
            loadComments();
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "onLoginEvent " + event);
        }
        // The event only triggers a resend when the user is now logged in and some text is
        // waiting. triggerNow=false keeps trySendPending from reopening the login flow in a loop,
        // and the pending values are cleared so the text is sent only once.
        if (event.isLoggedIn() && !TextUtils.isEmpty(pendingCmtId)) {
            trySendPending(false, pendingCmtId, pendingLevel);
            pendingCmtId = null;
            pendingLevel = -1;
        }
    }

    @Subscribe
    public void onCommentDeleteEvent(UserInfoEvent event) {
        if (event != null) {
            String id = event.getNickname();
            if (id != null) {
                CardDataItemForPlayer player = findPlayerByCmtId(id, 2);
                if (player != null) {
                    CardView cardView = findCardView(player);
                    CommentBean comment = player.getComment();
                    // The comment text and the card title both become the deleted placeholder, so
                    // the card shows it when it is next bound.
                    comment.setComment(getString(video.perfection.com.playermodule.R.string.player_module_comment_has_deleted));
                    player.setTitle(new SpannableStringBuilder(
                            getString(video.perfection.com.playermodule.R.string.player_module_comment_has_deleted)));
                    // findCardView only returns on-screen cards; an off-screen card picks up the
                    // new title when the adapter binds it again.
                    if (cardView != null) {
                        cardView.setCardDataItem(player);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        replyFromTop = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is passed to add() so the base fragment can manage it together with the
        // fragment.
        presenter = new CommentPresenter(this, this);
        add(presenter);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(videoId)) {
            presenter.setTarget(videoId, sourceExtra, false);
        }
        // This is paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        initSwipeBack();
        mListView.setOnLastItemVisibleListener(this);
        // Pull-to-refresh is disabled; more data comes only from paging at the bottom.
        mListView.setMode(PullRefreshBase.Mode.DISABLED);

        footerView = View.inflate(getActivity(),
                video.perfection.com.playermodule.R.layout.player_module_widget_refresh_layout_footer, null);
        footerStatusText = (TextView) footerView.findViewById(
                video.perfection.com.playermodule.R.id.refresh_footer_status_tx);
        footerView.setVisibility(View.GONE);

        listView = mListView.getRefreshableView();
        // The footer is added as a non-selectable row and starts hidden. onLastItemVisible and
        // onNoMoreDataFromServer switch it between a loading state and a no-more-data state.
        listView.addFooterView(footerView, null, false);

        mTips.setTipCallback(this);
        // With no video id yet, the loading tip stays up until setVideoData supplies one and
        // triggers the load.
        mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
        if (!TextUtils.isEmpty(videoId)) {
            loadComments();
        }
    }

    protected void initSwipeBack() {
        if (mSwipeDownBackView != null) {
            mSwipeDownBackView.setEdgeTrackingEnabled(4);
            // The first child of the swipe layout becomes its movable content.
            mSwipeDownBackView.setContentView(mSwipeDownBackView.getChildAt(0));
            // Swiping is only allowed while the list is scrolled to its top
            mSwipeDownBackView.setSwipeListener(new SwipeBackLayout.SwipeListener() {

                @Override
                public boolean shouldIntercept(MotionEvent event) {
                    // Both checks also refuse while touchLocked is set, so a fullscreen card never
                    // closes the panel. A null list (before initViews) refuses as well.
                    return listView != null && !ViewCompat.canScrollVertically(listView, -1) && !touchLocked;
                }

                @Override
                public boolean canSwipe(MotionEvent event) {
                    return listView != null && !ViewCompat.canScrollVertically(listView, -1) && !touchLocked;
                }
            });

            mSwipeDownBackView.addSwipeListener(new SwipeBackListener() {
                @Override
                public void onSwipeProgress(float percent, int state) {
                }

                @Override
                public void onSwipeCancel() {
                }

                @Override
                public void onSwipeBackFinished() {
                    // After a completed swipe, the panel is closed without animation, because the
                    // swipe has already moved it away.
                    closeComments(false);
                }
            });
        }
    }

    /**
     * Hook for subclasses; this class always reports zero headers.
     */
    protected int getHeaderCount() {
        return 0;
    }

    /**
     * Hook for subclasses. Returning null here makes onCardSyncCheck always choose level 3 for
     * non-reply cards, and makes the delete path choose level 3 for type-7 cards.
     */
    protected CardDataItemForPlayer getOwnerCardItem() {
        return null;
    }

    @OnClick(2131755454)
    void onClickInputComment() {
        // Clearing the reply target makes the post top-level (level 1). It also picks the comment
        // login source and analytics event in trySendPending.
        resetReplyTarget();
        showReplyDialog(null, 1);
        Analytics.onEvent("plxq_srk");
        Analytics.reportInputClick(videoId, contentId, 7, sourceExtra);
    }

    @OnClick(2131755690)
    void onClickClose() {
        closeComments(true);
    }

    /**
     * A tap outside the list closes the panel the same way as the close button.
     */
    @OnClick(2131755680)
    void onTouchEmptyArea() {
        closeComments(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        replyFromTop = false;
        // The dialog is cleared and dismissed so that it does not outlive the view it was opened
        // from.
        dismissReplyDialog();
    }

    @Override
    protected int getLayoutResId() {
        return video.perfection.com.playermodule.R.layout.player_module_comment_fragment_ly;
    }

    @Override
    protected void bindAdapter(CardListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    protected CardAdapter<CardDataItemForPlayer, CardActionParams> createAdapter() {
        return new CommentCardAdapter(getActivity());
    }

    @Override
    public void onLoadCommentStart(boolean refresh, String lastId, boolean isCache) {
        // The full-screen loading tip appears only for an empty list; later pages show their
        // progress in the footer.
        if (cardAdapter.getCount() == 0) {
            mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
        }
    }

    @Override
    public void onLoadCommentOk(List<CardDataItemForPlayer> listData, String lastId, boolean hasMore) {
        // An empty page hides nothing when rows already exist. The no-data tip appears only when
        // the list is still empty.
        if (listData != null && !listData.isEmpty()) {
            cardAdapter.addData(listData);
            mTips.showTip(CommonPlayerModuleTip.TipType.HideTip);
        } else if (cardAdapter.getCount() == 0) {
            mTips.showTip(CommonPlayerModuleTip.TipType.NoDataTip_Comment);
        }
        // The footer stays visible only when the end was reached and no tip covers the list. For
        // example, noMoreData=true with the tip hidden keeps the no-more-data footer; every other
        // case hides it.
        if (!noMoreData || mTips.isShown()) {
            footerView.setVisibility(View.GONE);
        }
        loadingMore = false;
    }

    @Override
    public void onLoadCommentHeaderOk(CardDataItemForPlayer headerItem) {
    }

    @Override
    public void onLoadCommentFail() {
        // A failure with an empty list offers the retry tip; with rows already shown, it only
        // toasts so the loaded rows stay visible.
        if (cardAdapter.getCount() == 0) {
            mTips.showTip(CommonPlayerModuleTip.TipType.Retry);
        } else {
            ToastUtils.makeText(AppContext.getContext(), getResources().getString(
                    video.perfection.com.playermodule.R.string.load_fail)).show();
        }
        if (!noMoreData || mTips.isShown()) {
            footerView.setVisibility(View.GONE);
        }
        loadingMore = false;
    }

    @Override
    public void onNoMoreDataFromServer() {
        noMoreData = true;
        footerStatusText.setText(video.perfection.com.playermodule.R.string.tip_no_more_data_for_comment);
        footerStatusText.setCompoundDrawablesWithIntrinsicBounds(0,
                video.perfection.com.playermodule.R.mipmap.kg_recommend_user_add_comment, 0, 0);
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLastItemVisible() {
        // Both guards stop duplicate requests: after the last page, and while a page is still
        // loading. The footer drawable is cleared because onNoMoreDataFromServer may have set one.
        if (!noMoreData && !loadingMore) {
            footerStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            footerStatusText.setText(video.perfection.com.playermodule.R.string.loading);
            footerView.setVisibility(View.VISIBLE);
            loadComments();
            Analytics.onEvent("plxq_fyloading");
        }
    }

    @Override
    public void tipCallbackRetry() {
        // Retry resets to the full-screen loading state and hides any footer left from an earlier
        // attempt.
        mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
        footerView.setVisibility(View.GONE);
        loadComments();
    }

    @Override
    public void tipCallbackCmd(int what, Object... params) {

    }

    @Override
    public void onCommentOptResult(String cmtId, int action, boolean ok) {
        // Only failures are handled. The card that started the action gets command 7 with the same
        // action code.
        if (!ok) {
            ToastUtils.makeText(AppContext.getContext(), getResources().getString(
                    video.perfection.com.playermodule.R.string.player_module_opt_fail)).show();
            // The stored card is used only when the stored comment has the same id. Otherwise a
            // visible top-level card with that id is looked up, and nothing is sent when that card
            // is scrolled off-screen.
            if (currentCardView == null || currentComment == null ||
                    !TextUtils.equals(currentComment.getCmtId(), cmtId)) {
                CardDataItemForPlayer matchedItem = findPlayerByCmtId(cmtId, 2);
                if (matchedItem != null) {
                    CardView cardView = findCardView(matchedItem);
                    if (cardView != null) {
                        cardView.dispatchCmd(7, action);
                    }
                }
            } else {
                currentCardView.dispatchCmd(7, action);
            }
        }
    }

    /**
     * Linear search over the adapter data. level is compared with the card type, not with the
     * comment level, so 2 selects top-level comment cards. The first match is returned, and an
     * empty id returns null.
     */
    protected CardDataItemForPlayer findPlayerByCmtId(@NonNull String cmtId, int level) {
        if (TextUtils.isEmpty(cmtId)) {
            return null;
        }
        List<CardDataItemForPlayer> itemList = cardAdapter.getData();
        if (itemList != null) {
            for (CardDataItemForPlayer item : itemList) {
                if (item.getCardType() == level && item.getComment() != null) {
                    if (TextUtils.equals(item.getComment().getCmtId(), cmtId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only on-screen rows are checked: child index 0 corresponds to getFirstVisiblePosition. For
     * example, with rows 4 to 9 visible, children 0 to 5 are examined. Items are compared by
     * reference, so a rebuilt but equal item is not found.
     */
    protected CardView findCardView(CardDataItem item) {
        if (item != null) {
            int firstVisibileItem = listView.getFirstVisiblePosition();
            int lastVisibleItem = listView.getLastVisiblePosition();
            for (int i = 0; i <= lastVisibleItem - firstVisibileItem; i++) {
                View view = listView.getChildAt(i);
                if (view instanceof CardView) {
                    CardView cardView = (CardView) view;
                    if (item == cardView.getCardDataItem()) {
                        return cardView;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onAddCommentResult(@Nullable CommentBean commentBean, @Nullable String errorMsgType, boolean ok, int level) {
        // On success the dialog closes and its input is cleared before the new card is inserted.
        if (ok) {
            dismissReplyDialog();
            if (commentBean != null) {
                commentBean.setCommentLevel(level);
            }
            CardDataItemForPlayer cardData;
            // Level 1 becomes a top-level card (type 2); any other level becomes a type-7 reply
            // card.
            if (level == 1) {
                cardData = new CardDataItemForPlayer(2);
                cardData.setComment(commentBean);
            } else {
                cardData = new CardDataItemForPlayer(7);
                cardData.setComment(commentBean);
            }
            // Priority for the play video id: sourceExtra when non-empty, else the current user's
            // id when the comment is on the user's own video, else an empty string.
            cardData.setPlayVideoId(!TextUtils.isEmpty(sourceExtra) ? sourceExtra : (commentBean.isMineVideo() ? UserSession.getInstance().getUserId() : ""));
            cardAdapter.addItem(cardData, true);
            mTips.showTip(CommonPlayerModuleTip.TipType.HideTip);
            if (commentListener != null) {
                commentListener.onCommentAdded(commentBean);
                commentListener.onCommentPublished(commentBean);
            }

            // The list jumps to the top, where the new comment is expected to appear.
            if (listView != null) {
                listView.setSelection(0);
            }
            ToastUtils.makeText(getActivity(), "添加评论成功").show();
            Analytics.reportCommentAdded(videoId, contentId,
                    commentBean == null ? "" : commentBean.getCmtId(),
                    errorMsgType, 7, sourceExtra);

        } else {
            // The dialog stays open and its send state is reset, so the user can edit and send
            // again.
            if (replyDialog != null) {
                replyDialog.resetSendState();
            }
            // The server message is preferred when present; otherwise the generic failure text is
            // used. The same text goes to the comment_fail event.
            if (commentBean != null && !TextUtils.isEmpty(commentBean.getMsg())) {
                ToastUtils.makeText(getActivity(), commentBean.getMsg()).show();
                HashMap<String, String> map = new HashMap<>();
                map.put("msg", commentBean.getMsg());
                Analytics.onEvent("comment_fail", map);
            } else {
                ToastUtils.makeText(getActivity(), video.perfection.com.playermodule.R.string.player_module_opt_fail).show();
                HashMap<String, String> map = new HashMap<>();
                map.put("msg", getResources().getString(video.perfection.com.playermodule.R.string.player_module_opt_fail));
                Analytics.onEvent("comment_fail", map);
            }
        }
    }

    @Override
    public void onDeleteCommentResult(CardDataItemForPlayer cardData, boolean ok, int level) {
        // A successful delete only marks the comment with isDel=1 and broadcasts the event; the
        // card itself is updated through subscribers such as onCommentDeleteEvent.
        if (ok && cardData != null) {
            CommentBean commentBean = cardData.getComment();
            if (commentBean != null) {
                commentBean.setIsDel(1);
                EventBus.getDefault().post(new UserInfoEvent(commentBean.getVideoId(), commentBean.getCmtId(), commentBean.getComment(), level));
                if (commentListener != null) {
                    commentListener.onCommentDeleted(commentBean);
                }
            } else {
                ToastUtils.makeText(AppContext.getContext(), getResources().getString(
                        video.perfection.com.playermodule.R.string.player_module_opt_fail)).show();
            }
        } else {
            ToastUtils.makeText(AppContext.getContext(), getResources().getString(
                    video.perfection.com.playermodule.R.string.player_module_opt_fail)).show();
        }
    }

    public void dimBackground() {
        // The alpha byte 0x6f is about 44% opaque black; restoreBackground sets a fully
        // transparent value.
        mSwipeDownBackView.setBackgroundColor(Color.parseColor("#6f000000"));
    }

    public void restoreBackground() {
        mSwipeDownBackView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * The listener performs the actual close; without one, only the analytics event fires.
     */
    protected void closeComments(boolean useAni) {
        if (commentListener != null) {
            commentListener.onClose(useAni);
        }
        Analytics.onEvent("plxq_gb");
    }

    protected void loadComments() {
        // The flag is set before the request starts, so a callback arriving quickly still clears
        // it. The same loadFirstPage call serves both first and later pages here.
        loadingMore = true;
        super.addRxDestroy(presenter.loadFirstPage(videoId, false));
    }

    protected void showReplyDialog(String nickName, int level) {
        // Nothing happens when the network check fails. The dialog is created once and reused, and
        // its reply info is refreshed on every open.
        if (PlaybackUtils.checkNetworkWithTip()) {
            if (replyDialog == null) {
                replyDialog = new ReplyDialog(getActivity(), false);
                replyDialog.setReplyListener(new CommentReplyListener());
                replyDialog.setAutoDismiss(true);
            }
            replyDialog.setReplyInfo(pageType, nickName, level, replyFromTop);
            replyDialog.show();
            Analytics.onEvent("plsry_pv");
            if (commentListener != null) {
                commentListener.onReplyInputShow(true);
            }
        }
    }

    private void dismissReplyDialog() {
        if (replyDialog != null) {
            replyDialog.clearInput();
            replyDialog.dismiss();
        }
    }

    // Without a logged-in user the content is kept and login is requested; otherwise it is posted
    private boolean trySendPending(boolean triggerNow,
                                   @NonNull String content, int replyLevel) {
        boolean ok = false;
        // When logged out, the dialog is closed first, and the text is kept in the pending fields
        // so that onLoginEvent can send it.
        if (PlayerLauncher.getInstance().getUserInfo() == null) {
            if (triggerNow) {
                dismissReplyDialog();
                pendingCmtId = content;
                pendingLevel = replyLevel;
                LoginManager.getInstance().launchLoginWithStrategy(getActivity(),
                        currentComment == null ? "login_from_comment" : "login_from_reply", LoginStrategy.COMMENT);
            }
        } else {
            // The parent id comes from the current reply target, or an empty string for a
            // top-level comment.
            addRxDestroy(presenter.postComment(videoId, null, null,
                    currentComment == null ? "" : ClipboardUtils.safeString(currentComment.getCmtId()),
                    content, replyLevel));
            Analytics.onEvent(currentComment == null ? "plxq_sendts" : "plxq_huifuts");
            ok = true;
        }
        return ok;
    }

    private class CommentReplyListener implements ReplyDialog.Listener {

        @Override
        public boolean sendComment(@NonNull String content, int replyLevel) {
            // The dialog's send action goes through the login check first.
            return trySendPending(true, content, replyLevel);
        }

        @Override
        public void onReplyTextChanged(String content) {
        }

        @Override
        public void onReplyDismissed(boolean copyLink) {
            // The input cancel is reported only when the dismissal was not for copying a link.
            if (!copyLink) {
                Analytics.reportInputCancel(videoId, contentId, 7);
            }
            if (commentListener != null) {
                commentListener.onReplyInputShow(false);
            }
        }

        @Override
        public void onReplyCancel() {
        }
    }

    protected void resetReplyTarget() {
        // Both fields are cleared together so that a stale card cannot be paired with a new
        // comment.
        currentComment = null;
        currentCardView = null;
    }

    @Override
    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
    }

    @Override
    public void setCommentPageCallback(CommentPageCallback callback) {
        pageCallback = callback;
    }

    private class CommentCardAdapter extends CardEventHandler {
        public CommentCardAdapter(Activity activity) {
            super(activity);

        }

        @Override
        protected void onCardSpecial(CardDataItemForPlayer item, CardView cardView, CardActionParams params) {
            // The tapped card becomes the reply target before the action is sent, so
            // onCommentOptResult can route a failure back to it. The action code comes from
            // params.
            currentComment = item.getComment();
            currentCardView = cardView;
            if (!TextUtils.isEmpty(videoId)) {
                presenter.likeComment(videoId, item.getComment(), params.getIntValue());
            }
            // currentComment is read without a null check here.
            Analytics.reportCommentAction(params.getIntValue(), videoId, contentId, currentComment.getCmtId());
        }

        @Override
        protected void onCardSyncCheck(CardDataItemForPlayer item, CardView cardView) {
            // Type-5 cards are replies and use the reply's user name at level 2. Other cards use
            // level 2 only when the owner card's user wrote the comment, and level 3 otherwise.
            currentCardView = cardView;
            currentComment = item.getComment();
            int offsetY = -ViewUtils.dpToPx(getContext(), 10);
            if (item.getCardType() == 5) {
                findPlayerByCmtId(currentComment.getCmtId(), 2);
                showReplyDialog(item.getReply() != null ? item.getReply().getUserName() : null, 2);
            } else if (getOwnerCardItem() != null &&
                    getOwnerCardItem().getComment().getUserId().equals(item.getComment().getUserId())) {
                showReplyDialog(currentComment != null ? currentComment.getNickName() : null, 2);
            } else {
                showReplyDialog(currentComment != null ? currentComment.getNickName() : null, 3);
            }
            Analytics.onEvent("plxq_clickpl");
        }

        @Override
        protected void onCardLike(CardDataItemForPlayer item) {
            // A comment already marked deleted only toasts; no confirmation dialog opens.
            if (item != null && item.getComment() != null && item.getComment().getIsDel() == 1) {
                ToastUtils.makeText(getActivity(),
                        video.perfection.com.playermodule.R.string.player_module_comment_has_deleted).show();
                return;
            }
            ConfirmDialog.show(getActivity(),
                    getString(video.perfection.com.playermodule.R.string.player_module_comment_delete_tip),
                    getString(video.perfection.com.playermodule.R.string.common_dialog_delete),
                    getString(video.perfection.com.playermodule.R.string.common_dialog_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Level for the delete: type 5 stays 2; type 7 is 2 only when the
                            // owner card's user id equals the comment's replyUserIdReal, else 3;
                            // every other type is 1.
                            int level = 2;
                            if (item.getCardType() == 5) {
                                Analytics.reportCommentDelete(videoId, contentId, item.getReply().getCmtId());
                            } else {
                                if (item.getCardType() == 7) {
                                    if (getOwnerCardItem() == null ||
                                            !getOwnerCardItem().getComment().getUserId().equals(item.getComment().getReplyUserIdReal())) {
                                        level = 3;
                                    }
                                } else {
                                    level = 1;
                                }
                                // Only non-reply cards replace the reply target; type 5 reports
                                // the reply's id instead.
                                currentComment = item.getComment();
                                if (currentComment != null) {
                                    Analytics.reportCommentDelete(videoId, contentId, currentComment.getCmtId());
                                }
                            }
                            // The network is checked after confirmation, so an offline user only
                            // gets a toast and no request.
                            if (!NetworkUtils.isConnected(getContext())) {
                                if (getActivity() != null) {
                                    ToastUtils.makeText(getActivity(),
                                            video.perfection.com.playermodule.R.string.tip_net_work_error_connect).show();
                                }
                            } else {
                                presenter.deleteComment(item, level);
                            }

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }

        @Override
        protected void onCardComment(CardDataItemForPlayer item) {
            // Only shows the copy-success toast and reports the copy; type-5 cards report the
            // reply's ids, other cards the comment's.
            if (item != null) {
                if (getActivity() != null) {
                    ToastUtils.makeText(getActivity(),
                            video.perfection.com.playermodule.R.string.player_module_comment_copy_success).show();
                }

                if (item.getCardType() == 5) {
                    ReplyBean replyBean = item.getReply();
                    if (replyBean != null) {
                        Analytics.reportCommentCopy(replyBean.getVideoId(), contentId, replyBean.getCmtId());
                    }
                } else {
                    if (item.getComment() != null) {
                        Analytics.reportCommentCopy(item.getComment().getVideoId(), contentId, item.getComment().getCmtId());
                    }
                }
            }
        }

        @Override
        protected void onCardReport(CardDataItemForPlayer item) {
            if (item != null) {
                String videoId;
                String commentId;
                // The ids come from the reply for type 5 and from the comment otherwise. The
                // report page opens only when both ids are non-null.
                if (item.getCardType() == 5) {
                    videoId = item.getReply().getVideoId();
                    commentId = item.getReply().getCmtId();
                } else {
                    currentComment = item.getComment();
                    videoId = item.getComment().getVideoId();
                    commentId = item.getComment().getCmtId();
                }
                if (videoId != null && commentId != null) {
                    Bundle bundle = new Bundle();
                    // Bundle keys must match what the page opened by PageRouter (page 6) reads.
                    bundle.putInt("report_page_type", 2);
                    bundle.putString("report_id", videoId);
                    bundle.putString("comment_id", commentId);
                    bundle.putString("content_id", contentId);
                    bundle.putInt("repoet_item_array_id", video.perfection.com.playermodule.R.array.pv_report_comment_items);
                    PageRouter.getInstance().openPage(getContext(), 6, bundle);
                }
            }

        }

        @Override
        protected void onFullscreenChanged(boolean isFullscreen) {
            // Fullscreen locks out swipe-to-close through the swipe listener's checks.
            touchLocked = isFullscreen;
        }

        @Override
        protected void onCardPin(CardDataItemForPlayer item) {
            // Without a page callback the tap is ignored. The parent opens the detail only when it
            // is a CommentPageContainer and the item has a comment.
            if (pageCallback != null) {
                if (getParentFragment() != null && getParentFragment() instanceof CommentPageContainer) {
                    if (item.getComment() != null) {
                        ((CommentPageContainer) getParentFragment()).openCommentDetail(item, videoId, contentId);
                    }
                }
                // Text still waiting for login is dropped, so a later login does not send it from
                // the detail page.
                pendingCmtId = null;
                pageCallback.onShowCommentDetail();
                Analytics.onEvent("comment_detail");
            }
        }
    }
}
