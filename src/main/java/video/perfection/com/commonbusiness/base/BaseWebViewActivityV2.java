/*
 * Hosts a web-page fragment whose URL comes from the launch intent, and registers the activity
 * with WebActivityManager under that URL for its lifetime. onCreate reads the URL first in
 * initData, registers it, and then initView builds the fragment arguments and installs the
 * fragment. onDestroy unregisters the same URL. The intent may carry either the top-level extras
 * webUrl, openTitle and full_screen, or a nested Bundle under the key bundle.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import lab.com.commonview.SimpleCommNavUi;

import video.image.span.BundleUtils;
import video.perfection.com.commonbusiness.webview.WebActivityManager;

/**
 * 初始化这个Activity的时候，需要把显示的内容放到Activity的loadUrl
 */
public class BaseWebViewActivityV2 extends SwipeActivity implements SimpleCommNavUi.OnBackPressedListener {

    /**
     * 代表Activity根据url变化,
     * 被注册使用
     */
    protected String loadUrl = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before register so that loadUrl is set when the activity is recorded.
        initData();
        WebActivityManager.getInstance().register(loadUrl, this);
        initView();
    }

    private void initView() {
        final FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold a fragment under TAG;
        // onCreateFragment reuses it when it is a BaseWebViewFragment.
        Fragment webF = fm.findFragmentByTag(TAG);
        BaseWebViewFragment cur = onCreateFragment(webF);
        Intent i = getIntent();
        //第二种启动方式，使用bundle
        Bundle bdl = i.getBundleExtra("bundle");
        // Without a nested bundle, the three top-level extras are copied into a new Bundle;
        // full_screen defaults to false.
        if (bdl == null) {
            //第一种方式，使用各子属性
            bdl = new Bundle();

            bdl.putString("webUrl", BundleUtils.getStringExtra(i, "webUrl"));
            bdl.putString("openTitle", BundleUtils.getStringExtra(i, "openTitle"));
            bdl.putBoolean("full_screen", BundleUtils.getBooleanExtra(i, "full_screen", false));
        }

        // Arguments are set only on a newly created fragment; a reused one keeps the arguments it
        // already has.
        if (webF == null || webF != cur) {
            cur.setArguments(bdl);
        }
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, cur, TAG);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    @NonNull
    protected BaseWebViewFragment onCreateFragment(Fragment fragment) {
        BaseWebViewFragment cur;
        if (fragment == null || !(fragment instanceof BaseWebViewFragment)) {
            cur = new BaseWebViewFragment();
        } else {
            cur = (BaseWebViewFragment) fragment;
        }
        return cur;
    }

    private void initData() {
        Intent i = getIntent();
        loadUrl = BundleUtils.getStringExtra(i, "webUrl");
        // Falls back to webUrl inside the nested bundle when the top-level extra is empty.
        if (TextUtils.isEmpty(loadUrl)) {
            //第二种启动方式，使用bundle
            Bundle bdl = BundleUtils.getBundleExtra(i, "bundle");
            loadUrl = BundleUtils.getString(bdl, "webUrl");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebActivityManager.getInstance().unregister(loadUrl);
    }


}
