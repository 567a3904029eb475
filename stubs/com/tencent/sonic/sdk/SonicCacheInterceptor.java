// Stand-in for Tencent VasSonic's SonicCacheInterceptor (with the app's onCacheUpdate addition):
// supplies a session's cached page and is told of new page content.
package com.tencent.sonic.sdk;

public abstract class SonicCacheInterceptor {

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
    }

    public abstract String getCacheData(SonicSession session);

    public void onCacheUpdate(String cachedContent) {
    }
}
