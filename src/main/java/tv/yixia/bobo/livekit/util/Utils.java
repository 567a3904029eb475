/*
 * Static helpers grouped in a class that cannot be instantiated: null and empty checks, finding
 * the Activity behind a Context, showing or hiding the soft keyboard through InputMethodManager,
 * and working out a MIME type from a Uri. None of them keep any state between calls.
 */
package tv.yixia.bobo.livekit.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import yixia.lib.core.util.AppContext;

import video.util.AppUtils;

/**
 * Description  公共工具类，不能继承，不能实例化。
 * 通过调用工具类中的静态方法，完成一定功能。
 * 不能在工具类中改变外部变量的值。
 */
public final class Utils {
    private Utils() {
    }

    /**
     * 判断字符是否为空，为空返回true
     *
     * @param value 字符类型
     * @return 字符是否为空
     */
    public static boolean isEmpty(@Nullable CharSequence value) {
        // Whitespace is not treated as empty: " " has length 1 and returns false.
        return value == null || value.length() == 0;
    }

    /**
     * 检查一个对象的实例是否为空，为空抛出异常
     *
     * @param reference 对象类型
     * @param <T>       对象泛型
     * @return 对象的实例
     */
    public static <T> T checkNotNull(T reference, String detailMessage) {
        if (reference == null) {
            throw new NullPointerException(detailMessage);
        }
        return reference;
    }

    /**
     * 获取当前Activity对象
     *
     * @param context 上下文
     * @return Activity对象
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until one is an Activity; returns null once it reaches a
        // context that is not a wrapper, such as the base context behind the Application.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 弹出软键盘
     *
     * @param context 上下文
     */
    public static void showSoftInputFromWindow(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
        // call hides it rather than showing it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     *
     * @param view 输入框所在父容器
     */
    public static void hideSoftInputFromWindow(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active for the app, using the view's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 以延迟方式开启软键盘
     *
     * @param view       输入框所在父容器
     * @param delayDrawn 延迟时间
     */
    public static void delayShowSoftInputFromWindow(final View view, long delayDrawn) {
        // Runs showSoftInputFromWindow on the view's thread after delayDrawn milliseconds, with
        // the same toggle behaviour.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow(view.getContext());
            }
        }, delayDrawn);
    }

    public static String getFileExtension(String url) {
        // The URL first goes through AppUtils.encodePath before MimeTypeMap pulls the extension
        // from it.
        return MimeTypeMap
                .getFileExtensionFromUrl(AppUtils.encodePath(url));
    }

    public static String getMimeType(Uri uri) {
        String mimeType = null;

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = AppContext.getContext().getContentResolver().getType(uri);
        } else {
            String fileExtension = getFileExtension(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }

        return mimeType;
    }

}
