/*
 * Declares the two sides of a video's comment list. The presenter takes a target video, optionally
 * with one comment. It loads the first page of comments or a page of replies, and it posts,
 * deletes or likes comments. Each of these returns a Disposable so the caller can cancel the
 * request. The view receives the start, result or failure of each load and the success or failure
 * of each change, along with the reply level the call was made with.
 */
package video.perfection.com.playermodule.contract;

import android.support.annotation.Nullable;

import java.util.List;

import io.reactivex.disposables.Disposable;
import video.perfection.com.commonbusiness.base.BaseView2;
import video.perfection.com.commonbusiness.base.mvp.BasePresenter;
import video.perfection.com.commonbusiness.base.mvp.BaseView;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The comment list of a video: what its presenter does and what it reports back.
 */
public interface CommentContract {

    interface CommentView extends BaseView {
        void onLoadCommentStart(boolean refresh, String lastId, boolean fromStart);

        void onLoadCommentOk(List<CardDataItemForPlayer> list, String lastId, boolean noMore);

        void onLoadCommentHeaderOk(CardDataItemForPlayer headerItem);

        void onLoadCommentFail();

        void onNoMoreDataFromServer();

        void onCommentOptResult(String commentId, int action, boolean success);

        /**
         * Both comment and parentId are marked nullable, so the view must check them before use,
         * even when success is true.
         */
        void onAddCommentResult(@Nullable CommentBean comment, @Nullable String parentId, boolean success, int level);

        /**
         * Gives back the same card item that was asked to be deleted, so the view can find its
         * row.
         */
        void onDeleteCommentResult(CardDataItemForPlayer item, boolean success, int level);
    }

    /** A screen that shows the comments of the playing video. */
    interface Callback extends CommentView {
    }

    abstract class BaseCommentPresenter extends BasePresenter<CommentView> {

        public BaseCommentPresenter(CommentView view, BaseView2 host) {
            super(view, host);
        }

        public abstract void setTarget(String targetId, String ownerId, boolean forceReset);

        public abstract void setTargetWithComment(String targetId, String commentId, boolean forceReset, String ownerId);

        /**
         * Like every load and change below, returns the request's Disposable so the caller can
         * cancel it.
         */
        public abstract Disposable loadFirstPage(String targetId, boolean reverse);

        public abstract Disposable loadReplyPage(String videoId, boolean first);

        /**
         * parentId and commentId may be null. model is untyped, so the caller and the
         * implementation have to agree on what it holds.
         */
        public abstract Disposable postComment(String videoId, Object model, @Nullable String parentId,
                                               @Nullable String commentId, String content, int level);

        public abstract Disposable deleteComment(CardDataItemForPlayer item, int level);

        public abstract Disposable likeComment(String videoId, CommentBean comment, int position);
    }
}
