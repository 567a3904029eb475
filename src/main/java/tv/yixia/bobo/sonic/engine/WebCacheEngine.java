/*
 * Loads one URL into a WebView, either from cached page data or from the network.
 * WebCacheEngineBuilder collects the settings, and build hands them to the private constructor,
 * which copies them into final fields. loadIntoWebView then picks a source: cached data when cache
 * use is on, an interceptor is set and it returns non-empty data. Otherwise it makes a network
 * load with merged headers, unless cache-only mode forbids it.
 */
package tv.yixia.bobo.sonic.engine;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page into a web view, from the page cache (the cache interceptor) when cache use is
 * on and the cache holds the page, else from the network with the source headers.
 */
public class WebCacheEngine {

    private final String url;
    private final boolean useSonicCache;
    private final boolean cacheOnlyMode;
    private final String userAgent;
    private final SonicCacheInterceptor cacheInterceptor;
    private final Map<String, String> sourceHeaders;
    private final Map<String, String> cacheHeaders;

    private WebCacheEngine(WebCacheEngineBuilder builder) {
        url = builder.url;
        // Values are taken once, at build; the header maps are stored as the same map objects the
        // builder was given, not copies.
        useSonicCache = builder.useSonicCache;
        cacheOnlyMode = builder.cacheOnlyMode;
        userAgent = builder.userAgent;
        cacheInterceptor = builder.cacheInterceptor;
        sourceHeaders = builder.sourceHeaders;
        cacheHeaders = builder.cacheHeaders;
    }

    /**
     * Shows the cached page when there is one; otherwise loads the URL, unless in cache-only
     * mode.
     */
    public void loadIntoWebView(WebView webView, WebViewClient client) {
        String cached = null;
        // The cache is only asked when both the flag and an interceptor are set; otherwise cached
        // stays null and the network path is taken.
        if (useSonicCache && cacheInterceptor != null) {
            cached = cacheInterceptor.getCacheData(new SonicSession(url));
        }
        // An empty string counts as no cache, the same as null.
        if (!TextUtils.isEmpty(cached)) {
            // The page URL serves as the base URL, so relative links in the cached HTML resolve
            // against it, and also as the history URL.
            webView.loadDataWithBaseURL(url, cached, "text/html", "utf-8", url);
            return;
        }
        // In cache-only mode with nothing cached, the web view is left as it was and nothing is
        // loaded.
        if (cacheOnlyMode) {
            return;
        }
        // A fresh map is built on each call, so merging never changes the maps passed to the
        // builder.
        Map<String, String> headers = new HashMap<>();
        if (sourceHeaders != null) {
            headers.putAll(sourceHeaders);
        }
        // Cache headers go in after the source headers, so on a shared key the cache value is
        // sent; for example, an "Accept" header set in both takes the cache map's value.
        if (useSonicCache && cacheHeaders != null) {
            headers.putAll(cacheHeaders);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            // The user agent is set before loadUrl so this request carries it; it also stays in
            // the web view's settings for later loads.
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.loadUrl(url, headers);
    }

    public void release() {
    }

    /**
     * Each setter returns the builder for chaining; anything left unset stays null or false, which
     * loadIntoWebView reads as no cache, no extra headers and the default user agent.
     */
    public static class WebCacheEngineBuilder {
        private String url;
        private boolean useSonicCache;
        private boolean cacheOnlyMode;
        private String userAgent;
        private SonicCacheInterceptor cacheInterceptor;
        private Map<String, String> sourceHeaders;
        private Map<String, String> cacheHeaders;

        public WebCacheEngineBuilder setContext(Context context) {
            return this;
        }

        public WebCacheEngineBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public WebCacheEngineBuilder setPrimaryFlag(boolean flag) {
            return this;
        }

        public WebCacheEngineBuilder setSecondaryFlag(boolean flag) {
            return this;
        }

        public WebCacheEngineBuilder setUseSonicCache(boolean useSonicCache) {
            this.useSonicCache = useSonicCache;
            return this;
        }

        public WebCacheEngineBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public WebCacheEngineBuilder setCacheOnlyMode(boolean cacheOnlyMode) {
            this.cacheOnlyMode = cacheOnlyMode;
            return this;
        }

        public WebCacheEngineBuilder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            this.cacheInterceptor = interceptor;
            return this;
        }

        public WebCacheEngineBuilder setLogEnabled(boolean enabled) {
            return this;
        }

        public WebCacheEngineBuilder setSourceHeaders(Map<String, String> headers) {
            this.sourceHeaders = headers;
            return this;
        }

        public WebCacheEngineBuilder setCacheHeaders(Map<String, String> headers) {
            this.cacheHeaders = headers;
            return this;
        }

        public WebCacheEngine build() {
            return new WebCacheEngine(this);
        }
    }
}
