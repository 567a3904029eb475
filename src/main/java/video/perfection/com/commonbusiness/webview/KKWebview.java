/*
 * WebView subclass in which every constructor applies the same setup: web tracing is on except on
 * the google_market channel, web logging is on only in debug builds, and the user agent is the one
 * built by getBoBoUserAgent.
 */
package video.perfection.com.commonbusiness.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import yixia.lib.core.util.AppContext;
import tv.yixia.bobo.base.web.WebLogger;
import tv.yixia.bobo.base.web.BoboWebView;
import video.perfection.com.commonbusiness.channel.ChannelUtil;
import yixia.lib.core.util.Logger;
import com.kg.v1.device.DeviceInfo;

public class KKWebview extends BoboWebView {

    public KKWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebSettings();
    }

    public KKWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
    }

    public KKWebview(Context context) {
        super(context);
        initWebSettings();
    }

    private void initWebSettings() {
        WebLogger.setTraceEnabled(!TextUtils.equals("google_market", ChannelUtil.getChannel(AppContext.getContext())));
        WebLogger.setLogEnabled(Logger.isDebug());
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setUserAgentString(getBoBoUserAgent());
        }
    }

    @Override
    public String getBoBoUserAgent() {
        // Appends the version tag, the platform tag and a fixed mininbrowser_android marker,
        // separated by spaces, to the base class's original agent string.
        return getUserAgentOriginal() + " " + DeviceInfo.getVersionTag(getContext().getApplicationContext()) + " " + DeviceInfo.getPlatformTag(getContext().getApplicationContext()) + " mininbrowser_android";
    }
}
