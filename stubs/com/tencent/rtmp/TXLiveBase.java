// Stand-in for Tencent LiteAV's TXLiveBase: SDK-wide settings. No native SDK runs here; the
// settings are kept and nothing else happens.
package com.tencent.rtmp;

public class TXLiveBase {

    private static ITXLiveBaseListener listener;
    private static String appId;

    private TXLiveBase() {
    }

    public static void setListener(ITXLiveBaseListener baseListener) {
        listener = baseListener;
    }

    public static void setAppID(String id) {
        appId = id;
    }
}
