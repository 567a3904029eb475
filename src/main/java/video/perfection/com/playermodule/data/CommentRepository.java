/*
 * Wraps the player service's comment endpoints in RxJava chains, each returning a Disposable that
 * cancels the request. The two fetches and the delete and like calls pass the response through
 * RxSchedulers.handleResult first. The fetches then map the wrapper to card items with the
 * caller's mapper. Every chain switches to the Android main thread before its callbacks, so
 * onLoaded, onDone and onError may touch views. Posting skips handleResult.
 */
package video.perfection.com.playermodule.data;

import android.text.TextUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import video.perfection.com.commonbusiness.model.CommentAddDataWrapper;
import video.perfection.com.commonbusiness.model.CommentDataWrapper;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.net2.PlayerService;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The comments of videos on the server: pages of comments and of replies (mapped to cards off the
 * main thread), posting, deleting and liking. Results come on the main thread.
 */
public class CommentRepository {

    /**
     * The service is looked up on every call rather than held, so each request uses whatever
     * service the manager holds at that moment.
     */
    private PlayerService service() {
        return ApiServiceManager.getInstance().getPlayerService();
    }

    public Disposable fetchComments(String videoId, String ownerId, String pageToken, boolean reverse,
                                    Function<CommentDataWrapper, List<CardDataItemForPlayer>> mapper,
                                    Consumer<List<CardDataItemForPlayer>> onLoaded, Consumer<Throwable> onError) {
        // A null page token is sent as an empty string. map comes after handleResult, so the
        // mapper sees handleResult's output, and observeOn comes after map, so mapping happens
        // before the switch to the main thread.
        return service().getComments(videoId, pageToken == null ? "" : pageToken)
                .compose(RxSchedulers.<CommentDataWrapper>handleResult())
                .map(mapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, onError);
    }

    public Disposable fetchReplies(String videoId, String commentId, String ownerId, String pageToken, boolean first,
                                   Function<CommentDataWrapper, List<CardDataItemForPlayer>> mapper,
                                   Consumer<List<CardDataItemForPlayer>> onLoaded, Consumer<Throwable> onError) {
        // first takes precedence over the token: when first is true or the token is null, an empty
        // string is sent, so a first page starts over even if an older token is passed.
        return service().getReplies(videoId, commentId, first || pageToken == null ? "" : pageToken)
                .compose(RxSchedulers.<CommentDataWrapper>handleResult())
                .map(mapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, onError);
    }

    /** Posts a comment; it replies to commentId (or parentId) when one is given. */
    public Disposable submitComment(String videoId, String parentId, String commentId, String content, int level,
                                    Consumer<DataResponse<CommentAddDataWrapper>> onDone, Consumer<Throwable> onError) {
        // A non-empty commentId wins; otherwise parentId is used, with null sent as empty. For
        // example, parentId "p" with commentId "" gives "p", and commentId "c" gives "c" whatever
        // parentId is.
        String parent = !TextUtils.isEmpty(commentId) ? commentId : parentId == null ? "" : parentId;
        // Unlike the other calls there is no handleResult step, and onDone receives the
        // DataResponse of the add result as it is.
        return service().addComment(videoId, parent, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDone, onError);
    }

    public Disposable deleteComment(CardDataItemForPlayer item, int level, Consumer<ActionResult> onDone,
                                    Consumer<Throwable> onError) {
        // Both ids come from the item's comment, so the item must carry one, or this throws before
        // any request is made.
        return service().deleteComment(item.getComment().getVideoId(), item.getComment().getCmtId())
                .compose(RxSchedulers.<ActionResult>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDone, onError);
    }

    public Disposable likeComment(String videoId, String commentId, int position, Consumer<ActionResult> onDone,
                                  Consumer<Throwable> onError) {
        // Only the video and comment ids go to the server, and the outcome arrives in onDone as an
        // ActionResult.
        return service().likeComment(videoId, commentId)
                .compose(RxSchedulers.<ActionResult>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDone, onError);
    }
}
