/*
 * Each public method turns one feed action into an event name and hands it to the stat listener
 * that PlayerLauncher holds when the call is made. The on/off actions (follow, favourite, mute)
 * also pass a "state" parameter of "1" or "0". Nothing is queued or retried, so an event raised
 * while no listener is set is dropped.
 */
package com.kg.v1.stat;

import java.util.HashMap;
import java.util.Map;

import video.base.sdk.player.core.StatListener;
import video.perfection.com.playermodule.launcher.PlayerLauncher;

/**
 * The user's actions on feed videos (card clicks, follows, favourites, comment opens, mute), sent
 * to the host's {@link StatListener}.
 */
public class FollowStatsManager {

    private static final FollowStatsManager INSTANCE = new FollowStatsManager();

    public static FollowStatsManager getInstance() {
        return INSTANCE;
    }

    private FollowStatsManager() {
    }

    public void recordClick() {
        report("feed_click", null);
    }

    public void reportFollow(boolean follow) {
        report("feed_follow", state(follow));
    }

    public void reportFavorite(boolean favorite) {
        report("feed_favorite", state(favorite));
    }

    public void reportCommentOpen() {
        report("feed_comment_open", null);
    }

    public void onMuteChanged(boolean mute) {
        report("feed_mute", state(mute));
    }

    /**
     * A new map is built on every call, so reports never share one parameter map.
     */
    private static Map<String, String> state(boolean on) {
        Map<String, String> params = new HashMap<>();
        params.put("state", on ? "1" : "0");
        return params;
    }

    /**
     * The listener is looked up on every report rather than cached, so one set or replaced later
     * is used from then on. Click and comment-open events pass null instead of a parameter map.
     */
    private void report(String event, Map<String, String> params) {
        StatListener listener = PlayerLauncher.getInstance().getStatListener();
        if (listener != null) {
            listener.onReport(event, params);
        }
    }
}
