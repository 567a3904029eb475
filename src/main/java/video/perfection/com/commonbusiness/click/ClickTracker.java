package video.perfection.com.commonbusiness.click;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * Records a click on a view: sends the "click" event with the view's id name and the screen it
 * sits in (the one ClickTracker; the first commit also imported it from commonbusiness.tracker).
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void track(View view) {
        if (view == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("view", idName(view));
        params.put("page", view.getContext().getClass().getSimpleName());
        Analytics.onEvent("click", params);
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
