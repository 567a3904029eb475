/*
 * Object whose @JavascriptInterface methods a web page calls to reach native features. Apart from
 * getNativePublicParams, which returns a JSON string, each call only packs its arguments into a
 * Message tagged with one MSG_ code and sends it to the Handler given at construction. That
 * handler's looper decides which thread the native work runs on. Share requests carry a ShareBean
 * parcelled in the message data under KEY_DATA; the other calls use obj, arg1 or nothing. pageUrl
 * is the only state, and it gates getNativePublicParams.
 */
package video.perfection.com.commonbusiness.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.kg.v1.config.PublicParams;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.BaseWebViewFragment;
import video.perfection.com.commonbusiness.model.ShareBean;

public class WebViewJsBridge {

    /**
     * Bundle key under which share requests place their ShareBean.
     */
    public static final String KEY_DATA = "data";

    /**
     * Values used as Message.what; each bridge call sends at most one of them.
     */
    public static final int MSG_START_ACTIVITY = 1;
    public static final int MSG_SHARE = 2;
    public static final int MSG_WX_AUTHORIZE = 3;
    public static final int MSG_DIALOG_OVERLAY = 5;
    public static final int MSG_VIDEO_UPLOAD = 6;
    public static final int MSG_BIND_PHONE = 7;
    public static final int MSG_PACKAGE_UPDATE = 9;
    public static final int MSG_LOGIN = 10;
    public static final int MSG_INVEST_AMOUNT = 11;
    public static final int MSG_FUNDS_PASSWORD = 12;
    public static final int MSG_SET_NAV_STATUS_BAR = 13;

    /**
     * MSG_NONE is what startNativeActivity puts in arg1 when the page passes no flag. These flag
     * values travel in arg1, separate from the what codes above, even where the numbers match.
     */
    public static final int MSG_NONE = 0;
    public static final int MSG_DEFAULT_ACTIVITY = 1;

    private static final String TAG = "WebViewInject";

    /**
     * Receives every request; the methods that null-check it drop the call when it is null.
     */
    private Handler handler;

    /** The url of the page shown, set on the main thread as it loads or starts. */
    public volatile String pageUrl;

