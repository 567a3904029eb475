package video.perfection.com.playermodule.lifecycle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The open player-module screens, so that one user's video list or own home is not opened a second
 * time on top of itself.
 */
public final class PlayerLifecycle {

    public static final int PAGE_USER_VIDEOS = 1;
    public static final int PAGE_OWN_HOME = 2;

    private static final List<ActivityHost> HOSTS = new ArrayList<>();

    private PlayerLifecycle() {
    }

    public static void register(ActivityHost host) {
        if (!HOSTS.contains(host)) {
            HOSTS.add(host);
        }
    }

    public static void unregister(ActivityHost host) {
        HOSTS.remove(host);
    }

    public static int getActivityCount() {
        return HOSTS.size();
    }

    /** Whether a video list of the user may be opened; always for no user. */
    public static boolean canStart(String userId) {
        return !isOpen(PAGE_USER_VIDEOS, userId);
    }

    /** Whether the user's home may be opened. */
    public static boolean canOpenHome(String userId) {
        return !isOpen(PAGE_OWN_HOME, userId);
    }

    private static boolean isOpen(int pageType, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        for (ActivityHost host : HOSTS) {
            if (host.getPageType() == pageType && TextUtils.equals(host.getHostUserId(), userId)) {
                return true;
            }
        }
        return false;
    }
}
