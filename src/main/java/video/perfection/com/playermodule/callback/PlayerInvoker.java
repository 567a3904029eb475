package video.perfection.com.playermodule.callback;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * What the player module asks of the host app.
 */
public interface PlayerInvoker {

    /** Action 1: the signed-in user's info; action 2: report a "recommend less" dislike. */
    Object invoke(int action, Object... args);

    void openPgcHome(@NonNull Activity activity, @NonNull String userId, String videoId, String contentId);

    void openMain(@NonNull Activity activity);

    void openFollow(@NonNull Activity activity);
}
