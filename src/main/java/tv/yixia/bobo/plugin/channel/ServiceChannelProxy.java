/*
 * Bridges a service channel in two directions through one singleton. Outgoing requests
 * (callService, sendEvent, queryUser, share) go to the ServiceChannel delegate. Incoming results
 * (onUserResult, onChannelEvent) go to the ChannelCallback listener. Each side is set on its own
 * and may be cleared with null. With no delegate, callService returns its input bundle, queryUser
 * returns null and the other two do nothing. With no listener, callbacks are dropped.
 */
package tv.yixia.bobo.plugin.channel;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import tv.yixia.bobo.plugin.foundation.ChannelCallback;
import video.perfection.com.commonbusiness.model.ShareBean;
import tv.yixia.bobo.plugin.foundation.User;

public class ServiceChannelProxy implements ServiceChannel , ChannelCallback {

    private ServiceChannel delegate;

    private ChannelCallback listener;

    private ServiceChannelProxy() {}

    private static class InstanceHolder {
        /**
         * Created once, on first getInstance, by class initialization.
         */
        static ServiceChannelProxy instance = new ServiceChannelProxy();
    }

    public static ServiceChannelProxy getInstance() {
        return InstanceHolder.instance;
    }

    public void setDelegate(@Nullable ServiceChannel delegate) {
        this.delegate = delegate;
    }

    public void setListener(@Nullable ChannelCallback listener) {
        this.listener = listener;
    }

    @Override
    public Bundle callService(String fromWho, String what, Bundle b) throws RemoteException {
        // With no delegate this returns b at once, so RemoteException can only come from a
        // delegate.
        return delegate != null ? delegate.callService(fromWho, what, b) : b;
    }

    @Override
    public void sendEvent(String what, String source) throws RemoteException {
        if (delegate != null) {
            delegate.sendEvent(what, source);
        }
    }

    @Override
    public User queryUser(String what) throws RemoteException {
        return delegate != null ? delegate.queryUser(what) : null;
    }

    @Override
    public void share(String url, ShareBean shareBean) throws RemoteException {
        if (delegate != null) {
            delegate.share(url, shareBean);
        }
    }

    @Override
    public void onUserResult(boolean flag, User user, String url) {
        if (listener != null) {
            listener.onUserResult(flag, user, url);
        }
    }

    @Override
    public void onChannelEvent(String source, String what, Bundle bundle) {
        if (listener != null) {
            listener.onChannelEvent(source, what, bundle);
        }
    }
}
