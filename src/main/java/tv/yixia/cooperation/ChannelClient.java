/*
 * Singleton that holds the application context and a CacheHostBridge delegate installed by
 * StorageChannel.setHost. Channel queries, statistics events and the developer check go to the
 * delegate and return null, nothing or false without one. Share, scheme, login and web view
 * requests do nothing, and getApiPublicParams returns null. The two flag helpers ask for codes 1
 * and 2 and count only the string "true" as enabled.
 */
package tv.yixia.cooperation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvevio.host.cache.CacheHostBridge;

import java.util.Map;

public class ChannelClient implements CacheHostBridge {

    /**
     * Set by AppLifecycle.onAppCreate and read by StorageChannel for each cache server and video
     * loader lookup, so it stays null until onAppCreate runs.
     */
    private Context context;

    private CacheHostBridge delegate;

    private ChannelClient() {}

    private static class InstanceHolder {
        static ChannelClient instance = new ChannelClient();
    }

    public static ChannelClient getInstance() {
        return InstanceHolder.instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDelegate(CacheHostBridge delegate) {
        this.delegate = delegate;
    }

    @Override
    public void requestShare(Activity activity, Bundle params) {

    }

    @Override
    public void requestProcessScheme(Activity activity, String schemeUrl) {

    }

    @Override
    public void requestLogin(Activity activity, int requestCode) {

    }

    @Override
    public String simpleGeneralChannel(int code) {
        return delegate != null ? delegate.simpleGeneralChannel(code) : null;
    }

    @Override
    public String simpleGeneralChannel(int code, int homingId, String homingPoiId) {
        return delegate != null ? delegate.simpleGeneralChannel(code, homingId, homingPoiId) : null;
    }

    @Override
    public Bundle generalChannel(int code, Bundle b) {
        return delegate != null ? delegate.generalChannel(code, b) : null;
    }

    @Override
    public Bundle generalChannel(Context context, int code, Bundle b) {
        return delegate != null ? delegate.generalChannel(context, code, b) : null;
    }

    @Override
    public void requestOpenWebView(Activity activity, String url, Bundle params) {

    }

    @Override
    public void requestSendStatisticEvent(String sender, Map<String, String> data) {
        if (delegate != null) {
            delegate.requestSendStatisticEvent(sender, data);
        }
    }

    @Override
    public Map<String, String> getApiPublicParams(@Nullable Context params) {
        return null;
    }

    @Override
    public boolean isDeveloperEnvironment() {
        // Without a delegate this is false, so a missing host never reports a developer
        // environment.
        return delegate != null && delegate.isDeveloperEnvironment();
    }

    public boolean isFirstFlagEnabled() {
        // TextUtils.equals accepts null, so a missing delegate, or an answer such as "TRUE" or
        // "1", gives false.
        return TextUtils.equals("true", simpleGeneralChannel(1));
    }

    public boolean isSecondFlagEnabled() {
        return TextUtils.equals("true", simpleGeneralChannel(2));
    }
}
