package video.perfection.com.playermodule.lifecycle;

import android.app.Activity;

/**
 * A screen the player module keeps track of: the user whose page or videos it shows and its type
 * (1 a user's video list, 2 the own home, 3 a single video).
 */
public interface ActivityHost {

    Activity getHostActivity();

    /** Named apart from the framework's hidden ContextWrapper.getUserId(). */
    String getHostUserId();

    int getPageType();
}
