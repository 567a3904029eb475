/*
 * Loads, posts, deletes and likes comments through the comment repository and reports each result
 * to the comment view. Both load paths page through the server with one shared pageToken: null
 * starts from the first page, each response replaces it, and an empty token tells the view that no
 * more data exists. setTarget or setTargetWithComment must be called first, since the loads read
 * targetId, commentId and ownerUserId from fields. Mapper functions turn a CommentDataWrapper into
 * a flat list of CardDataItemForPlayer entries, with times formatted and ownership flags set. The
 * success callbacks then hand that list to the view.
 */
package video.perfection.com.playermodule.feed;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.NumberFormatUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.base.BaseView2;
import video.perfection.com.commonbusiness.model.CommentAddDataWrapper;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.CommentDataWrapper;
import video.perfection.com.commonbusiness.model.ReplyBean;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.data.CommentRepository;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class CommentPresenter extends video.perfection.com.playermodule.contract.CommentContract.BaseCommentPresenter {
    private CommentRepository repository = new CommentRepository();
    private String targetId;
    public String commentId;
    /**
     * Shared paging cursor for both loadFirstPage and loadReplyPage; it is cleared only by the
     * setTarget methods.
     */
    private String pageToken;
    /**
     * Compared with the session user's id to decide whether the current user owns the video; a
     * null value always yields false.
     */
    private String ownerUserId;

    public CommentPresenter(video.perfection.com.playermodule.contract.CommentContract.CommentView view, BaseView2 baseView) {
        super(view, baseView);
    }

    @Override
    public void setTarget(String targetId, String ownerId, boolean forceReset) {
        // Paging restarts when the caller forces it or the target changes; setting the same target
        // again keeps the cursor, so the next load continues where the last one stopped.
        if (forceReset || !TextUtils.equals(targetId, this.targetId)) {
            pageToken = null;
        }
        this.targetId = targetId;
        this.ownerUserId = ownerId;
    }

    @Override
    public void setTargetWithComment(String targetId, String commentId, boolean forceReset, String ownerId) {
        // Here the reset depends on commentId, not targetId, so switching targets while keeping
        // the same comment id keeps the old cursor unless forceReset is passed.
        if (forceReset || !TextUtils.equals(commentId, this.commentId)) {
            pageToken = null;
        }
        this.targetId = targetId;
        this.commentId = commentId;
        this.ownerUserId = ownerId;
    }

    /**
     * Replaced at the start of every load; the callbacks read this field when they run, so they
     * report the header built by the latest load.
     */
    private CardDataItemForPlayer headerItem;
    private Consumer<List<CardDataItemForPlayer>> loadCommentsCallback;
    private Consumer<Throwable> loadErrorCallback;
    private Function<CommentDataWrapper, List<CardDataItemForPlayer>> commentMapper;
    /**
     * The reverse and mineVideo values that the cached commentMapper captured, used to detect when
     * it must be rebuilt.
     */
    private boolean mapperReverse;
    private boolean mapperMineVideo;

    @Override
    public Disposable loadFirstPage(String targetId, boolean reverse) {
        // The last argument is true only when no cursor exists yet, which means this request
        // fetches the first page.
        view.onLoadCommentStart(false, null, pageToken == null);
        final boolean mineVideo = ownerUserId != null && ownerUserId.equals(UserSession.getInstance().getUserId());

        headerItem = new CardDataItemForPlayer(8);

        // The two result callbacks are built on the first call only and reused on every later
        // call. The mapper is rebuilt whenever reverse or mineVideo differs from its last build.
        if (loadCommentsCallback == null) {
            loadCommentsCallback = new Consumer<List<CardDataItemForPlayer>>() {
                @Override
                public void accept(List<CardDataItemForPlayer> list) throws Exception {
                    handleComments(list);
                }

                public void handleComments(List<CardDataItemForPlayer> list) throws Exception {
                    // pageToken has already been replaced by the mapper for this response, so an
                    // empty value means the server returned the last page.
                    if (TextUtils.isEmpty(pageToken)) {
                        view.onNoMoreDataFromServer();
                    }
                    if (list != null) {
                        for (CardDataItemForPlayer item : list) {
                            // Every item gets the owner's user id before the list reaches the
                            // view.
                            item.setPlayVideoId(ownerUserId);
                        }
                    }
                    view.onLoadCommentOk(list, null, TextUtils.isEmpty(pageToken));
                    view.onLoadCommentHeaderOk(headerItem);
                }
            };
        }
        if (loadErrorCallback == null) {
            loadErrorCallback = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) throws Exception {
                    if (isAttached()) {
                        view.onLoadCommentFail();
                    }
                }
            };
        }

        // 评论与回复的数据映射转换
        if (commentMapper == null || mapperReverse != reverse || mapperMineVideo != mineVideo) {
            mapperReverse = reverse;
            mapperMineVideo = mineVideo;
            // The mapper captures reverse and mineVideo from the call that built it, so reusing it
            // after either flag changes would map items with stale flags.
            commentMapper = new Function<CommentDataWrapper, List<CardDataItemForPlayer>>() {
                @Override
                public List<CardDataItemForPlayer> apply(@NonNull CommentDataWrapper commentDataWrapper) throws Exception {
                    return mapComments(commentDataWrapper);
                }

                public List<CardDataItemForPlayer> mapComments(@NonNull CommentDataWrapper data) throws Exception {
                    // The cursor is stored as the page is mapped, before the success callback
                    // checks it.
                    pageToken = data.getPageToken();
                    List<CardDataItemForPlayer> comments = new ArrayList<>();
                    if (data.getComments() != null && !data.getComments().isEmpty()) {
                        long currentTime = System.currentTimeMillis();
                        for (int i = 0, size = data.getComments().size(); i < size; i++) {
                            CommentBean comment = data.getComments().get(i);

                            CardDataItemForPlayer cardDataItemPlayer = new CardDataItemForPlayer(2);

                            // addTime arrives in seconds and is multiplied by 1000 for
                            // milliseconds, so "1500" becomes 1500000; a value that fails to parse
                            // keeps its raw string.
                            try {
                                //秒 -> 毫秒
                                long date = Long.parseLong(comment.getAddTime()) * 1000;
                                comment.setAddTime(NumberFormatUtils.formatDate(date));
                            } catch (Exception e) {

                            }

                            //是否是视频拥有者自己
                            comment.setMineVideo(mineVideo);
                            // Marks comments written by the signed-in user; a comment with no user
                            // id is never marked.
                            comment.setMySelfSend(comment.getUserId() != null && comment.getUserId().equals(UserSession.getInstance().getUserId()));
                            cardDataItemPlayer.setComment(comment);
                            comments.add(cardDataItemPlayer);

                            // Replies are listed inline under their comment only when reverse is
                            // false.
                            if (!reverse && null != comment.getReplyBeanList()
                                    && comment.getReplyBeanList().size() > 0) {

                                for (int j = 0, replySize = comment.getReplyBeanList().size(); j < replySize; j++) {
                                    ReplyBean reply = (ReplyBean) comment.getReplyBeanList().get(j);
                                    final CardDataItemForPlayer replyDataItemPlayer = new CardDataItemForPlayer(5);
                                    try {
                                        //秒 -> 毫秒
                                        long date = Long.parseLong(reply.getAddTime()) * 1000;
                                        // Replies show a time relative to currentTime, which is
                                        // read once per page so all replies on the page share the
                                        // same reference time.
                                        reply.setAddTime(NumberFormatUtils.formatRelativeTime(AppContext.getContext(), currentTime, date));
                                    } catch (Exception e) {

                                    }
                                    // Flags the final reply of the comment; the other replies keep
                                    // their lastPos.
                                    if (j == replySize - 1) {
                                        reply.lastPos = 1;
                                    }

                                    reply.setMineVideo(mineVideo);
                                    reply.setMySelfSend(reply.getUserId() != null && reply.getUserId().equals(UserSession.getInstance().getUserId()));

                                    replyDataItemPlayer.setComment(comment);
                                    replyDataItemPlayer.setReply(reply);

                                    comments.add(replyDataItemPlayer);

                                    // Dividers go only between replies: three replies give reply,
                                    // divider, reply, divider, reply, five items in all.
                                    if (j < replySize - 1) {
                                        //添加 divider
                                        CardDataItemForPlayer divider = new CardDataItemForPlayer(12);
                                        comments.add(divider);
                                    }
                                }
                            }

                            // In reverse mode any reply count adds this item; otherwise more than
                            // two are needed, so replyNum 3 adds it and 2 does not.
                            if ((reverse && comment.getReplyNum() > 0) || comment.getReplyNum() > 2) {
                                CardDataItemForPlayer plusItem = new CardDataItemForPlayer(6);
                                plusItem.setComment(comment);
                                comments.add(plusItem);
                            }
                        }
                    }
                    return comments;
                }
            };
        }
        // Uses the targetId parameter rather than the field, together with the current cursor;
        // null starts from the first page.
        return repository.fetchComments(targetId, ownerUserId, pageToken, reverse, commentMapper, loadCommentsCallback, loadErrorCallback);
    }

    @Override
    public Disposable loadReplyPage(String videoId, boolean first) {
        // The first argument true and the commentId select the reply variant of the loading state
        // in the view.
        view.onLoadCommentStart(true, commentId, pageToken == null);
        final boolean mineVideo = ownerUserId != null && ownerUserId.equals(UserSession.getInstance().getUserId());

        // 保存本次请求返回的 pageToken
        final String[] pageTokenHolder = new String[1];

        // This header item is filled only when the response carries a commentHead; otherwise the
        // view receives it empty.
        headerItem = new CardDataItemForPlayer(8);

        Function<CommentDataWrapper, List<CardDataItemForPlayer>> replyMapper = new Function<CommentDataWrapper, List<CardDataItemForPlayer>>() {
            @Override
            public List<CardDataItemForPlayer> apply(@NonNull CommentDataWrapper commentDataWrapper) throws Exception {
                return mapReplies(commentDataWrapper);
            }

            public List<CardDataItemForPlayer> mapReplies(@NonNull CommentDataWrapper data) throws Exception {
                // Stored in a one-element array because the anonymous callbacks can only capture
                // final locals; the success callback reads the token back from it.
                pageTokenHolder[0] = data.getPageToken();
                List<CardDataItemForPlayer> replies = new ArrayList<>();
                if (null != data.getCommentHead()) {
                    long currentTime = System.currentTimeMillis();
                    CommentBean parentComment = data.getCommentHead();
                    // Only the time parse is guarded. An unparsable addTime keeps its raw value,
                    // and the header still gets its comment and ownership flags.
                    try {
                        //秒 -> 毫秒
                        long date = Long.parseLong(parentComment.getAddTime()) * 1000;
                        parentComment.setAddTime(NumberFormatUtils.formatDate(date));
                    } catch (Exception e) {

                    }
                    //是否是视频拥有者自己
                    parentComment.setMineVideo(mineVideo);
                    parentComment.setMySelfSend(parentComment.getUserId() != null && parentComment.getUserId().equals(UserSession.getInstance().getUserId()));

                    headerItem.setComment(parentComment);
                }

                // Each reply entry is built like a top-level comment, with a date format and
                // ownership flags, but nested replies are not expanded.
                if (data.getComments() != null && !data.getComments().isEmpty()) {
                    long currentTime = System.currentTimeMillis();
                    for (int i = 0, size = data.getComments().size(); i < size; i++) {
                        CommentBean comment = data.getComments().get(i);
                        CardDataItemForPlayer cardDataItemPlayer = new CardDataItemForPlayer(7);

                        try {
                            //秒 -> 毫秒
                            long date = Long.parseLong(comment.getAddTime()) * 1000;
                            comment.setAddTime(NumberFormatUtils.formatDate(date));
                        } catch (Exception e) {

                        }

                        //是否是视频拥有者自己
                        comment.setMineVideo(mineVideo);
                        comment.setMySelfSend(comment.getUserId() != null && comment.getUserId().equals(UserSession.getInstance().getUserId()));
                        cardDataItemPlayer.setComment(comment);
                        replies.add(cardDataItemPlayer);
                    }
                }
                return replies;
            }
        };

        // Passes the current cursor and the first flag; the cursor reaches the field only later,
        // inside showComments.
        return repository.fetchReplies(videoId, commentId, ownerUserId, pageToken, first, replyMapper, new Consumer<List<CardDataItemForPlayer>>() {
            @Override
            public void accept(@NonNull List<CardDataItemForPlayer> list) throws Exception {
                handleReplies(list);
            }

            public void handleReplies(@NonNull List<CardDataItemForPlayer> list) throws Exception {
                // The order of calls is: the no-more-data notice when the token is empty, then the
                // header, then the list, which also stores the new cursor.
                if (TextUtils.isEmpty(pageTokenHolder[0])) {
                    showNoMoreData();
                }
                showHeader(headerItem);
                showComments(list, commentId, pageTokenHolder[0]);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                // Unlike the first-page load, this reports failure without checking isAttached.
                view.onLoadCommentFail();
            }
        });
    }


    @Override
    public Disposable postComment(final String videoId, Object model, @Nullable final String parentId, @Nullable final String commentId, String content, final int optAtPos) {
        // The result callbacks capture parentId and optAtPos so that the view can place the new
        // comment where it was requested.
        return repository.submitComment(videoId, parentId, commentId, content, optAtPos, new Consumer<DataResponse<CommentAddDataWrapper>>() {
            @Override
            public void accept(@NonNull DataResponse<CommentAddDataWrapper> response) throws Exception {
                handleAddResult(response);
            }

            public void handleAddResult(@NonNull DataResponse<CommentAddDataWrapper> data) throws Exception {
                // Responses that arrive after the view has detached are dropped.
                if (!isAttached()) {
                    return;
                }

                data.getCode();
                String errorMessage = data.getMessage();

                CommentBean comment = null;
                // If the data is null the comment stays null. If the data has no comment, a new
                // CommentBean carries the server message to the view instead.
                if (data.getData() != null) {
                    comment = data.getData().getComment();
                    if (comment != null) {
                        // A comment returned from the user's own post is always marked as sent by
                        // the user.
                        comment.setMySelfSend(true);
                        long currentTime = System.currentTimeMillis();
                        try {
                            //秒 -> 毫秒
                            long date = Long.parseLong(comment.getAddTime()) * 1000;
                            comment.setAddTime(NumberFormatUtils.formatDate(date));
                        } catch (Exception e) {

                        }
                    } else {
                        comment = new CommentBean();
                        comment.setMsg(errorMessage);
                    }
                }
                // Success requires a data payload whose ret is exactly 1; any other value, or no
                // payload at all, reports failure.
                showAddResult(comment, parentId, data.getData() != null && data.getData().getRet() == 1, optAtPos);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) throws Exception {
                if (!isAttached()) {
                    return;
                }
                // A network error reports failure with no comment.
                showAddResult(null, parentId, false, optAtPos);
            }
        });
    }

    @Override
    public Disposable deleteComment(final CardDataItemForPlayer item, final int optAtPos) {
        // Fails at once when there is nothing to delete and returns null, so callers must accept a
        // null Disposable.
        if (item == null || item.getComment() == null) {
            showDeleteResult(item, false, optAtPos);
            return null;
        }
        return repository.deleteComment(item, optAtPos, new Consumer<ActionResult>() {
            @Override
            public void accept(@NonNull ActionResult actionResult) throws Exception {
                handleDeleteResponse(actionResult);
            }

            public void handleDeleteResponse(@NonNull ActionResult dataResponse) throws Exception {
                // Only a result of 1 counts as deleted; any other value is reported as failure for
                // the same item and position.
                if (dataResponse.getResult() == 1) {
                    //服务器删除成功
                    //刷新UI
                    showDeleteResult(item, true, optAtPos);
                } else {
                    showDeleteResult(item, false, optAtPos);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) throws Exception {
                showDeleteResult(item, false, optAtPos);
            }
        });
    }

    @Override
    public Disposable likeComment(String vid, final CommentBean comment, final int position) {
        // comment must not be null, since its id is read before the request is sent.
        return repository.likeComment(vid, comment.getCmtId(), position, new Consumer<ActionResult>() {
            @Override
            public void accept(@NonNull ActionResult actionResult) throws Exception {
                handleLikeResponse(actionResult);
            }

            public void handleLikeResponse(@NonNull ActionResult dataResponse) throws Exception {
                // The like counts as successful only when the result is 1; errors report false for
                // the same id and position.
                showCommentOptResult(comment.getCmtId(), position, dataResponse.getResult() == 1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(@NonNull Throwable throwable) throws Exception {
                showCommentOptResult(comment.getCmtId(), position, false);
            }
        });
    }

    public void showNoMoreData() {
        view.onNoMoreDataFromServer();
    }

    //回复跟主评论
    public void showComments(List<CardDataItemForPlayer> list, String commentId, String pageToken) {
        // Stores the reply page's cursor, so the next loadReplyPage continues from it and an empty
        // token marks the end.
        this.pageToken = pageToken;
        if (list != null) {
            for (CardDataItemForPlayer item : list) {
                item.setPlayVideoId(ownerUserId);
            }
        }
        view.onLoadCommentOk(list, commentId, TextUtils.isEmpty(pageToken));
    }

    //更新头部评论
    public void showHeader(CardDataItemForPlayer headerItem) {
        view.onLoadCommentHeaderOk(headerItem);
    }

    public void showLoadFail() {
        view.onLoadCommentFail();
    }

    public void showCommentOptResult(String commentId, int position, boolean success) {
        view.onCommentOptResult(commentId, position, success);
    }

    public void showAddResult(@Nullable CommentBean comment, @Nullable String parentId, boolean success, int optPosition) {
        // Ownership is worked out when the result arrives, using the owner id at that moment.
        final boolean mineVideo = ownerUserId != null && ownerUserId.equals(UserSession.getInstance().getUserId());
        if (null != comment) {
            comment.setMineVideo(mineVideo);
        }
        view.onAddCommentResult(comment, parentId, success, optPosition);
    }

    public void showDeleteResult(CardDataItemForPlayer item, boolean success, int optPosition) {
        view.onDeleteCommentResult(item, success, optPosition);
    }
}
