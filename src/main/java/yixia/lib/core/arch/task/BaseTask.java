package yixia.lib.core.arch.task;

/**
 * A task with typed request and result; {@link TaskExecutor} sets the callback and calls
 * {@link #process}.
 */
public abstract class BaseTask<Q extends BaseTask.Request, R extends BaseTask.Result> {

    private Callback<R> callback;

    void setCallback(Callback<R> callback) {
        this.callback = callback;
    }

    public Callback<R> getCallback() {
        return callback;
    }

    protected abstract void process(Q request);

    public interface Request {
    }

    public interface Result {
    }

    public interface Callback<R> {
        void onSuccess(R result);

        void onFailure();
    }
}
