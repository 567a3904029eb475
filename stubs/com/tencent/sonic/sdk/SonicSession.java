// Stand-in for Tencent VasSonic's SonicSession: a page session that never intercepts, so the
// WebView loads the URL itself.
package com.tencent.sonic.sdk;

public class SonicSession {

    public final String srcUrl;

    public SonicSession(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    /** No cached or prefetched response: always null, the WebView fetches the resource itself. */
    public Object onClientRequestResource(String url) {
        return null;
    }
}
