/*
 * Process-wide singleton that forwards each EventDispatcher call to a delegate installed through
 * setDelegate. While no delegate is set, every call is dropped silently, so callers can dispatch
 * without checking whether a handler exists.
 */
package video.perfection.com.playermodule.util;

import android.app.Activity;
import android.content.Context;

import video.perfection.com.playermodule.data.MusicInfo;

public class EventDispatcherHolder implements EventDispatcher {


    public static final int DEFAULT_MODE = 21;

    private static EventDispatcherHolder sDispatcherHolderInstance;
    private EventDispatcher delegate;

    private EventDispatcherHolder() {
    }

    /**
     * Lazily creates the single instance, checking null again under a lock on the class so that
     * concurrent first callers share one object.
     */
    public static EventDispatcherHolder getInstance() {
        if (sDispatcherHolderInstance == null) {
            synchronized (EventDispatcherHolder.class) {
                if (sDispatcherHolderInstance == null) {
                    sDispatcherHolderInstance = new EventDispatcherHolder();
                }
            }
        }
        return sDispatcherHolderInstance;
    }

    @Override
    public void dispatchActivity(Activity activity) {
        if (delegate != null) {
            delegate.dispatchActivity(activity);
        }
    }

    @Override
    public void dispatchCode(int code) {
        if (delegate != null) {
            delegate.dispatchCode(code);
        }
    }

    @Override
    public void dispatchContext(Context context, MusicInfo musicInfo) {
        if (delegate != null) {
            delegate.dispatchContext(context, musicInfo);
        }
    }

    /**
     * Replacing the delegate redirects all later calls; passing null turns forwarding off.
     */
    public void setDelegate(EventDispatcher delegate) {
        this.delegate = delegate;
    }
}
