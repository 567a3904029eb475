/*
 * Hosts a web page inside a fragment and bridges it to native features. onCreate reads the start
 * URL, title, back-button and full-screen flags from the arguments; onViewCreated then binds the
 * views, attaches the WebView clients, registers the JS interface and one NativeJsHandler per name
 * in jsMethodNames, and loads the URL. Calls from the page reach NativeJsHandler.invoke, which
 * answers with JsResponses JSON and posts UI work as Messages to a main-looper FragmentHandler
 * that calls fragment methods such as showShare or setNavTitleBar. Pages on the app's own hosts
 * also get session cookies and public params. The state shared by the clients, back handling and
 * reloads is loadError, jsDialogOpen and currentUrl.
 */
package video.perfection.com.commonbusiness.base;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import lab.com.commonview.SimpleCommNavUi;
import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import video.system.StatusBarUtil;
import yixia.lib.core.util.Logger;
import video.image.span.BundleUtils;
import video.perfection.com.commonbusiness.R;
import video.perfection.com.commonbusiness.event.UserEvent;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.JsCallBean;
import video.perfection.com.commonbusiness.model.JsCallInvestBean;
import video.perfection.com.commonbusiness.model.JsWebNavStatusBarBean;
import video.perfection.com.commonbusiness.model.JsWebTitleBean;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.model.ShareWebBean;
import video.perfection.com.commonbusiness.model.ShareWebUrlBean;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.ui.Tips;
import video.perfection.com.commonbusiness.update.UpdateManager;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.webview.KKWebview;
import video.perfection.com.commonbusiness.webview.WebViewJsBridge;

import com.kg.v1.common.DeviceUtils2;
import com.kg.v1.config.PublicParams;

import tv.yixia.lib.common.convert.util.JsonMapper;
import tv.yixia.image.ImageManagerImpl;
import tv.yixia.bobo.base.web.bridge.JsCallback;
import tv.yixia.bobo.base.web.bridge.JsHandler;
import okhttp3.HttpUrl;

public class BaseWebViewFragment extends BaseLifecycleFragment implements SimpleCommNavUi.OnBackPressedListener {
    /**
     * Argument keys read by readArguments; handleNavAction and setJumpUrl use the same keys to
     * build the Bundle for a child web page.
     */
    public static final String URL_KEY = "webUrl";
    public static final String TITLE_KEY = "openTitle";
    public static final String FULL_SCREEN_KEY = "full_screen";
    public static final String SHOW_BACK_KEY = "show_back";
    private static final String TAG = "BaseWebViewActivity";
    protected SimpleCommNavUi navUi;
    protected ProgressBar progressBar;
    protected KKWebview webView;
    private WebViewJsBridge jsBridge;
    protected View rootView;
    protected boolean showBack;
    /**
     * Set from the page through MSG_DIALOG_OVERLAY. While true, back presses and nav item clicks
     * close the page's dialog instead of doing their normal action.
     */
    protected boolean jsDialogOpen;
    protected ImageView errorImage;
    /**
     * Set by either onReceivedError overload and cleared by loadUrl. onPageFinished reads it to
     * show the retry tip and to keep pull-to-refresh disabled after a failed load.
     */
    public boolean loadError;
    /**
     * Created in onViewCreated after the first loadUrl. NativeJsHandler posts every UI action
     * through it, so bridge calls only work once onViewCreated has run.
     */
    protected FragmentHandler fragmentHandler;
    /**
     * Holds the URL with placeholder params removed by stripUrlParams. Retry and onRefreshResult
     * reuse it.
     */
    protected String currentUrl = null;
    protected String navTitle = null;
    protected boolean fullScreen = false;
    /**
     * Both shouldOverrideUrlLoading overloads return false, so every navigation, including links,
     * loads inside this same WebView and adds to its history for handleBackPress.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
        }

        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.e(TAG, "shouldOverrideUrlLoading url:" + request.getUrl() + " header:" + request.getRequestHeaders());
            return false;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeps the bridge's pageUrl in step with in-page navigation, which loadUrl alone
            // would not catch, and hides any earlier error tip.
            super.onPageStarted(view, url, favicon);
            if (jsBridge != null) {
                jsBridge.pageUrl = url;
            }
            if (tips != null) {
                tips.showTip(Tips.TipState.HideTip);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.e(TAG, "onPageFinished url:" + url);
            // A load error is only shown once the page finishes. Because loadUrl resets the flag
            // first, a retry that succeeds shows no tip.
            if (loadError) {
                tips.showTip(Tips.TipState.Retry);
            }
            // Ends a pull-to-refresh spinner. The layout is re-enabled only when canRefresh allows
            // it and the last load had no error, so a failed page cannot be pulled again until
            // retry works.
            if (refreshLayout != null && canRefresh()) {
                refreshLayout.setEnabled(!loadError);
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadError = true;
            Logger.e(TAG, "onReceivedError error:" + error.toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };
    protected WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress shown never drops below 10 so the bar is visible at the start. For example,
            // newProgress 4 draws 10 and 55 draws 55. At 100 or more the bar is pinned to 100 and
            // hidden 200 ms later, so the full bar briefly shows.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress <= 10)
                progressBar.setProgress(10);
            else
                progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setProgress(100);
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 200);
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    // Native 提供给 js 的方法名
    public List<String> jsMethodNames = Arrays.asList("getNativePublicParams", "setJumpUrl"
            , "callSharePanel", "callLoginModule", "callInvestAmountModule", "callFundsPasswordModule", "callUpgradePanel", "cbReloadPage",
            "hasOwnMethods", "setNativeNavStatusbar");
    private Tips tips;
    private SwipeRefreshLayout refreshLayout;
    private Window window;
    private View decorView;
    /**
     * The flags last applied or reported by the system. The visibility listener set up in
     * setImmersiveMode overwrites it with each change.
     */
    private int systemUiVisibility;

