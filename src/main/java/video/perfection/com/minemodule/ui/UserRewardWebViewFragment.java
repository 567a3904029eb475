/*
 * Runs the reward web page inside a WebView and links it to native features. Bridge messages
 * arrive in onHandlerMessage, which opens another reward page, starts login, or shows a loading
 * dialog while waiting on a download listener. EventBus events, received between onCreateView and
 * onDestroyView, and OK activity results are answered by calling page functions such as
 * getWXAuthorize and nativeCallbackBindPhone, or a stored JS callback. loadingDialog is the state
 * shared by waitForModuleDownload and installListener, and the listener acts only while that
 * dialog is showing.
 */
package video.perfection.com.minemodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.bobo.base.web.bridge.CallbackEntry;
import tv.yixia.bobo.base.web.bridge.JsCallback;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.BaseWebViewFragment;
import video.perfection.com.commonbusiness.download.DownloadManager;
import video.perfection.com.commonbusiness.download.DownloadManagerDelegate;
import video.perfection.com.commonbusiness.event.InvestmentEvent;
import video.perfection.com.commonbusiness.event.ToggleEvent;
import video.perfection.com.commonbusiness.ui.DialogHelper;
import video.perfection.com.commonbusiness.user.UserLoginHelper;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.webview.WebViewJsBridge;
import video.perfection.com.minemodule.bridge.MineModuleManager;
import lab.com.commonview.toast.ToastUtils;

public class UserRewardWebViewFragment extends BaseWebViewFragment {

    private static final String TAG = "UserRewardWebViewActivity";

    /**
     * Set by waitForModuleDownload and cleared by installListener; a non-null, showing dialog
     * tells the listener a wait is in progress.
     */
    private Dialog loadingDialog;

    @Override
    protected void onHandlerMessage(int what, int arg1, int arg2, Object obj, Bundle bundle) {
        // For MSG_START_ACTIVITY, arg1 is passed on as the target and arg2 == 1 as the full-screen flag.
        switch (what) {
            case WebViewJsBridge.MSG_START_ACTIVITY:
                UserRewardWebViewActivity.open(getActivity(), (String) obj, arg1, arg2 == 1);
                break;
            case WebViewJsBridge.MSG_WX_AUTHORIZE:
                // This only starts login; getWXAuthorize is called separately, from
                // onAuthorizeEvent.
                requestWxAuthorize();
                break;
            case WebViewJsBridge.MSG_VIDEO_UPLOAD:
                waitForModuleDownload();
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthorizeEvent(ToggleEvent event) {
        if (Logger.isDebug()) {
            Logger.e(TAG, "AccountAuthorizeEvent openId:" + UserSession.getInstance().getThirdPartyId() + " nickName:" + UserSession.getInstance().getNickname());
        }
        // The page is called in both branches. The third-party id is passed only when the event is
        // enabled and the id is non-empty; otherwise an empty id is sent with the current
        // nickname.
        if (event.isEnabled() && !TextUtils.isEmpty(UserSession.getInstance().getThirdPartyId())) {
            callWxAuthorize(UserSession.getInstance().getThirdPartyId(), UserSession.getInstance().getNickname(), getContext().getPackageName());
        } else {
            callWxAuthorize("", UserSession.getInstance().getNickname(), getContext().getPackageName());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvestmentEvent(InvestmentEvent event) {
        // Invested reloads the current page; otherwise the result goes to the JS callback stored
        // under callInvestAmountModule, as success or fail JSON chosen by event.isSuccess. With no
        // webView, no stored entry or no handler, the event is dropped.
        if (webView != null) {
            if (event.isInvested()) {
                loadUrl(currentUrl);
            } else {
                CallbackEntry entry = webView.getCallbackEntry("callInvestAmountModule");
                if (entry != null) {
                    JsCallback handler = entry.getCallback();
                    if (handler != null) {
                        if (event.isSuccess()) {
                            handler.onCallback(BaseWebViewFragment.JsResponses.successJson());
                        } else {
                            handler.onCallback(BaseWebViewFragment.JsResponses.failJson());
                        }
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; EventBus rejects a second register of the same
        // subscriber, so the two must stay balanced when the view is recreated.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the ones added for quotes and newlines are not doubled
        // again; for example O'Neil becomes O\'Neil. A null value stays null, and concatenation
        // then writes the text null inside the quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void callbackBindPhone(String phone) {
        // evaluateJavascript exists only from KitKat, so older versions run the call through
        // loadUrl with a javascript: URL; the returned value is ignored on both paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:nativeCallbackBindPhone('" + escapeJsString(phone) + "')");
        } else {
            webView.evaluateJavascript("javascript:nativeCallbackBindPhone('" + escapeJsString(phone) + "')", new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    onResult((String) o);
                }

                public void onResult(String value) {

                }
            });
        }
    }

    private void callWxAuthorize(String wxOpenId, String nickName, String appPackage) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Builds getWXAuthorize('id','nickname','package') with each argument escaped, so an
            // empty id gives getWXAuthorize('','name','pkg').
            webView.loadUrl("javascript:getWXAuthorize('" + escapeJsString(wxOpenId) + "'" + ",'" + escapeJsString(nickName) + "','" + escapeJsString(appPackage) + "')");
        } else {
            webView.evaluateJavascript("javascript:getWXAuthorize('" + escapeJsString(wxOpenId) + "'" + ",'" + escapeJsString(nickName) + "','" + escapeJsString(appPackage) + "')", new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    onResult((String) o);
                }

                public void onResult(String value) {

                }
            });
        }
    }

    private DownloadManager.DownloadListener installListener = new DownloadManager.DownloadListener() {
        @Override
        public void onCompleted(String moduleName) {
            Logger.i(TAG, "onInstallSucc moduleId:" + moduleName);
            // Acts only while the loading dialog is showing: it removes itself, drops the dialog
            // and records privacy as accepted. If the dialog is already gone, the call is ignored
            // and the listener stays registered until onDestroyView.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (installListener != null) {
                    DownloadManagerDelegate.getInstance().removeListener(installListener);
                }
                loadingDialog.dismiss();
                loadingDialog = null;
                MineModuleManager.getInstance().setPrivacyAccepted(getActivity(), true);
            }
        }

