// Stand-in for Tencent VasSonic's SonicSession: the session of one page, handed to the
// SonicCacheInterceptor; it holds the page's URL.
package com.tencent.sonic.sdk;

public class SonicSession {

    public final String srcUrl;

    public SonicSession(String srcUrl) {
        this.srcUrl = srcUrl;
    }
}
