package tv.yixia.bobo.base.web;

public final class R {
    public static final class string {
        public static final int app_name = 2131165239;
        public static final int bb_webview_cancel;
        public static final int bb_webview_error_ssl_cert_invalid;
        public static final int bb_webview_ok;

        static {
            bb_webview_cancel = 2131165284;
            bb_webview_error_ssl_cert_invalid = 2131165285;
            bb_webview_ok = 2131165286;
        }
    }
}
