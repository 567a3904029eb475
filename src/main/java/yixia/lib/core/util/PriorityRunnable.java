/*
 * Runnable carrying a fixed priority that PriorityThreadFactory applies to the thread running it.
 */
package yixia.lib.core.util;

public abstract class PriorityRunnable implements Runnable {

    private final int priority;

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

}
