package video.perfection.com.playermodule.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldevik.simpleplayer.FriendsPlayerActivitySimple;

import lab.com.commonview.transition.TransitionOptions;
import lab.com.commonview.transition.TransitionStarter;
import video.base.sdk.player.core.StatListener;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.playermodule.callback.PlayerInvoker;

/**
 * The player module's way to the host app: the host registers its {@link PlayerInvoker} and its
 * {@link StatListener} at start; the module asks them for the user, opens the host's pages and
 * reports its statistics through them.
 */
public class PlayerLauncher {

    private static final PlayerLauncher INSTANCE = new PlayerLauncher();

    private PlayerInvoker invoker;
    private StatListener statListener;

    public static PlayerLauncher getInstance() {
        return INSTANCE;
    }

    private PlayerLauncher() {
    }

    public void setInvoker(PlayerInvoker invoker) {
        this.invoker = invoker;
    }

    public void setStatListener(StatListener statListener) {
        this.statListener = statListener;
    }

    public StatListener getStatListener() {
        return statListener;
    }

    /** Opens one video full screen, growing from the anchor view. */
    public static void launch(Activity activity, PerfectVideo video, View anchor, Bundle params) {
        Intent intent = new Intent(activity, FriendsPlayerActivitySimple.class);
        intent.putExtra(PerfectVideo.PARAMS_MEDIAITEM, video);
        if (params != null) {
            intent.putExtras(params);
        }
        TransitionOptions options = anchor != null
                ? TransitionOptions.create(anchor, 0, 0, anchor.getMeasuredWidth(), anchor.getMeasuredHeight()) : null;
        TransitionStarter.startActivity(activity, intent, options != null ? options.toBundle() : null);
    }

    /** The signed-in user, or null. */
    public UserInfo getUserInfo() {
        Object user = invoker != null ? invoker.invoke(1) : null;
        return user instanceof UserInfo ? (UserInfo) user : null;
    }

    /** Opens the home of the user. */
    public void launch(Activity activity, String userId, String videoId, String contentId) {
        if (invoker != null) {
            invoker.openPgcHome(activity, userId, videoId, contentId);
        }
    }

    /** A player opened from outside the app goes to the main screen when it closes. */
    public void onPlayerExit(Activity activity) {
        if (invoker != null) {
            invoker.openMain(activity);
        }
    }

    public void openPushPage(Activity activity) {
        onPlayerExit(activity);
    }

    /** Opens the recommended users to follow. */
    public void openDiscover(Activity activity) {
        if (invoker != null) {
            invoker.openFollow(activity);
        }
    }

    /** Reports that the user wants fewer videos like this one, for the reason given. */
    public void submitFeedback(Activity activity, String videoId, String contentId, int source, String reason) {
        if (invoker != null) {
            invoker.invoke(2, activity, videoId, contentId, source, reason);
        }
    }
}
