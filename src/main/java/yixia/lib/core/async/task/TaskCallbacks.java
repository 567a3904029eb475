package yixia.lib.core.async.task;

/**
 * Callbacks of {@link AsyncTaskRunner}.
 */
public interface TaskCallbacks {

    interface ResultCallback<R> {
        void onResult(R result);

        void onError();
    }
}
