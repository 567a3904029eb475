/*
 * Launches the reward web page activity, which hosts a UserRewardWebViewFragment supplied through
 * onCreateFragment. Every open and openForResult overload first checks UserSession and does
 * nothing when no user is logged in. Otherwise it puts the URL into the intent; some overloads
 * also pass a full-screen flag, and the int-target overloads may first call
 * WebActivityManager.finishFrom with the URL.
 */
package video.perfection.com.minemodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import lab.com.commonview.SimpleCommNavUi;

import video.perfection.com.commonbusiness.base.BaseWebViewActivityV2;
import video.perfection.com.commonbusiness.base.BaseWebViewFragment;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.webview.WebActivityManager;

@Keep
public class UserRewardWebViewActivity extends BaseWebViewActivityV2 implements SimpleCommNavUi.OnBackPressedListener {
    public static final int REQUEST_CODE_FOR_INVITE_PAGE = 41;
    public static final int REQUEST_CODE_FOR_REWARD_PAGE = 40;

    @Override
    protected
    @NonNull
    BaseWebViewFragment onCreateFragment(Fragment fragment) {
        // A fragment passed in by the base class is reused when it is already a
        // UserRewardWebViewFragment, so its state is kept; any other value, including null, gets a
        // new one.
        if (fragment != null && fragment instanceof UserRewardWebViewFragment) {
            return (UserRewardWebViewFragment) fragment;
        }
        return new UserRewardWebViewFragment();
    }

    public static void open(Activity activity, String url, boolean isFullScreen) {
        // Without a logged-in user the call returns silently: no intent is built and the caller
        // gets no signal that nothing opened.
        if (UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(activity, UserRewardWebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("full_screen", isFullScreen);
            activity.startActivity(intent);
        }
    }

    public static void open(Activity activity, String url) {
        open(activity, url, false);
    }

    /**
     * Only target 1 calls finishFrom with the URL before the new page starts; other values just
     * open it. Unlike the four-argument overload, no full_screen extra is put.
     */
    public static void open(Activity activity, String url, int target) {
        if (UserSession.getInstance().isLogin()) {
            if (target == 1) {
                WebActivityManager.getInstance().finishFrom(url);
            }
            Intent intent = new Intent(activity, UserRewardWebViewActivity.class);
            intent.putExtra("webUrl", url);
            activity.startActivity(intent);
        }
    }

    public static void open(Activity activity, String url, int target, boolean isFullScreen) {
        if (UserSession.getInstance().isLogin()) {
            if (target == 1) {
                WebActivityManager.getInstance().finishFrom(url);
            }
            Intent intent = new Intent(activity, UserRewardWebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("full_screen", isFullScreen);
            activity.startActivity(intent);
        }
    }

    public static void openForResult(Context context, Fragment fragment, String url, int requestCode) {
        if (UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(context, UserRewardWebViewActivity.class);
            intent.putExtra("webUrl", url);
            // The request goes through the fragment, so the result arrives in that fragment's
            // onActivityResult; the context is used only to build the intent.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void openForResult(Activity activity, String url, int requestCode) {
        if (UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(activity, UserRewardWebViewActivity.class);
            intent.putExtra("webUrl", url);
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
