package video.perfection.com.commonbusiness.base;

import android.os.Handler;
import android.os.Message;

import video.base.lib.core.util.WeakHandler;

/**
 * A BaseRxFragment with a main-thread handler whose messages go to handleMessageImpl. The handler
 * holds the fragment weakly, so a pending message does not keep a closed fragment alive.
 */
public abstract class AbsHandlerRxFragment extends BaseRxFragment {

    protected final Handler mWorkerHandler = new WorkerHandler(this);

    protected abstract void handleMessageImpl(Message msg);

    private static class WorkerHandler extends WeakHandler<AbsHandlerRxFragment> {

        WorkerHandler(AbsHandlerRxFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsHandlerRxFragment fragment = getOwner();
            if (fragment != null) {
                fragment.handleMessageImpl(msg);
            }
        }
    }
}
