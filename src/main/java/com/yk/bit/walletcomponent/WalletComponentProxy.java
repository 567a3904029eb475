/*
 * Holds one shared object through which the wallet component calls the host bridge that
 * WalletServiceImpl.setHost stores here. Each bridge method passes its arguments straight to the
 * stored delegate. When no delegate is set, methods that return a value give null, except
 * isDeveloperEnvironment, which gives false. Void requests are quietly dropped.
 */
package com.yk.bit.walletcomponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvevio.host.wallet.WalletHostBridge;

import java.util.Map;

/**
 * Forwards every call to the host bridge that was set, if any.
 */
public class WalletComponentProxy implements WalletHostBridge {

    private WalletComponentProxy() {
    }

    private static WalletComponentProxy instance;

    /**
     * Creates the single instance lazily with double-checked locking; the outer check skips the
     * lock once the instance exists.
     */
    public static WalletComponentProxy getInstance() {
        if (instance == null) {
            synchronized (WalletComponentProxy.class) {
                if (instance == null) {
                    instance = new WalletComponentProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Host bridge that calls are forwarded to. It is null until setDelegate is called, and a later
     * call can replace or clear it.
     */
    private WalletHostBridge delegate;

    public void setDelegate(WalletHostBridge delegate) {
        this.delegate = delegate;
    }

    @Override
    public String simpleGeneralChannel(int primaryCmd) {
        return delegate != null ? delegate.simpleGeneralChannel(primaryCmd) : null;
    }

    @Override
    public String simpleGeneralChannel(int primaryCmd, int subCmd, String param) {
        return delegate != null ? delegate.simpleGeneralChannel(primaryCmd, subCmd, param) : null;
    }

    @Override
    public Bundle generalChannel(int primaryCmd, Bundle bundle) {
        return delegate != null ? delegate.generalChannel(primaryCmd, bundle) : null;
    }

    @Override
    public Bundle generalChannel(Context context, int primaryCmd, Bundle bundle) {
        return delegate != null ? delegate.generalChannel(context, primaryCmd, bundle) : null;
    }

    @Override
    public void requestSendStatisticEvent(String eventID, Map<String, String> data) {
        if (delegate != null) delegate.requestSendStatisticEvent(eventID, data);
    }

    @Override
    public boolean isDeveloperEnvironment() {
        // Gives false when no delegate is set, so a missing host reads as a non-developer
        // environment.
        return delegate != null && delegate.isDeveloperEnvironment();
    }

    @Override
    public void requestLogin(Activity activity, int requestCode) {
        if (delegate != null) delegate.requestLogin(activity, requestCode);
    }

    @Override
    public void requestShare(Activity activity, Bundle params) {
        if (delegate != null) delegate.requestShare(activity, params);
    }

    @Override
    public void requestProcessScheme(Activity activity, String schemeUrl) {
        if (delegate != null) delegate.requestProcessScheme(activity, schemeUrl);
    }

    @Override
    public void requestOpenWebView(Activity activity, String webUrl, Bundle params) {
        if (delegate != null) delegate.requestOpenWebView(activity, webUrl, params);
    }

    @Override
    public Map<String, String> getApiPublicParams(@Nullable Context context) {
        // Gives null, not an empty map, when no host is set, so callers must check for null.
        return delegate != null ? delegate.getApiPublicParams(context) : null;
    }
}
