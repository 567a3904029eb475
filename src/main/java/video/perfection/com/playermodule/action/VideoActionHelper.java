/*
 * Wraps RxJava server calls for actions on a video. Each public method starts one request and
 * returns its Disposable so the caller can cancel it, and the outcome goes to the single Callback
 * set by setCallback. Like and unlike share setFavorite and the static result helper, which turns
 * an ActionResult into a success flag; follow and unfollow share setFollow; dislike hands off to a
 * new DislikeHandler per call. A request error is reported as failure instead of being thrown. The
 * callback is read when each result arrives, so a callback set mid-request receives that result.
 */
package video.perfection.com.playermodule.action;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.playermodule.feedback.DislikeHandler;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * The user's actions on a video through the server (like, unlike, "recommend less", follow and
 * unfollow its author) and its details; each result reaches the {@link Callback} on the main
 * thread.
 */
public class VideoActionHelper {

    /**
     * Shared by every pending request and read only at delivery; while it is null, results are
     * dropped but requests still run to the end.
     */
    private Callback callback;

    /**
     * May be called at any time, even between a request and its result; passing null stops reports
     * without cancelling work.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Fetches the video with the viewer's relation to it. */
    public Disposable requestVideoInfo(final String videoId) {
        return ApiServiceManager.getInstance().getPlayerService().getVideoInfo(videoId)
                .compose(RxSchedulers.<PerfectVideo>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PerfectVideo>() {
                    @Override
                    public void accept(PerfectVideo video) {
                        if (callback != null) {
                            callback.onVideoInfo(videoId, video);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            // On error the callback still gets the video id, with a null video, so
                            // the caller can tell the request failed.
                            callback.onVideoInfo(videoId, null);
                        }
                    }
                });
    }

    public Disposable favorite(String videoId, String authorId) {
        return setFavorite(videoId, authorId, true);
    }

    public Disposable unfavorite(String videoId, String authorId) {
        return setFavorite(videoId, authorId, false);
    }

    private Disposable setFavorite(final String videoId, final String authorId, final boolean favorite) {
        // Both branches apply the same handleResult step; only the service method differs. The
        // favorite flag that chose it is passed back, so one callback can tell like from unlike.
        return result(favorite
                        ? ApiServiceManager.getInstance().getPlayerService().favorite(videoId, authorId)
                        .compose(RxSchedulers.<ActionResult>handleResult())
                        : ApiServiceManager.getInstance().getPlayerService().unfavorite(videoId, authorId)
                        .compose(RxSchedulers.<ActionResult>handleResult()),
                new Result() {
                    @Override
                    public void done(boolean success) {
                        if (callback != null) {
                            callback.onFavoriteResult(videoId, authorId, favorite, success);
                        }
                    }
                });
    }

    /** Tells the server to recommend fewer videos like this one, for the reason code given. */
    public Disposable dislike(String videoId, String reason) {
        // Each call gets its own handler, whose result is forwarded to the shared callback; the id
        // passed on is the one the handler reports.
        DislikeHandler handler = new DislikeHandler();
        handler.setCallback(new DislikeHandler.DislikeCallback() {
            @Override
            public void onResult(String videoId, boolean success) {
                if (callback != null) {
                    callback.onDislikeResult(videoId, success);
                }
            }
        });
        return handler.report(videoId, reason);
    }

    public Disposable follow(String userId) {
        return setFollow(userId, true);
    }

    public Disposable unfollow(String userId) {
        return setFollow(userId, false);
    }

    /**
     * Success comes from the wrapper's isSucc, not from the code checks used for likes; any error
     * reports failure with the same follow flag.
     */
    private Disposable setFollow(final String userId, final boolean follow) {
        return (follow ? ApiServiceManager.getInstance().getUserService().follow(userId)
                : ApiServiceManager.getInstance().getUserService().unfollow(userId))
                .compose(RxSchedulers.<ResultDataWrapper>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultDataWrapper>() {
                    @Override
                    public void accept(ResultDataWrapper result) {
                        if (callback != null) {
                            callback.onFollowResult(userId, follow, result.isSucc());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onFollowResult(userId, follow, false);
                        }
                    }
                });
    }

    /**
     * Lets setFavorite receive a plain success flag from the static result helper, which needs no
     * helper instance.
     */
    private interface Result {
        void done(boolean success);
    }

    /**
     * Counts the call a success when getCode() or getResult() equals 1; e.g. code 0 with result 1
     * is success, code 0 with result 0 is not, and a thrown error is always failure.
     */
    private static Disposable result(io.reactivex.Flowable<ActionResult> call, final Result result) {
        return call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult action) {
                        result.done(action.getCode() == 1 || action.getResult() == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        result.done(false);
                    }
                });
    }

    /**
     * What the actions report. onRelatedVideosLoaded and onCommentListLoaded carry videos and
     * comments found for the playing video.
     */
    public interface Callback {
        void onRelatedVideosLoaded(List<CardDataItemForPlayer> list, boolean success);

        void onFavoriteResult(String videoId, String authorId, boolean favorite, boolean success);

        void onFollowResult(String userId, boolean follow, boolean success);

        void onVideoInfo(String videoId, PerfectVideo video);

        void onDislikeResult(String videoId, boolean success);

        void onCommentListLoaded(String videoId, List<CommentBean> comments);
    }
}
