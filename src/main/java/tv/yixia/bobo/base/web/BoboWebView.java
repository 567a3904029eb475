package tv.yixia.bobo.base.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicSession;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.yixia.bobo.base.web.bridge.CallbackEntry;
import tv.yixia.bobo.base.web.bridge.JsCallback;
import tv.yixia.bobo.base.web.bridge.JsHandler;
import tv.yixia.bobo.sonic.engine.WebCacheEngine;

/**
 * 内嵌WebView，主要做WebView安全优化和固定的全局配置
 */


public class BoboWebView extends WebView {

    private static final String LOG_TAG = "XWebView";

    /**
     * Name under which addNativeFunction exposes its object to page script.
     */
    private static final String JS_BRIDGE_NAME = "NativeFunction";

    //是否开启Sonic缓存功能
    protected boolean sonicEnabled = false;
    /**
     * loadUrlWithCache routes through the engine only when this and sonicEnabled are both true and
     * an engine has been built; loadWithSonic overwrites both flags on every call.
     */
    protected boolean useSonicCache = false;

    /**
     * Kept as well as handed to the superclass, so loadUrlWithCache can pass the current client to
     * the cache engine.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    //当前待加载的url
    private String currentUrl;

    /**
     * Replaced by loadWithSonic only when Sonic is on and the url is non-empty; otherwise the
     * earlier engine, if any, stays, and destroy releases whichever engine is held.
     */
    protected WebCacheEngine webCacheEngine;

    /**
     * Told after each layout pass whether size or position changed.
     */
    private WebLayoutListener layoutListener;

    /**
     * The interceptor reads this field when the engine asks for or updates cache data, not when
     * the engine is built, so a delegate set after loadWithSonic still takes effect.
     */
    private CacheDelegate cacheDelegate;

    private WebSettingsWrapper wrappedSettings;

    /**
     * Copied into the engine when loadWithSonic builds it, so it has to be set before that call to
     * matter.
     */
    private boolean cacheOnlyMode = false;

    /**
     * Set last in destroy; loadUrl and the handler bridge check it, so nothing loads and no page
     * gets an answer afterwards.
     */
    private boolean destroyed = false;

    /**
     * Captured in configureSettings before anything changes the agent; getUserAgentOriginal fills
     * it later if it is still null.
     */
    private String userAgent;


    public BoboWebView(Context context) {
        this(context, null);
    }

