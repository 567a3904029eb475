/*
 * Declares the calls a module can make back into the host app. These cover a developer-environment
 * check, coded general channels that exchange strings or bundles, and requests for login, sharing,
 * web views, scheme handling and statistic events. It also supplies the public API parameters.
 * Module-specific bridges extend this interface.
 */
package com.lanvevio.host;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

public interface HostBridge {

    boolean isDeveloperEnvironment();

    String simpleGeneralChannel(int code);

    String simpleGeneralChannel(int code, int param, String data);

    Bundle generalChannel(int code, Bundle data);

    Bundle generalChannel(Context context, int code, Bundle data);

    void requestLogin(Activity activity, int requestCode);

    void requestShare(Activity activity, Bundle bundle);

    void requestOpenWebView(Activity activity, String url, Bundle data);

    void requestProcessScheme(Activity activity, String scheme);

    void requestSendStatisticEvent(String tagName, Map<String, String> map);

    Map<String, String> getApiPublicParams(@Nullable Context context);

}
