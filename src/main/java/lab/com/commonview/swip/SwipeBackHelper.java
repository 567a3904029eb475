package lab.com.commonview.swip;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the swipe-back page of every activity that uses one, in the order they were created.
 * The activity calls onCreate, onPostCreate and onDestroy (onDestroy may come more than once).
 */
public class SwipeBackHelper {

    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    public static void onCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.add(page);
        }
        page.onCreate();
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            page.onPostCreate();
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }

    /**
     * The page of the activity, or null when it has none.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.getActivity() == activity) {
                return page;
            }
        }
        return null;
    }

    public static SwipeBackLayout getSwipeBackLayout(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        return page != null ? page.getSwipeBackLayout() : null;
    }

    static SwipeBackPage getPageBelow(SwipeBackPage page) {
        int index = PAGES.indexOf(page);
        return index > 0 ? PAGES.get(index - 1) : null;
    }
}
