package yixia.lib.core.api.request;

/**
 * Callback of a request run through {@link ApiClient}.
 */
public interface ApiRequest {

    interface ApiCallback<R> {
        void onSuccess(R result);

        void onFailure();
    }
}
