package video.perfection.com.commonbusiness.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens the app's pages by page tag. The app's navigator (com.smart.video.ui.PageNavigatorImpl)
 * is handed to PageRouter at app create.
 */
public interface PageNavigator {

    /**
     * Registers the navigator's tag-to-page table; pages is the navigator being installed.
     */
    void registerPages(PageNavigator pages);

    /**
     * Opens the page of the tag, first mapping the tag to clazz when it has no page yet.
     */
    void openPageWithClass(Context context, int pageTag, Class clazz, Bundle args);

    /**
     * Opens the page of the tag with args; a tag without a page opens nothing.
     */
    void openPage(Context context, int pageTag, Bundle args);

    void openWebPage(Context context, String url, String title, boolean hideTitle);

    void cropImage(Context context, Uri source, Uri dest, int requestCode);

    void cropImage(Context context, Fragment fragment, Uri source, Uri output, int requestCode);
}
