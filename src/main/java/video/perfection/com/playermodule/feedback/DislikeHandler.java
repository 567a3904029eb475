/*
 * Sends one video's dislike and its reason through the player service, then passes the outcome to
 * the registered callback on the main thread. Call setCallback before report or while the request
 * is running. The field is read only when the result arrives, so a later change still applies. The
 * returned Disposable lets the caller drop the request.
 */
package video.perfection.com.playermodule.feedback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * Reports that the user wants fewer videos like one, for a reason, and tells the result.
 */
public class DislikeHandler {

    private DislikeCallback callback;

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    /**
     * videoId is final because both inner consumers use it to tag the outcome.
     */
    public Disposable report(final String videoId, String reason) {
        return ApiServiceManager.getInstance().getPlayerService().dislike(videoId, reason)
                .compose(RxSchedulers.<ActionResult>handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(ActionResult result) {
                        if (callback != null) {
                            // Either field equal to 1 counts as success; for example, code 0 with
                            // result 1 is still reported as true.
                            callback.onResult(videoId, result.getCode() == 1 || result.getResult() == 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            // Errors are turned into a false outcome for the same id instead of
                            // being thrown, so the caller needs no error path of its own.
                            callback.onResult(videoId, false);
                        }
                    }
                });
    }

    public interface DislikeCallback {
        void onResult(String videoId, boolean success);
    }
}
