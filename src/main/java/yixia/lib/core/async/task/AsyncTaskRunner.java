/*
 * Adapts ApiClient to the TaskCallbacks interface: the use case runs on the shared general pool
 * and its outcome arrives on the main thread, with onSuccess passed on as onResult and onFailure
 * as onError.
 */
package yixia.lib.core.async.task;

import yixia.lib.core.api.request.ApiClient;
import yixia.lib.core.api.request.ApiRequest;
import yixia.lib.core.arch.usecase.UseCase;

/**
 * Runs a {@link UseCase} in the background like {@link ApiClient} and reports through
 * {@link TaskCallbacks.ResultCallback} on the main thread.
 */
public final class AsyncTaskRunner {

    private static final AsyncTaskRunner INSTANCE = new AsyncTaskRunner();

    private AsyncTaskRunner() {
    }

    public static AsyncTaskRunner getInstance() {
        return INSTANCE;
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            UseCase<Q, P> useCase, Q values, final TaskCallbacks.ResultCallback<P> callback) {
        // A null callback becomes a null ApiCallback, so ApiClient drops the outcome and the
        // wrapper never dereferences null.
        ApiClient.getInstance().execute(useCase, values, callback == null ? null : new ApiRequest.ApiCallback<P>() {
            @Override
            public void onSuccess(P result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }
}
