/*
 * Keeps a presenter's view and host from construction until detach nulls both; isAttached then
 * returns false, and getContext reads through the host.
 */
package video.perfection.com.commonbusiness.base.mvp;

import android.content.Context;

import video.perfection.com.commonbusiness.base.HostView;

public abstract class BasePresenter<T extends BaseView> {

    protected T view;

    protected HostView host; // 宿主

    public void detach() {
        this.view = null;
        this.host = null;
    }

    public boolean isAttached() {
        // Otherwise it reflects the host's own active flag.
        return host != null ? host.isActive() : false;
    }

    public Context getContext() {
        return host.getContext();
    }

    public BasePresenter(T view, HostView host) {
        this.view = view;
        this.host = host;
    }

}
