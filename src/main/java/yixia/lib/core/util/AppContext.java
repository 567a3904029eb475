package yixia.lib.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import video.util.AppUtils;

/**
 * Holds the Application, set once when the app is created, for code that has no Context at hand.
 */
public final class AppContext {

    /**
     * 3 while a video plays, -1 once playback stops.
     */
    public static int playStatus;

    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * True while a video plays.
     */
    public static boolean isSpecialMode() {
        return playStatus == 3;
    }

    public static boolean isActivityAlive(Activity activity) {
        return AppUtils.isContextAlive(activity);
    }
}
