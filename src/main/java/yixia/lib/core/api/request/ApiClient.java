/*
 * Moves a use case off the calling thread and brings its outcome back to the main thread. execute
 * wraps the caller's callback in a UseCaseCallback whose two methods each post a runnable to a
 * main-looper Handler. It then submits the use case to the shared general pool, where run stores
 * that wrapper before executeUseCase starts. The null check on the callback sits inside each
 * posted runnable, so a null callback still costs a post but runs nothing.
 */
package yixia.lib.core.api.request;

import android.os.Handler;
import android.os.Looper;

import yixia.lib.core.arch.usecase.UseCase;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * Runs a {@link UseCase} on the shared executor and reports its outcome on the main thread. A
 * null callback drops the outcome.
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            final UseCase<Q, P> useCase, final Q values, final ApiRequest.ApiCallback<P> callback) {
        final UseCase.UseCaseCallback<P> onMain = new UseCase.UseCaseCallback<P>() {
            @Override
            public void onSuccess(final P response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        };
        // Submitted last, so the wrapper exists before any pool thread can call run; execute
        // itself returns at once.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                useCase.run(values, onMain);
            }
        });
    }
}
