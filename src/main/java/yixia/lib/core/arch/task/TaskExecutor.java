/*
 * Runs a task on the single task thread and delivers its outcome on the main thread. execute first
 * installs a wrapper through the package-private setCallback; the wrapper's methods post to a
 * main-looper Handler and skip a null callback there. It then queues process on the task executor,
 * and the task reports by calling getCallback from inside process.
 */
package yixia.lib.core.arch.task;

import android.os.Handler;
import android.os.Looper;

import yixia.lib.core.util.ThreadPoolManager;

/**
 * Runs a {@link BaseTask} on the task thread and hands its result to the callback on the main
 * thread.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public <Q extends BaseTask.Request, R extends BaseTask.Result> void execute(
            final BaseTask<Q, R> task, final Q request, final BaseTask.Callback<R> callback) {
        // Set on the calling thread before submission, replacing any callback left by an earlier
        // execute of the same task object.
        task.setCallback(new BaseTask.Callback<R>() {
            @Override
            public void onSuccess(final R result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
        // This executor has one thread, so tasks run one at a time in submission order.
        ThreadPoolManager.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                task.process(request);
            }
        });
    }
}
