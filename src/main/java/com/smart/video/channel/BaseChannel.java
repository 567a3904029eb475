/*
 * Base HostBridge implementation for the host channels. The share, scheme, login and web-view
 * requests do nothing, while statistics events, the debug flag and the API public parameters are
 * routed to app-wide services. Subclasses add the channel-specific methods.
 */
package com.smart.video.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kg.v1.config.PublicParams;
import com.lanvevio.host.HostBridge;

import java.util.Map;

import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.perfection.com.commonbusiness.stat.Analytics;

public abstract class BaseChannel implements HostBridge {

    @Override
    public void requestShare(Activity activity, Bundle localActionShareBundle) {
        //不使用
    }

    @Override
    public void requestProcessScheme(Activity activity, String schemeUrl) {
        //不使用
    }

    @Override
    public void requestLogin(Activity activity, int loginRequestCode) {
        //不使用
    }

    @Override
    public void requestOpenWebView(Activity activity, String url, Bundle bundle) {
        //不使用
    }

    /**
     * Events with a null or empty action name are dropped before they reach Analytics.
     */
    @Override
    public void requestSendStatisticEvent(String action, Map<String, String> params) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Analytics.onEvent(action, params);
    }

    @Override
    public boolean isDeveloperEnvironment() {
        return DebugSettings.isDebugMode();
    }

    /**
     * The context argument is ignored; every caller gets the parameters from the same shared
     * PublicParams instance.
     */
    @Override
    public Map<String, String> getApiPublicParams(@Nullable Context context) {
        return PublicParams.getInstance().getPublicParams();
    }
}
