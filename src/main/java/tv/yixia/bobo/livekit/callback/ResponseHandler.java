/*
 * Adapts an RxJava success and error consumer pair to an ITaskListener. okCallback and
 * errorCallback are handed to a subscription, and each forwards the stored task name to the
 * listener, with the extra object on success. The listener is held only through a weak reference,
 * so once it has been collected both callbacks drop the result silently. Errors are logged whether
 * or not a listener is still reachable.
 */
package tv.yixia.bobo.livekit.callback;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * 异步请求回调封装
 */
public class ResponseHandler {

    private static final String TAG = "ResponseHandler";

    private String mTaskName;
    private Object mExtra;

    /**
     * Weak so a pending request does not keep the listener alive; get() returns null once the
     * listener has been collected.
     */
    private WeakReference<ITaskListener> mWeakReference;

    public final Consumer<DataResponse> okCallback =
            new Consumer<DataResponse>() {
                @Override
                public void accept(DataResponse dataResponse) throws Exception {
                    // Read at call time, so it does not matter that this field initializer runs
                    // before the constructor assigns the reference.
                    ITaskListener listener = mWeakReference.get();
                    if (listener != null) {
                        listener.onSuccess(mTaskName, mExtra, dataResponse);
                    }
                }
            };

    public final Consumer<Throwable> errorCallback =
            new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(TAG, "accept() called with: throwable = [" + throwable + "]");
                    ITaskListener listener = mWeakReference.get();
                    if (listener != null) {
                        listener.onFailure(mTaskName, throwable);
                    }
                }
            };

    public ResponseHandler(String taskName, ITaskListener dataCallback) {
        mTaskName = taskName;
        mWeakReference = new WeakReference<>(dataCallback);
    }

    public ResponseHandler(String taskName, Object extra, ITaskListener dataCallback) {
        this(taskName, dataCallback);
        // Set after delegating, so with the two-argument constructor mExtra stays null and
        // onSuccess receives null as its extra.
        mExtra = extra;
    }
}
