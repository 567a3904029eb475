package video.perfection.com.commonbusiness.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The one entry through which every screen opens the app's pages by tag. It passes each call to
 * the navigator installed at app create (registerPages); before that, nothing opens.
 */
public class PageRouter implements PageNavigator {

    private static final PageRouter INSTANCE = new PageRouter();

    private PageNavigator navigator;

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the navigator and has it register its pages.
     */
    @Override
    public void registerPages(PageNavigator pages) {
        navigator = pages;
        if (pages != null) {
            pages.registerPages(pages);
        }
    }

    @Override
    public void openPageWithClass(Context context, int pageTag, Class clazz, Bundle args) {
        if (navigator != null) {
            navigator.openPageWithClass(context, pageTag, clazz, args);
        }
    }

    @Override
    public void openPage(Context context, int pageTag, Bundle args) {
        if (navigator != null) {
            navigator.openPage(context, pageTag, args);
        }
    }

    @Override
    public void openWebPage(Context context, String url, String title, boolean hideTitle) {
        if (navigator != null) {
            navigator.openWebPage(context, url, title, hideTitle);
        }
    }

    @Override
    public void cropImage(Context context, Uri source, Uri dest, int requestCode) {
        if (navigator != null) {
            navigator.cropImage(context, source, dest, requestCode);
        }
    }

    @Override
    public void cropImage(Context context, Fragment fragment, Uri source, Uri output, int requestCode) {
        if (navigator != null) {
            navigator.cropImage(context, fragment, source, output, requestCode);
        }
    }
}
