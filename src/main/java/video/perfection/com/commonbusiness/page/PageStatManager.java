package video.perfection.com.commonbusiness.page;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * Time spent on each page: a page is timed from its resume to its pause, and the time is reported
 * as a "page_duration" event (page, duration in ms).
 */
public class PageStatManager {

    private static final PageStatManager INSTANCE = new PageStatManager();

    private final Map<String, Long> resumeTimes = new HashMap<>();

    public static PageStatManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResume(Activity activity) {
        onPageResume(activity.getClass().getSimpleName());
    }

    public void onActivityPause(Activity activity) {
        onPagePause(activity.getClass().getSimpleName());
    }

    public synchronized void onPageResume(String page) {
        resumeTimes.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * A page paused without a resume reports nothing.
     */
    public synchronized void onPagePause(String page) {
        Long resumed = resumeTimes.remove(page);
        if (resumed != null) {
            Map<String, String> params = new HashMap<>();
            params.put("page", page);
            params.put("duration", String.valueOf(SystemClock.elapsedRealtime() - resumed));
            Analytics.onEvent("page_duration", params);
        }
    }
}