    public BoboWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and both configure methods run inside it, so subclass overrides
     * of them execute before the subclass's own field initialisers have run.
     */
    public BoboWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.destroyed = false;
        configureWebView();
        configureSettings();
    }


    /**
     * Source and sink of cached page content for the Sonic interceptor: getCachedContent receives
     * the session's source url, saveCachedContent receives the updated content.
     */
    public abstract static class CacheDelegate {
        private final CacheDelegate parentDelegate;

        public CacheDelegate(CacheDelegate parent) {
            this.parentDelegate = parent;
        }

        public abstract String getCachedContent(String url);

        public abstract void saveCachedContent(String content);

    }

    /**
     * Turns on the drawing cache with background colour 0, lets the view take focus in touch mode
     * too, and hides both scroll bars.
     */
    protected void configureWebView() {
        setAlwaysDrawnWithCacheEnabled(true);
        setAnimationCacheEnabled(true);
        setDrawingCacheBackgroundColor(0);
        setDrawingCacheEnabled(true);
        setWillNotCacheDrawing(false);
        setSaveEnabled(true);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollbarFadingEnabled(true);
    }

    /**
     * The whole body sits in one try, so an exception at any step skips every setting after it;
     * the inner try around setJavaScriptEnabled lets the later steps run even if only that call
     * fails.
     */
    protected void configureSettings() {
        try {
            WebSettings webSettings = getSettings();
            // Read before any change to the agent, so getUserAgentOriginal later returns the
            // platform default.
            userAgent = webSettings.getUserAgentString();

            // setSafeBrowsingEnabled exists only from API 26, hence the guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(false);  // disable safe browsing
            }
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);

            //仅在Android4.1之后进行配置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // From API 16, scripts in file-url pages may not read other file urls or other
                // origins; earlier levels lack these two setters.
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }



            //开启数据缓存
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


            //开启数据库缓存
            webSettings.setDatabaseEnabled(true);

            //开启DomStorageEnabled
            webSettings.setDomStorageEnabled(true);

            //关闭地理位置相关功能
            webSettings.setGeolocationEnabled(false);

            //使用广域式网页
            webSettings.setLoadWithOverviewMode(true);
            // With overview mode, the page's viewport meta tag is honoured and the page is zoomed
            // out to fit its content width.
            webSettings.setUseWideViewPort(true);

            //关闭缩放功能
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);


            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            //允许JS访问
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Lets script call window.open without a user gesture.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Remote debugging of page content is switched on only while WebLogger logging is on,
            // and only from API 19, where the static setter exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && WebLogger.isLogEnabled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21, https pages may load some http subresources such as images, while
                // others stay blocked.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webSettings.setTextZoom(100);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * With an engine built and Sonic and its cache on, the engine loads the url it was built with
     * and the argument is not used; otherwise a plain load.
     */
    public void loadUrlWithCache(String url) {
        if (webCacheEngine != null && sonicEnabled && useSonicCache) {
            webCacheEngine.loadIntoWebView(this, webViewClient);
        } else {
            // Goes through the overridden loadUrl, so a blank url or a destroyed view makes this a
            // no-op.
            this.loadUrl(url);
        }
    }

    /**
     * 原始的UserAgent，未改变之前，先缓存一个变量
     */
    public String getUserAgentOriginal() {
        if (userAgent == null) {
            // Fallback for when configureSettings never reached its capture; once set, later
            // changes to the settings' agent are not reflected here.
            userAgent = getSettings().getUserAgentString();
        }
        return userAgent;
    }


    /**
     * Returns the same string as getUserAgentOriginal; this is what loadWithSonic hands to the
     * cache engine.
     */
    public String getBoBoUserAgent() {
        return getUserAgentOriginal();
    }


    /**
     * True only when a back entry existed and goBack was called; on false the caller can handle
     * back itself.
     */
    public boolean goBackIfPossible() {
        boolean result = false;
        if (this.canGoBack()) {
            goBack();
            result = true;
        }
        return result;
    }

    public void setCacheDelegate(CacheDelegate cacheDelegate) {
        this.cacheDelegate = cacheDelegate;
    }

    /**
     * 设置仅走缓存模式
     */
    public void setCacheOnlyMode(boolean cacheOnlyMode) {
        this.cacheOnlyMode = cacheOnlyMode;
    }


    /**
     * The url last given to loadWithSonic or setCurrentUrl, even when that load was skipped or
     * failed; null before either call.
     */
    public String getCurrentLoadUrl() {
        return this.currentUrl;
    }

    /**
     * Records the url and both flags first, then builds a new engine only when Sonic is on and the
     * url is non-empty; it loads nothing itself, so loadUrlWithCache must follow. Any Throwable
     * during setup, a null context included, is swallowed, and any earlier engine stays in place.
     */
    public void loadWithSonic(Context context, String url, boolean sonicEnabled, boolean useSonicCache, Map<String, String> cacheHeaders, Map<String, String> sourceHeaders) {
        try {
            this.currentUrl = url;
            setSonicEnabled(sonicEnabled);
            setUseSonicCache(useSonicCache);

            // An empty original agent is passed to the builder as null rather than as an empty
            // string.
            if (sonicEnabled && !TextUtils.isEmpty(url)) {
                String userAgent = null;
                if (!TextUtils.isEmpty(getUserAgentOriginal())) {
                    userAgent = getBoBoUserAgent();
                }
                // Only the application context is handed to the engine; user agent, cache-only
                // mode and headers are copied now, so later changes to them need another
                // loadWithSonic.
                webCacheEngine = new WebCacheEngine.WebCacheEngineBuilder()
                        .setContext(context.getApplicationContext())
                        .setUrl(url)
                        .setPrimaryFlag(false)
                        .setSecondaryFlag(true)
                        .setUseSonicCache(useSonicCache)
                        .setUserAgent(userAgent)
                        .setCacheOnlyMode(cacheOnlyMode)
                        .setCacheInterceptor(new SonicCacheInterceptor(null) {
                            @Override
                            public String getCacheData(SonicSession session) {
                                if (cacheDelegate != null) {
                                    return cacheDelegate.getCachedContent(session.srcUrl);
                                }
                                return null;
                            }

                            @Override
                            public void onCacheUpdate(String cachedContent) {
                                // Updated content goes to the delegate; with no delegate it is
                                // dropped.
                                if (cacheDelegate != null) {
                                    cacheDelegate.saveCachedContent(cachedContent);
                                }
                            }
                        })
                        .setLogEnabled(WebLogger.isLogEnabled())
                        .setSourceHeaders(sourceHeaders)
                        .setCacheHeaders(cacheHeaders)
                        .build();
            }
        } catch (Throwable e) {

        }
    }

    public WebCacheEngine getWebCacheEngine() {
        return webCacheEngine;
    }

    public void loadWithSonic(Context context, String url, boolean sonicEnabled, boolean useSonicCache, Map<String, String> cacheHeaders) {
        loadWithSonic(context, url, sonicEnabled, useSonicCache, cacheHeaders, null);
    }

    public void setOnWebLayoutListener(WebLayoutListener webLayoutListener) {
        this.layoutListener = webLayoutListener;
    }


    public boolean hasMatchingCookie(String url, CookieFilter filter) {
        boolean hasMatchingCookie = false;
        if (url != null) {
            Uri uri = Uri.parse(url);
            String siteUrl = uri.getScheme() + "://" + uri.getAuthority();
            if (!TextUtils.isEmpty(siteUrl)) {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookies = cookieManager.getCookie(siteUrl);
                if (filter != null && filter.matchesCookie(cookies)) {
                    hasMatchingCookie = true;
                }
            }
        }
        return hasMatchingCookie;
    }

    /**
     * Writes cookies for the url's origin through the filter, then persists them with
     * CookieSyncManager below API 21 and flush from 21 on. The filter's own boolean is ignored:
     * the result is false only when an exception occurs, as with a null filter or null url.
     */
    public boolean syncCookies(Context context, String url, CookieFilter filter) {
        boolean result = true;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below API 21 the sync manager has to exist before CookieManager is used and
                // synced.
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Uri uri = Uri.parse(url);
            String siteUrl = uri.getScheme() + "://" + uri.getAuthority();
            filter.writeCookies(siteUrl, cookieManager);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Removes all cookies, session cookies included, and persists the change the same way as
     * syncCookies; unlike syncCookies, exceptions are not caught.
     */
    public void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 通过重写onLayout方法，把布局变化告知上层
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            // Runs after the superclass has laid out, so the listener sees final bounds.
            layoutListener.onLayoutChanged(changed);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers applies to every WebView in the process, so resuming this view resumes
        // script timers for all of them; onPause does not pause them again.
        this.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void loadUrl(String url) {
        // Null, empty or whitespace-only urls, and any call after destroy, are dropped silently;
        // synchronized with destroy, so a load cannot interleave with teardown.
        if (url == null || url.trim().isEmpty() || destroyed) {
            return;
        }

        try {
            // Only a NullPointerException from the platform load is swallowed; other exceptions
            // reach the caller.
            super.loadUrl(url);
        } catch (NullPointerException e) { //防止出现空指针异常
        }
    }

    @Override
    public synchronized void destroy() {
        // Release runs while destroyed is still false, so its about:blank load passes loadUrl's
        // check; the engine is released after the platform destroy, and the flag is set last.
        releaseWebView();
        setNetworkAvailable(false);
        super.destroy();
        if (webCacheEngine != null) {
            webCacheEngine.release();
        }
        destroyed = true;
    }

    @Override
    public void setWebViewClient(WebViewClient webClient) {
        this.webViewClient = webClient;
        super.setWebViewClient(webClient);
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        super.setWebChromeClient(webChromeClient);
    }

    /**
     * Each registration, including those through addNativeFunction and registerHandler, repeats
     * the removal below; a Throwable there is ignored, so the new object stays registered.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        try {
            // 移除系统默认注入的接口
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Throwable e) {
        }
    }

    public void addNativeFunction(Object object) {
        addJavascriptInterface(object, JS_BRIDGE_NAME);
    }

    /**
     * 通过反射把 BrowserFrame 的静态 sConfigCallback 置空
     */
    private void clearConfigCallback() {
        // Below API 16 the static field is reached through the type of mWebViewCore and then of
        // mBrowserFrame; from 16 the class is loaded by name. A missing class or field throws, and
        // the empty catch then leaves everything unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (Exception e) {

            }
        } else {
            try {
                Class<?> sysClass = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = sysClass.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Two separate try blocks, so a failure while stopping and blanking the page still lets
     * history, child views, memory and drawing cache be cleared; removeAllViews here also detaches
     * this view from its parent.
     */
    private synchronized void releaseWebView() {
        try {
            this.setVisibility(View.GONE);
            this.stopLoading();
            this.getSettings().setJavaScriptEnabled(false);
            this.loadUrl("about:blank");
        } catch (Throwable e) {

        }
        try {
            this.clearHistory();
            clearConfigCallback();
            this.removeAllViews();
            freeMemory();
            destroyDrawingCache();
            WebSettings mSettings = getSettings();
            if (mSettings != null) {
                mSettings.setBuiltInZoomControls(false);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void removeAllViews() {
        // Removes this view from its parent ViewGroup before clearing its own children, so any
        // call to removeAllViews, not only the one in releaseWebView, takes the WebView out of the
        // layout.
        ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        super.removeAllViews();
    }

    /**
     * Name under which pages reach the registered handlers: a page calls
     * BoboJsBridge.callHandler(name, data, callbackId), and the handler's answer comes back as
     * BoboJsBridge.onCallback(callbackId, json) in the page.
     */
    private static final String JS_HANDLER_BRIDGE_NAME = "BoboJsBridge";

    /**
     * Handler names to handlers; registering a name again replaces the earlier handler. The bridge
     * reads it inside a posted Runnable.
     */
    private final Map<String, JsHandler> jsHandlers = new HashMap<>();

    public void registerHandler(String name, JsHandler handler) {
        // The bridge object is added only on the first registration, while the map is still empty;
        // pages see a newly added interface from the next page load.
        if (jsHandlers.isEmpty()) {
            addJavascriptInterface(new HandlerBridge(), JS_HANDLER_BRIDGE_NAME);
        }
        jsHandlers.put(name, handler);
    }

    /**
     * The handler registered under the name, which holds the callback of the page's last call.
     */
    public CallbackEntry getCallbackEntry(String name) {
        return jsHandlers.get(name);
    }

    /**
     * Calls the page's function with the data as a string argument; the callback, when given,
     * gets the function's result.
     */
    public void callJs(String function, String data, final JsCallback callback) {
        // JSONObject.quote escapes the data, so quotes or backslashes in it cannot end the string
        // literal early; null data calls the function with no argument. For function showTip and
        // data hi the script is showTip("hi"). evaluateJavascript must be called on the UI thread.
        String script = function + "(" + (data == null ? "" : JSONObject.quote(data)) + ")";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    // value is the result in JSON form, the string null when the function returns
                    // nothing.
                    callback.onCallback(value);
                }
            }
        });
    }

    /**
     * Records the url and loads it, through the Sonic engine when it is on and its cache used.
     */
    public void loadPage(Context context, String url, boolean sonicEnabled, boolean useSonicCache,
                         Map<String, String> cacheHeaders, Map<String, String> sourceHeaders) {
        loadWithSonic(context, url, sonicEnabled, useSonicCache, cacheHeaders, sourceHeaders);
        loadUrlWithCache(url);
    }

    /**
     * With the cache off, pages always come from the network.
     */
    public void setCacheEnabled(boolean enabled) {
        // Enabling restores the same LOAD_DEFAULT mode that configureSettings sets.
        getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Only changes the url that getCurrentLoadUrl returns; nothing is loaded and the engine is not
     * rebuilt.
     */
    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    /**
     * Exposed as BoboJsBridge; its method is called on a WebView background thread, so all work is
     * posted to the view's message queue before jsHandlers is read or script is evaluated.
     */
    private class HandlerBridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    JsHandler handler = jsHandlers.get(name);
                    // Unknown names and calls arriving after destroy get no reply, so the page's
                    // callback for that id never fires.
                    if (handler == null || destroyed) {
                        return;
                    }
                    handler.invoke(data, new JsCallback() {
                        @Override
                        public void onCallback(String json) {
                            if (!destroyed) {
                                // The destroyed check is repeated because the handler may answer
                                // later. Id and answer are both passed as quoted strings and a
                                // null answer becomes empty: for id 7 and answer ok the page runs
                                // BoboJsBridge.onCallback("7","ok").
                                evaluateJavascript(JS_HANDLER_BRIDGE_NAME + ".onCallback(" + JSONObject.quote(callbackId)
                                        + "," + JSONObject.quote(json == null ? "" : json) + ")", null);
                            }
                        }
                    });
                }
            });
        }
    }

    public interface WebLayoutListener {
        void onLayoutChanged(boolean changed);
    }

    public interface CookieFilter {
        public boolean matchesCookie(String cookie);

        public boolean writeCookies(String siteUrl, CookieManager cookieManager);
    }

    /**
     * Public, unlike the Sonic switch; an engine that is already built keeps the cache flag it was
     * built with.
     */
    public void setUseSonicCache(boolean useSonicCache) {
        this.useSonicCache = useSonicCache;
    }

    private void setSonicEnabled(boolean sonicEnabled) {
        this.sonicEnabled = sonicEnabled;
    }

}