    public WebViewJsBridge(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void startNativeActivity(String url, boolean needFullScreen) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "startNativeActivity url:" + url + " needFullScreen = " + needFullScreen);
        }
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_START_ACTIVITY);
            message.obj = url;
            message.arg1 = MSG_NONE;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void startNativeActivity(String url, int flag) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "startNativeActivity url:" + url + ",flag = " + flag);
        }
        if (handler != null) {
            // The URL goes in obj and the page's flag goes in arg1 unchanged, so the handler sees
            // whatever integer the page passed.
            Message message = handler.obtainMessage(MSG_START_ACTIVITY);
            message.obj = url;
            message.arg1 = flag;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void shareImg(String money, String downLoadZxingUrl) {
        if (Logger.isDebug()) {
            Logger.e(TAG, "shareWebPage money:" + money + ", downLoadZxingUrl = " + downLoadZxingUrl);
        }
        // Builds a centered share whose extra is the JSON {money, bitmap}, with shareWay -1. If a
        // put fails, extra stays unset and the message is still sent.
        ShareBean shareBean = new ShareBean();
        shareBean.gravity = Gravity.CENTER;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("money", money);
            jsonObject.put("bitmap", downLoadZxingUrl);
            shareBean.extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareBean.shareWay = -1;
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        // The ShareBean travels parcelled in the message data, not in obj.
        bundle.putParcelable(KEY_DATA, shareBean);
        msg.setData(bundle);
        msg.what = MSG_SHARE;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void startNativeActivity(String url) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "startNativeActivity url:" + url);
        }
        // Same as calling the int overload with flag MSG_NONE; that overload sends the message.
        startNativeActivity(url, MSG_NONE);
    }

    @JavascriptInterface
    public void startVideoUploadActivity() {
        if (Logger.isDebug()) {
            Logger.i(TAG, "startVideoUploadActivity");
        }
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_VIDEO_UPLOAD);
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void setJumpUrl(String url) {
        Logger.i("Webview", "setJumpUrl:" + url);
    }

    @JavascriptInterface
    public void callUpgradePanel() {
        Logger.i("Webview", "callUpgradePanel:");
        // Has the same effect as the page calling checkPackageUpdate directly.
        checkPackageUpdate();
    }

    @JavascriptInterface
    public void callSharePanel(String title, String msg, String tag, String url, String webViewId, int shareEnum, String eventId, String imgUrl) {
        Logger.i("Webview", "callSharePanel");
        ShareBean shareBean = new ShareBean();
        shareBean.shareTitle = title;
        shareBean.shareContent = msg;
        shareBean.shareThumbUrl = imgUrl;
        shareBean.shareWebUrl = url;
        // webViewId must be a decimal integer; otherwise Integer.valueOf throws
        // NumberFormatException before any message is sent. Its value fills both page and from.
        shareBean.page = Integer.valueOf(webViewId);
        shareBean.from = Integer.valueOf(webViewId);
        shareBean.shareWay = shareEnum;
        // Both callSharePanel and shareWebPage set shareType 2.
        shareBean.shareType = 2;
        Message msg2 = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, shareBean);
        msg2.setData(bundle);
        msg2.what = MSG_SHARE;
        handler.sendMessage(msg2);
    }

    @JavascriptInterface
    public void callLoginModule(int flag) {
        Logger.i("Webview", "callLoginModule");
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_LOGIN);
            // The page's flag reaches the handler unchanged in arg1.
            message.arg1 = flag;
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void callInvestAmountModule() {
        Logger.i("Webview", "callInvestAmountModule");
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_INVEST_AMOUNT);
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void callFundsPasswordModule() {
        Logger.i("Webview", "callFundsPasswordModule");
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_FUNDS_PASSWORD);
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void bindPhone() {
        if (Logger.isDebug()) {
            Logger.i(TAG, "bindPhone");
        }
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_BIND_PHONE);
            handler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void shareWebPage(String title, String description, String imgUrl, String webUrl, String shareFrom, int shareWay) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "shareWebPage title:" + title + " description:" + description + " imgUrl:" + imgUrl + " webUrl:" + webUrl + " shareFrom:" + shareFrom + " shareWay:" + shareWay);
        }
        ShareBean shareBean = new ShareBean();
        shareBean.shareTitle = title;
        shareBean.shareContent = description;
        shareBean.shareThumbUrl = imgUrl;
        shareBean.shareWebUrl = webUrl;
        // shareFrom is parsed the same way as webViewId in callSharePanel, with the same
        // NumberFormatException on non-numeric input.
        shareBean.page = Integer.valueOf(shareFrom);
        shareBean.from = Integer.valueOf(shareFrom);
        shareBean.shareWay = shareWay;
        shareBean.shareType = 2;
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, shareBean);
        msg.setData(bundle);
        msg.what = MSG_SHARE;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void requestWxAuthorize() {
        if (Logger.isDebug()) {
            Logger.i(TAG, "requestWxAuthorize");
        }
        Message msg = handler.obtainMessage(MSG_WX_AUTHORIZE);
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setDialogOverlayStatus(boolean isOverlay) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "setDialogOverlayStatus isOverlay:" + isOverlay);
        }
        Message msg = handler.obtainMessage(MSG_DIALOG_OVERLAY);
        // The boolean is boxed into obj, so the handler reads it back as a Boolean.
        msg.obj = isOverlay;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getNativePublicParams() {
        // Public request parameters are handed only to pages whose current URL is accepted by
        // BaseWebViewFragment.isOwnHost; other pages get an empty string, never null. Bridge calls
        // arrive on a WebView background thread, and volatile makes the main thread's latest
        // pageUrl visible here.
        Map<String, String> map = BaseWebViewFragment.isOwnHost(pageUrl) ? PublicParams.getInstance().getPublicParams() : null;
        if (Logger.isDebug() && map != null) {
            Logger.i(TAG, "getNativePublicParams map:" + new JSONObject(map).toString());
        }
        return map == null ? "" : new JSONObject(map).toString();
    }

    @JavascriptInterface
    public void checkPackageUpdate() {
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_PACKAGE_UPDATE);
            handler.sendMessage(message);
        }
    }
}