    /**
     * Hook called at the end of initViews with the full_screen argument. It does nothing here, so
     * the flag has an effect only where a subclass overrides this.
     */
    protected void setFullScreen(boolean isFullScreen) {

    }

    /**
     * Must run only after setImmersiveMode, because window and decorView are assigned only there.
     * It removes the listeners that method installed.
     */
    protected void restoreSystemUi() {
        decorView.setOnFocusChangeListener(null);
        decorView.setOnSystemUiVisibilityChangeListener(null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }


    /**
     * Hides the status and navigation bars and lays content out behind them. The listener records
     * each system visibility change in systemUiVisibility, for example when a swipe brings the
     * bars back.
     */
    public void setImmersiveMode() {
        window = getActivity().getWindow();
        decorView = window.getDecorView();
        systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
                        && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                }
                systemUiVisibility = visibility;
            }
        });

        decorView.setSystemUiVisibility(systemUiVisibility);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and returned again if the view is recreated. onDestroyView
        // clears it after destroying the WebView, so a later onCreateView inflates a new tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_webview_activity_ui_new, null);
            ButterKnife.bind(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initViews assigns webView and tips, and both the interface
        // registration and loadUrl dereference them.
        initViews();
        registerJsInterface();
        registerJsHandlers();
        loadUrl(currentUrl);
        fragmentHandler = new FragmentHandler(this);

        if (!showBack && navUi != null) {
            navUi.setBackVisible(showBack);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (webView != null) {
            // The WebView is destroyed with the view. Later lifecycle calls still see the old
            // reference, so onResume and onPause only null-check the field.
            webView.destroy();
        }
        rootView = null;
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Returns true when handled. Steps, in order: go back in WebView history; else close an open
     * page dialog; else, if the back button is allowed, finish the activity with RESULT_OK.
     * Returning false lets the host handle the press, for example when show_back is false and
     * there is no history.
     */
    public boolean handleBackPress() {
        if (webView != null && webView.goBackIfPossible()) {
            return true;
        } else if (jsDialogOpen) {
            closeJsDialog();
            return true;
        } else if (showBack) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 注册到webView的js接口名
     */
    protected String getJsInterfaceName() {
        return "NativeFunction";
    }

    /**
     * FragmentHandler 消息处理
     */
    protected void onHandlerMessage(final int what, int arg1, int arg2, Object obj, Bundle data) {
    }

    /**
     * Removes query params whose value is a {word} placeholder. The first pattern drops
     * "&key={x}"; the second turns "?key={x}&" into "?"; the third drops a lone "?key={x}".
     * Example: "h/p?uid={uid}&a=1&t={ts}" becomes "h/p?a=1". Each key must have at least one
     * character. Empty or null input gives null.
     */
    public String stripUrlParams(String url) {
        if (TextUtils.isEmpty(url)) return null;
        url = url.replaceAll("[&].[^&]*=\\{\\w+\\}", "");
        url = url.replaceAll("[?].[^&]*=\\{\\w+\\}&", "?");
        url = url.replaceAll("[?].[^&]*=\\{\\w+\\}", "");
        return url;
    }

    /**
     * Whether the url is on one of the app's own web hosts: that of its static pages or that of
     * the API domain in force. Only these get the session's cookies and public params.
     */
    public static boolean isOwnHost(String url) {
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        // Matches on host only, so any scheme or port on either configured host counts. A URL that
        // HttpUrl cannot parse gives null and returns false.
        return page != null && (page.host().equals(HttpUrl.parse(MinenUrlConfigBean.getInstance().getMININ_SHARE_Icon_URL()).host())
                || page.host().equals(HttpUrl.parse(ApiClientFactory.resolve(ApiClientFactory.baseUrl)).host()));
    }

    protected void initViews() {
        tips = (Tips) rootView.findViewById(R.id.webview_tips);
        tips.setStyle(true);
        navUi = (SimpleCommNavUi) rootView.findViewById(R.id.common_nav_ui);
        progressBar = (ProgressBar) rootView.findViewById(R.id.web_load_pb);
        webView = (KKWebview) rootView.findViewById(R.id.web_webview);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.msg_swipe_refresh_layout);
        // Refresh starts disabled. Only onPageFinished enables it, and only when canRefresh allows
        // and the load had no error.
        refreshLayout.setEnabled(false);
        refreshLayout.setProgressViewOffset(true, 0, refreshLayout.getProgressViewEndOffset());
        refreshLayout.setColorSchemeColors(Color.parseColor("#FF5722"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshLayout != null) {
                    // The spinner is set on at once. It is turned off again by onPageFinished,
                    // which onRefreshResult also calls.
                    refreshLayout.setRefreshing(true);
                }
                onRefreshRequested();
            }
        });
        tips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onTipEvent(int actionWhat, Object... data) {

            }

            @Override
            public void onSecondaryAction() {

            }

            @Override
            public void onRetry() {
                // Retry reloads the stripped currentUrl through loadUrl, which hides the tip and
                // clears loadError first.
                loadUrl(currentUrl);
            }
        });
        StatusBarUtil.setTranslucent(getActivity(), true);
        navUi.setOnBackPressedLiatener(this);
        navUi.setLineVisibility(View.GONE);
        progressBar.setMax(100);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Runs last so an override can use the views and clients that have just been set up.
        setFullScreen(fullScreen);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        currentUrl = BundleUtils.getString(bundle, URL_KEY);
        // show_back defaults to true and full_screen to false when absent. A non-empty
        // getDefaultTitle wins over the openTitle argument.
        showBack = BundleUtils.getBoolean(bundle, SHOW_BACK_KEY, true);
        navTitle = !TextUtils.isEmpty(getDefaultTitle()) ? getDefaultTitle() : BundleUtils.getString(bundle, TITLE_KEY);
        fullScreen = BundleUtils.getBoolean(bundle, FULL_SCREEN_KEY, false);
    }

    protected String getDefaultTitle() {
        return "";
    }

    /**
     * Subclasses return true to let the page be pulled to refresh. onRefreshRequested is then
     * called, and onRefreshResult ends the spinner.
     */
    protected boolean canRefresh() {
        return false;
    }

    protected void onRefreshRequested() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Ends a refresh by replaying onPageFinished for currentUrl, which stops the spinner and
     * updates whether refresh is enabled. Then it shows a done or error toast only if the fragment
     * is visible to the user.
     */
    public void onRefreshResult(boolean success) {
        if (this.webViewClient != null) {
            webViewClient.onPageFinished(webView, currentUrl);
        }
        if (success) {
            if (getUserVisibleHint()) {
                ToastUtils.makeText(
                        getActivity(),
                        getResources().getString(R.string.refresh_done)).show();
            }
        } else {
            if (getUserVisibleHint()) {
                ToastUtils.makeText(getActivity(), getResources().getString(R.string.refresh_err)).show();
            }
        }
    }

    private void registerJsInterface() {
        if (webView != null) {
            // The bridge gets its own FragmentHandler instance, separate from the fragmentHandler
            // field. Both post to the main looper and act on this fragment.
            webView.addJavascriptInterface(jsBridge = new WebViewJsBridge(new FragmentHandler(this)), getJsInterfaceName());
        }
    }

    private void registerJsHandlers() {
        if (webView == null || webView == null) {
            return;
        }
        if (jsMethodNames == null || jsMethodNames.size() <= 0) {
            return;
        }
        for (String methodName : jsMethodNames) {
            webView.registerHandler(methodName, new NativeJsHandler(methodName));
        }
    }

    /**
     * Cookies are synced against the URL as given, while the page loads the stripped form.
     * Stripping only removes placeholder params, so the host used by isOwnHost is the same for
     * both.
     */
    public void loadUrl(String url) {
        if (tips != null) {
            tips.showTip(Tips.TipState.HideTip);
        }
        loadError = false;
        currentUrl = stripUrlParams(url);
        if (jsBridge != null) {
            jsBridge.pageUrl = currentUrl;
        }
        syncCookies(getContext(), url);
        webView.loadPage(getContext(), currentUrl, true, false, null, null);
        webView.setCacheEnabled(true);
        webView.setCurrentUrl(currentUrl);

    }

    /**
     * Style 0: white bar with title, dark status bar icons, content pushed below the nav height.
     * Style 2: status bar in the page's color, transparent nav with no title, content under the
     * bar. Style 1: like 2 but with a title, with light or dark text picked by the status bar
     * style, plus a scroll fade on API 23 and later. A bad color string makes Color.parseColor
     * throw; the handler that calls this catches and logs it.
     */
    private void setNavTitleBar(JsWebNavStatusBarBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getJsWebNavBarBean().getStyle() == 0) {
            StatusBarUtil.setStatusBarColor(getActivity(), Color.WHITE);
            StatusBarUtil.setLightStatusBar(getActivity(), true);
            navUi.setBackgroundColor(Color.WHITE);
            navUi.setTitle(bean.getJsWebNavBarBean().getTitle());
            navUi.setTitleColor(Color.BLACK);
            navUi.setBackImgColor(Color.BLACK);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.common_nav_h);
            refreshLayout.setLayoutParams(layoutParams);
        } else if (2 == bean.getJsWebNavBarBean().getStyle()) {
            StatusBarUtil.setStatusBarColor(getActivity(),
                    Color.parseColor(bean.getJsWebStatusBarBean().getBackgroundColor()));
            navUi.setBackgroundColor(Color.TRANSPARENT);
            navUi.setTitle("");
            navUi.setBackImgColor(bean.getJsWebStatusBarBean().getStyle() != 1 ? Color.BLACK : Color.WHITE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            refreshLayout.setLayoutParams(layoutParams);
        } else if (1 == bean.getJsWebNavBarBean().getStyle()) {
            StatusBarUtil.setStatusBarColor(getActivity(),
                    Color.parseColor(bean.getJsWebStatusBarBean().getBackgroundColor()));
            StatusBarUtil.setLightStatusBar(getActivity(), bean.getJsWebStatusBarBean().getStyle() == 1);
            navUi.setBackgroundColor(Color.TRANSPARENT);
            navUi.setTitle(bean.getJsWebNavBarBean().getTitle());
            navUi.setTitleColor(bean.getJsWebStatusBarBean().getStyle() == 1 ? Color.WHITE : Color.BLACK);
            navUi.setBackImgColor(bean.getJsWebStatusBarBean().getStyle() != 1 ? Color.BLACK : Color.WHITE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            refreshLayout.setLayoutParams(layoutParams);
            if (Build.VERSION.SDK_INT >= 23) {
                final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                final int startColor = Color.parseColor(bean.getJsWebStatusBarBean().getBackgroundColor());
                // 随滚动进度把导航栏和状态栏从页面颜色渐变到白色
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Fraction of the scrollable height passed. For example, content height
                        // 2000 at scale 1.5 is 3000 px; with a 1000 px view that leaves 2000 px,
                        // so scrollY 1000 gives 0.5. At 0.5 or more the title and back icon turn
                        // black and the status bar icons turn dark, while the bar color moves from
                        // the page color toward white.
                        float fraction = scrollY / (webView.getContentHeight() * webView.getScale() - webView.getHeight());
                        int color = (Integer) argbEvaluator.evaluate(fraction, startColor, Color.WHITE);
                        StatusBarUtil.setLightStatusBar(getActivity(), fraction >= 0.5F);
                        navUi.setTitleColor(fraction >= 0.5F ? Color.BLACK : Color.WHITE);
                        navUi.setBackImgColor(!(fraction >= 0.5F) ? Color.WHITE : Color.BLACK);
                        StatusBarUtil.setStatusBarColor(getActivity(), color);
                        navUi.setBackgroundColor(color);
                    }
                });
            }
        }
    }

    /**
     * Sub-title type 2 adds an image item loaded from imgUrl, and type 1 adds a text item. Other
     * types add nothing. A click closes an open page dialog first; otherwise it runs
     * handleNavAction.
     */
    private void addNavSubTitle(final JsCallBean bean) {
        if (bean != null && navUi != null) {
            JsWebTitleBean titleBean = bean.getSubTitle();
            if (titleBean != null) {
                int subTitleType = titleBean.getType();
                if (subTitleType == 2) {
                    View view = navUi.addRightItem(getContext(), R.layout.common_nav_more_img_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jsDialogOpen) {
                                closeJsDialog();
                            } else {
                                handleNavAction(bean);
                            }
                        }
                    });
                    ImageView imageView = (ImageView) view.findViewById(R.id.nav_item_more_txt);
                    ImageManagerImpl.getDelegate().load(this,
                            imageView,
                            titleBean.getImgUrl(),
                            ImageOptions.playListBackgroundRes());
                } else if (subTitleType == 1 && navUi != null) {
                    View view = navUi.addRightItem(getContext(), R.layout.common_nav_more_txt_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (jsDialogOpen) {
                                closeJsDialog();
                            } else {
                                handleNavAction(bean);
                            }
                        }
                    });
                    TextView txt = (TextView) view.findViewById(R.id.nav_item_more_txt);
                    txt.setText(titleBean.getContent());
                }
            }
        }
    }

    /**
     * Adds a text item that sends the js string to onHandlerMessage with what 1. It is skipped
     * when text, script or nav bar is missing.
     */
    private void addNavTextItem(String txt, final String js) {
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(js) || navUi == null) {
            return;
        }

        View view = navUi.addRightItem(getContext(), R.layout.common_nav_more_txt_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsDialogOpen) {
                    closeJsDialog();
                } else {
                    onHandlerMessage(1, 0, 0, js, null);
                }
            }
        });
        TextView txt2 = (TextView) view.findViewById(R.id.nav_item_more_txt);
        txt2.setText(txt);
    }

    private void handleNavAction(JsCallBean bean) {
        // Category 1 opens the sub-title's URL in a new web page through PageRouter page 17,
        // always with back shown. Category 2 shows the share panel. Other categories do nothing.
        if (bean.getCategroy() == 1) {//页面跳转
            if (bean.getSubTitle() != null && bean.getSubTitle().getWebUrl() != null) {
                Bundle bundle = new Bundle();
                ShareWebUrlBean subTitleBean = bean.getSubTitle().getWebUrl();
                bundle.putString(BaseWebViewFragment.URL_KEY, subTitleBean.getUrl());
                bundle.putBoolean(BaseWebViewFragment.FULL_SCREEN_KEY, subTitleBean.isNeedFullScreen());
                bundle.putBoolean(BaseWebViewFragment.SHOW_BACK_KEY, true);
                PageRouter.getInstance().openPage(getActivity(), 17, bundle);
            }
        } else if (bean.getCategroy() == 2) {//分享
            ShareWebBean shareWebBean = bean.getShare();
            if (shareWebBean != null) {
                showShare(shareWebBean.convertToShareBean());
            }
        }
    }

    private void setNavTitle(String title) {
        if (navUi != null && title != null) {
            this.navTitle = title;
            navUi.setTitle(title);
        }
    }

    private void closeJsDialog() {
        if (Build.VERSION.SDK_INT < 19) {
            // Calls the page's closeJsDialog() function. Before API 19 it goes through loadUrl
            // with a javascript: URL; later it uses evaluateJavascript and ignores the result.
            webView.loadUrl("javascript:closeJsDialog()");
        } else {
            webView.evaluateJavascript("javascript:closeJsDialog()", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    onResult((String) value);
                }

                public void onResult(String result) {

                }
            });
        }
    }

    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        UpdateManager.getInstance().checkUpdate(getActivity(), false, true, null);
    }

    private void syncCookies(Context context, String url) {
        // Only the app's own hosts get session cookies, so userId and token are never set for
        // other sites.
        if (!isOwnHost(url)) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears session cookies before setting the new ones.
            cookieManager.removeSessionCookie();

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar calender = Calendar.getInstance();
            calender.add(Calendar.DAY_OF_MONTH, 30);
            // Expiry is 30 days from now in GMT, in a form like "05 Mar 2025 08:00:00 GMT".
            // Locale.US keeps month names in English whatever the device locale.
            String dateStr = sdf.format(calender.getTime()) + " GMT";

            Uri uri = Uri.parse(url);
            String currentDomain = uri.getScheme() + "://" + uri.getAuthority();

            cookieManager.setCookie(currentDomain, String.format("userId=%s;expires=%s", UserSession.getInstance().getUserId(), dateStr));
            cookieManager.setCookie(currentDomain, String.format("udid=%s;expires=%s", DeviceUtils2.getUdid(context), dateStr));
            cookieManager.setCookie(currentDomain, String.format("token=%s;expires=%s", UserSession.getInstance().getToken(), dateStr));

            // Before Lollipop, cookies go to storage through CookieSyncManager, which needs the
            // createInstance call above. Later versions use CookieManager.flush. Any failure is
            // logged and the page still loads.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShare(ShareBean shareBean) {
        if (getActivity() == null || shareBean == null) {
            return;
        }

        // A negative shareWay opens LoginManager.share; zero or more goes to
        // LoginManager.shareToPlatform.
        if (shareBean.shareWay < 0) {
            LoginManager.getInstance().share(getActivity(), shareBean);
        } else {
            LoginManager.getInstance().shareToPlatform(getActivity(), shareBean);
        }
    }

    private void onTitleUpdated(String title) {

    }

    private void showLoginPage() {
        LoginManager.getInstance().launchUnbindPhone(getActivity());
    }

    private void showInvestAmount(String targetId, String name) {
        LoginManager.getInstance().openInvestPage(getActivity(), targetId, name);
    }

    private void showLoginModule(int enterFromType) {
        // The int entry type is passed on as a string. The JS login call always sends 1.
        LoginManager.getInstance().launchLoginWithStrategy(getActivity(), String.valueOf(enterFromType), LoginStrategy.MINES_TAG);
    }

    @Subscribe
    public void onTransferCallJsEvent(UserEvent event) {
        if (event != null) {
            webView.callJs("setH5TargetInfo", event.user.toString(), null);
        }
    }

    public static class JsonResponseBuilder {

        private static final String RESPONSE_CODE_KEY = "code";

        /**
         * Puts code first, then each map entry at the top level. For example, 200 with {"a":1}
         * gives {"code":200,"a":1}. A map key "code" overwrites the status. Any exception makes it
         * return an empty string.
         */
        public static String buildJson(int statusCode, Map<String, Object> data) {
            String jsonStr = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESPONSE_CODE_KEY, statusCode);

                if (data != null && data.size() > 0) {
                    Set<Map.Entry<String, Object>> entrys = data.entrySet();
                    for (Map.Entry<String, Object> entry : entrys) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
                jsonStr = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonStr;
        }
    }

    /**
     * JsHandler
     */
    public class NativeJsHandler extends JsHandler {
        /**
         * 获取APP指定的公共参数和用户会话key
         */
        public static final String GET_NATIVE_PUBLIC_PARAMS = "getNativePublicParams";
        /**
         * 启动新的webview，打开跳转动态中的页面连接
         */
        public static final String SET_JUMP_URL = "setJumpUrl";
        /**
         * 调起分享弹窗
         */
        public static final String CALL_SHARE_PANEL = "callSharePanel";
        /**
         * 调起注册页面
         */
        public static final String CALL_LOGIN_MODULE = "callLoginModule";
        /**
         * 投资金额设置
         */
        public static final String CALL_INVEST_AMOUNT_MODULE = "callInvestAmountModule";
        /**
         * 调起转账密码页面
         */
        public static final String CALL_FUNDS_PASSWORD_MODULE = "callFundsPasswordModule";
        /**
         * app版本检测更新
         */
        public static final String CALL_UPGRADE_PANEL = "callUpgradePanel";
        public static final String CB_RELOAD_PAGE = "cbReloadPage";
        /**
         * 判断是否APP提供的Js接口
         */
        public static final String HAS_OWN_METHODS = "hasOwnMethods";
        /**
         * 设置状态栏
         */
        public static final String SET_NATIVE_NAV_STATUSBAR = "setNativeNavStatusbar";
        /**
         * 成功
         */
        public static final int CODE_SUCCESS = 200;
        /**
         * 失败
         */
        public static final int CODE_FAIL = 300;
        /**
         * 取消
         */
        public static final int CODE_CANCEL = 400;
        private String methodName;
        private JsCallback callback;

        public NativeJsHandler(String name) {
            methodName = name;
        }

        @Override
        public JsCallback getCallback() {
            return callback;
        }

        @Override
        public void invoke(String data, JsCallback callback) {
            Logger.i("WebviewJs", "data=" + methodName + "=" + data);
            this.callback = callback;
            if (TextUtils.equals(methodName, GET_NATIVE_PUBLIC_PARAMS)) {
                // Public params go only to pages on the app's own hosts. Any other page gets the
                // fail response. Success looks like {"code":200,"msg":"success","data":{...}}.
                Map map = isOwnHost(webView.getUrl()) ? PublicParams.getInstance().getPublicParams() : null;
                if (Logger.isDebug() && map != null) {
                    Logger.i(TAG, "getNativePublicParams map:" + new JSONObject(map).toString());
                }
                if (map == null) {//不注入公共参数
                    callback.onCallback(JsResponses.failJson());
                } else {//注入公共参数
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", CODE_SUCCESS);
                        jsonObject.put("msg", "success");
                        jsonObject.put("data", new JSONObject(map));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onCallback(jsonObject.toString());
                }

            } else if (TextUtils.equals(methodName, SET_JUMP_URL)) {
                try {
                    ShareWebUrlBean shareWebUrlBean = JsonMapper.getInstance().fromJson(data, ShareWebUrlBean.class);
                    if (shareWebUrlBean.getUrl().startsWith("youkuang://")) {//协议
                        if (Uri.parse(shareWebUrlBean.getUrl()).getQueryParameter("from") != null &&
                                (Uri.parse(shareWebUrlBean.getUrl()).getQueryParameter("from")).equals("in") ||
                                Uri.parse(shareWebUrlBean.getUrl()).getQueryParameter("type") != null &&
                                        Uri.parse(shareWebUrlBean.getUrl()).getQueryParameter("type").equals("transfer")) {//内部协议跳转
                            startActivity(new Intent("ykscheme", Uri.parse(shareWebUrlBean.getUrl())));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareWebUrlBean.getUrl())));
                        }
                    } else {//网址
                        Bundle bundle = new Bundle();
                        bundle.putString(BaseWebViewFragment.URL_KEY, shareWebUrlBean.getUrl());
                        bundle.putBoolean(BaseWebViewFragment.FULL_SCREEN_KEY, shareWebUrlBean.isNeedFullScreen());
                        bundle.putBoolean(BaseWebViewFragment.SHOW_BACK_KEY, true);
                        PageRouter.getInstance().openPage(getActivity(), 17, bundle);
                    }

                    callback.onCallback(JsResponses.successJson());

                } catch (Throwable th) {
                    callback.onCallback(JsResponses.failJson());
                }

            } else if (TextUtils.equals(methodName, CALL_SHARE_PANEL)) {
                try {
                    ShareWebBean shareWebBean = JsonMapper.getInstance().fromJson(data, ShareWebBean.class);
                    ShareBean shareBean = shareWebBean.convertToShareBean();
                    // Sharing is posted to the main thread. Success is reported once the message
                    // is queued, before the panel shows.
                    Message message = fragmentHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(WebViewJsBridge.KEY_DATA, shareBean);
                    message.setData(bundle);
                    message.what = WebViewJsBridge.MSG_SHARE;
                    fragmentHandler.sendMessage(message);
                    this.callback.onCallback(JsResponses.successJson());
                } catch (Throwable th) {
                    this.callback.onCallback(JsResponses.failJson());
                }
            } else if (TextUtils.equals(methodName, CALL_LOGIN_MODULE)) {//调起注册页面
                Message message = fragmentHandler.obtainMessage();
                message.what = WebViewJsBridge.MSG_LOGIN;
                // arg1 1 becomes the login entry type "1" in showLoginModule.
                message.arg1 = 1;
                fragmentHandler.sendMessage(message);

            } else if (TextUtils.equals(methodName, CALL_INVEST_AMOUNT_MODULE)) {//投资金额设置
                try {
                    Message message = fragmentHandler.obtainMessage();
                    message.what = WebViewJsBridge.MSG_INVEST_AMOUNT;
                    JsCallInvestBean investBean = JsonMapper.getInstance().fromJson(data, JsCallInvestBean.class);
                    // The parsed bean goes in obj, and the handler acts on it only if it is a
                    // JsCallInvestBean. A parse error gives the fail response.
                    message.obj = investBean;
                    fragmentHandler.sendMessage(message);
                } catch (Throwable th) {
                    this.callback.onCallback(JsResponses.failJson());
                }

            } else if (TextUtils.equals(methodName, CALL_FUNDS_PASSWORD_MODULE)) {//调起转账密码页面
                Message message = fragmentHandler.obtainMessage();
                message.what = WebViewJsBridge.MSG_FUNDS_PASSWORD;
                fragmentHandler.sendMessage(message);
                this.callback.onCallback(JsResponses.successJson());
            } else if (TextUtils.equals(methodName, SET_NATIVE_NAV_STATUSBAR)) {//设置状态栏
                try {
                    Message message = fragmentHandler.obtainMessage();
                    message.what = WebViewJsBridge.MSG_SET_NAV_STATUS_BAR;
                    // The raw JSON string is posted and parsed later on the handler thread.
                    // Success is reported at once, and parse errors are only logged in
                    // handleMessage.
                    message.obj = data;
                    fragmentHandler.sendMessage(message);
                    this.callback.onCallback(JsResponses.successJson());
                } catch (JsonSyntaxException throwable) {
                    Logger.e("WebviewJs", "js==" + throwable.toString());
                    this.callback.onCallback(JsResponses.failJson());
                }
            } else if (TextUtils.equals(methodName, CALL_UPGRADE_PANEL)) {//app版本检测更新
                Message message = fragmentHandler.obtainMessage();
                message.what = WebViewJsBridge.MSG_PACKAGE_UPDATE;
                fragmentHandler.sendMessage(message);
                this.callback.onCallback(JsResponses.successJson());
            } else if (TextUtils.equals(methodName, HAS_OWN_METHODS)) {//判断是否是APP提供的Js接口
                // Expects data like {"name":"callSharePanel"}, which gives success. Names not in
                // jsMethodNames get errorJson("noExit").
                if (isMethodAllowed(extractName(data))) {
                    callback.onCallback(JsResponses.successJson());
                } else {
                    callback.onCallback(JsResponses.errorJson("noExit"));
                }
            }
        }

        public boolean isMethodAllowed(String methodName) {
            // False for an empty name or a null list. Otherwise true only if jsMethodNames
            // contains the name.
            return TextUtils.isEmpty(methodName) ? false : jsMethodNames == null ? false : jsMethodNames.contains(methodName);
        }

        private String extractName(String data) {
            try {
                // Null, empty or malformed data gives null. Valid JSON with no "name" gives ""
                // from optString, which isMethodAllowed also rejects.
                return data == null ? null : TextUtils.isEmpty(data) ? null : new JSONObject(data).optString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * JS响应
     */
    public static class JsResponses {
        private static final String KEY_CODE = "code";
        private static final String KEY_MSG = "msg";
        private static final String KEY_DATA = "data";

        public static String successJson() {
            JsonObject object = new JsonObject();
            object.addProperty(KEY_CODE, NativeJsHandler.CODE_SUCCESS);
            object.addProperty(KEY_MSG, "success");
            return object.toString();
        }

        public static String failJson() {
            JsonObject object = new JsonObject();
            object.addProperty(KEY_CODE, NativeJsHandler.CODE_FAIL);
            object.addProperty(KEY_MSG, "fail");
            return object.toString();
        }

        public static String cancelJson() {
            JsonObject object = new JsonObject();
            object.addProperty(KEY_CODE, NativeJsHandler.CODE_CANCEL);
            object.addProperty(KEY_MSG, "cancel");
            return object.toString();
        }

        /**
         * Like failJson but with a custom msg and an empty data object, for example
         * {"code":300,"msg":"noExit","data":{}}. On a JSON error it returns an empty string.
         */
        public static String errorJson(String msg) {
            String json = "";
            try {
                JSONObject jo = new JSONObject();
                jo.put("code", NativeJsHandler.CODE_FAIL);
                jo.put("msg", msg);
                JSONObject jo2 = new JSONObject();
                jo.put("data", jo2);
                json = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Runs on the main looper, so the UI work posted by bridge calls happens on the UI thread
     * whatever thread posted it. The fragment is held weakly, so queued messages do not keep it
     * alive; once it is collected, messages are dropped.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<BaseWebViewFragment> fragmentRef;

        FragmentHandler(BaseWebViewFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWebViewFragment fragment = fragmentRef.get();
            if (fragment == null) {
                if (Logger.isDebug()) {
                    Logger.w(TAG, "WorkHandler parent = null");
                }
                return;
            }
            switch (msg.what) {
                case WebViewJsBridge.MSG_SHARE://调起分享弹窗
                    Bundle bundle = msg.getData();
                    ShareBean shareBean = bundle.getParcelable(WebViewJsBridge.KEY_DATA);
                    if (shareBean != null) {
                        fragment.showShare(shareBean);
                    }
                    break;
                case WebViewJsBridge.MSG_DIALOG_OVERLAY:
                    fragment.jsDialogOpen = (boolean) msg.obj;
                    break;
                case WebViewJsBridge.MSG_BIND_PHONE:
                    // 绑定手机
                    LoginManager.getInstance().bindAccount(fragment.getActivity(), "bind_phone_from_my_wallet");
                    break;
                case WebViewJsBridge.MSG_PACKAGE_UPDATE:
                    // 版本更新
                    fragment.checkUpdate();
                    break;
                case WebViewJsBridge.MSG_LOGIN:
                    //注册
                    fragment.showLoginModule(msg.arg1);
                    break;
                case WebViewJsBridge.MSG_INVEST_AMOUNT://投资金额设置
                    // Only a JsCallInvestBean in obj opens the invest page. Other payloads are
                    // ignored.
                    if (msg.getData() != null && msg.obj != null && msg.obj instanceof JsCallInvestBean) {
                        JsCallInvestBean bean = (JsCallInvestBean) msg.obj;
                        fragment.showInvestAmount(bean.getTargetId(),bean.getName());
                    }
                    break;
                case WebViewJsBridge.MSG_FUNDS_PASSWORD:// 调起转账密码页面
                    fragment.showLoginPage();
                    break;
                case WebViewJsBridge.MSG_SET_NAV_STATUS_BAR:// 设置状态栏
                    if (msg.obj != null && msg.obj instanceof String) {
                        try {
                            fragment.setNavTitleBar(JsonMapper.getInstance().fromJson((String) msg.obj, JsWebNavStatusBarBean.class));
                        } catch (Exception e) {
                            Logger.e("WebviewJs", "js==" + e.toString());
                        }
                    }
                    break;
                default:
                    // Any message type not listed is passed to onHandlerMessage, so subclasses can
                    // add their own message codes.
                    fragment.onHandlerMessage(msg.what, msg.arg1, msg.arg2, msg.obj, msg.getData());
                    break;
            }
        }
    }
}
