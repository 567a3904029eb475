package com.kg.v1.stat;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.commonbusiness.stat.Analytics;

/**
 * The user's actions on feed videos: card clicks, follows, favourites, comment opens and mute.
 */
public class FollowStatsManager {

    private static final FollowStatsManager INSTANCE = new FollowStatsManager();

    public static FollowStatsManager getInstance() {
        return INSTANCE;
    }

    private FollowStatsManager() {
    }

    public void recordClick() {
        Analytics.onEvent("feed_click", null);
    }

    public void reportFollow(boolean follow) {
        report("feed_follow", follow);
    }

    public void reportFavorite(boolean favorite) {
        report("feed_favorite", favorite);
    }

    public void reportCommentOpen() {
        Analytics.onEvent("feed_comment_open", null);
    }

    public void onMuteChanged(boolean mute) {
        report("feed_mute", mute);
    }

    private void report(String event, boolean on) {
        Map<String, String> params = new HashMap<>();
        params.put("state", on ? "1" : "0");
        Analytics.onEvent(event, params);
    }
}