        @Override
        public void onProgress(String moduleName, int progress) {
            Logger.i(TAG, "onInstallErr moduleId:" + moduleName + " errorCode:" + progress);
            // Any progress report while the dialog is showing ends the wait the same way as
            // onCompleted, but shows a retry toast instead of setting the privacy flag.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (installListener != null) {
                    DownloadManagerDelegate.getInstance().removeListener(installListener);
                }
                loadingDialog.dismiss();
                loadingDialog = null;
                ToastUtils.makeText(getActivity(), "下载失败, 请重试").show();
            }
        }
    };

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Removes a still-registered listener so a later download callback cannot reach this
        // fragment after its view is gone.
        if (installListener != null) {
            DownloadManagerDelegate.getInstance().removeListener(installListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Request 1641 sets the privacy flag to false; for 359 the
        // phone is sent to the page only when the user info chain is non-null and the phone is
        // non-empty.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1641) {
                MineModuleManager.getInstance().setPrivacyAccepted(getActivity(), false);
            } else if (requestCode == 359) { // 手机号绑定成功
                if (UserSession.getInstance().getUserInfo() != null && UserSession.getInstance().getUserInfo().getUser() != null
                        && !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getUser().getPhone())) {
                    callbackBindPhone(UserSession.getInstance().getUserInfo().getUser().getPhone());
                }
            }
        }
    }

    private void requestWxAuthorize() {
        UserLoginHelper.getInstance().login(getActivity());
    }

    private void waitForModuleDownload() {
        // The dialog is assigned before the listener is added; the listener ignores any callback
        // while loadingDialog is null or hidden.
        loadingDialog = DialogHelper.getInstance().showLoading(getActivity(), "", true);
        DownloadManagerDelegate.getInstance().addCompletionListener(installListener);
    }

}
