package video.perfection.com.commonbusiness.base;

import android.content.Context;

/**
 * The screen a presenter works for (an activity or fragment, BaseView2): whether it is still
 * active and its context.
 */
public interface HostView {

    boolean isActive();

    Context getContext();
}
