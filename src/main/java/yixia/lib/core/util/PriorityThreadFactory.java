/*
 * Creates named threads that set their Android thread priority when they start. The priority comes
 * from the runnable if it is a PriorityRunnable, otherwise from the factory's default.
 */
package yixia.lib.core.util;

import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    private final int priority;
    private final String threadName;

    public PriorityThreadFactory(int priority, String threadPoolName) {
        this.priority = priority;
        // A null or empty pool name falls back to a default, and every thread from this factory
        // shares the same name.
        this.threadName = TextUtils.isEmpty(threadPoolName) ? "plugin-thread" : threadPoolName;
    }

    @Override
    public Thread newThread(@NonNull final Runnable runnable) {
        int priority = this.priority;
        // Only a runnable handed to newThread directly as a PriorityRunnable overrides the default
        // priority.
        if (runnable instanceof PriorityRunnable) {
            priority = ((PriorityRunnable) runnable).getPriority();
        }
        final int priority2 = priority;
        Runnable bgRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Set inside the new thread because Process.setThreadPriority changes the
                    // priority of the calling thread.
                    Process.setThreadPriority(priority2);
                    runnable.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                    // The throwable is printed and then passed to the default uncaught handler
                    // instead of escaping run().
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        };
        return new Thread(bgRunnable, this.threadName);
    }
}
