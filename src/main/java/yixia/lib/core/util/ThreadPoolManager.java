/*
 * Holds one eagerly created instance whose four executors are fixed for the process: three thread
 * pools built on PriorityThreadFactory with different thread priorities and names, and a
 * main-thread executor that posts to a main-looper Handler.
 */
package yixia.lib.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared thread pools, on PriorityThreadFactory threads: a general pool, a single
 * thread for ordered tasks, and a low-priority background pool; and the main thread.
 */
public final class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * Four threads at default priority; tasks beyond four wait in the pool's unbounded queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4,
            new PriorityThreadFactory(Process.THREAD_PRIORITY_DEFAULT, "pool-executor"));
    /**
     * One thread, so tasks run one at a time in submission order.
     */
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor(
            new PriorityThreadFactory(Process.THREAD_PRIORITY_DEFAULT, "pool-task"));
    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2,
            new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "pool-background"));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Always posts, so a command given on the main thread runs later, not inline.
     */
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getTaskExecutor() {
        return taskExecutor;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
