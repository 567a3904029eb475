/*
 * Tracks which activity shows which web page URL, so pages can be closed by URL. Each entry maps a
 * weak reference to an activity onto its URL in a LinkedHashMap, so iteration follows registration
 * order, which finishFrom relies on. register and unregister add and drop entries. finishActivity
 * and finishFrom call finish() on matching activities but leave their entries in the map.
 */
package video.perfection.com.commonbusiness.webview;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import yixia.lib.core.util.Logger;

/**
 * 网页管理
 */
public class WebActivityManager {

    private static final String TAG = "WebActivityManager";
    /**
     * 实例
     */
    private static WebActivityManager instance = new WebActivityManager();
    /**
     * Keys are new WeakReference objects compared by identity, so registering one activity twice
     * yields two entries, and several entries may share a URL.
     */
    private Map<WeakReference<Activity>, String> activityUrls;

    private WebActivityManager() {
        if (activityUrls == null) {
            activityUrls = new LinkedHashMap<>();
        }
    }

    public static WebActivityManager getInstance() {
        if (instance == null) {
            instance = new WebActivityManager();
        }
        return instance;
    }

    /**
     * Counts all entries, including ones whose activity has already been garbage-collected.
     */
    public int getCount() {
        return activityUrls.size();
    }

    /**
     * 增加网页
     *
     * @param url      webview对应的url
     * @param activity webview对应的activity
     */
    public synchronized void register(String url, Activity activity) {
        // Null or empty URLs are never stored, so no value in the map is empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        activityUrls.put(activityRef, url);
    }

    /**
     * 移除指定url的页面
     *
     * @param url webview对应的url
     */
    public synchronized void unregister(String url) {
        if (activityUrls == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Removes every entry with this URL, not just the first, through the iterator so the walk
        // stays valid.
        for (Iterator<Map.Entry<WeakReference<Activity>, String>> iterator = activityUrls.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<WeakReference<Activity>, String> entry = iterator.next();
            String tempUrl = entry.getValue();
            if (TextUtils.equals(url, tempUrl)) {
                iterator.remove();
            }
        }
    }

    /**
     * 结束指定页面
     *
     * @param url 到达的url
     */
    public void finishActivity(String url) {
        try {
            for (Iterator<Map.Entry<WeakReference<Activity>, String>> iterator = activityUrls.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<WeakReference<Activity>, String> entry = iterator.next();
                String tempUrl = entry.getValue();
                // Only the earliest registered entry with this URL is finished; the break skips
                // any later ones.
                if (TextUtils.equals(url, tempUrl)) {
                    WeakReference<Activity> weakReferenceActivity = entry.getKey();
                    Activity a = weakReferenceActivity.get();
                    if (a != null) {
                        a.finish();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * A garbage-collected activity is skipped, since there is nothing left to finish.
     */
    private static void finishRef(WeakReference<Activity> ref) {
        Activity a = ref.get();
        if (a != null) {
            a.finish();
        }
    }

    /**
     * 结束当前页面及之后的页面
     */
    public void finishFrom(String url) {
        try {
            boolean shouldFinish = false;
            for (Iterator<Map.Entry<WeakReference<Activity>, String>> iterator = activityUrls.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<WeakReference<Activity>, String> entry = iterator.next();
                String temp = entry.getValue();
                // Example: with entries A(url1), B(url2), C(url1), finishFrom(url2) finishes B and
                // then C and leaves A, while finishFrom(url1) finishes all three.
                if (TextUtils.equals(url, temp)) {
                    shouldFinish = true;
                    finishRef(entry.getKey());
                    continue;
                }
                // Once the first match is seen, every later entry is finished regardless of its
                // URL.
                if (shouldFinish) {
                    finishRef(entry.getKey());
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
