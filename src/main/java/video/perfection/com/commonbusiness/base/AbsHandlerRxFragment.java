package video.perfection.com.commonbusiness.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A BaseRxFragment with a main-thread handler whose messages go to handleMessageImpl. The handler
 * holds the fragment weakly, so a pending message does not keep a closed fragment alive.
 */
public abstract class AbsHandlerRxFragment extends BaseRxFragment {

    protected final Handler mWorkerHandler = new WorkerHandler(this);

    protected abstract void handleMessageImpl(Message msg);

    private static class WorkerHandler extends Handler {
        private final WeakReference<AbsHandlerRxFragment> fragmentRef;

        WorkerHandler(AbsHandlerRxFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsHandlerRxFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleMessageImpl(msg);
            }
        }
    }
}
