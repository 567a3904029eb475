/*
 * Turns app events into log lines. Each helper picks an event key, packs its arguments into a map
 * through params and hands them to onEvent, which writes the name plus the map's text to Logger
 * under one tag. Almost every helper is static. Only the display counter lives on the singleton,
 * so reportDisplayAction and reportAppBackground must be reached through getInstance and share one
 * count for as long as the process lives.
 */
package video.perfection.com.commonbusiness.stat;

import java.util.HashMap;
import java.util.Map;

import yixia.lib.core.util.Logger;

/**
 * The app's statistics: every event is a name with optional parameters and is logged through
 * {@link Logger} (tag "Analytics"). The named helpers build the events of the feeds, comments,
 * follows and login.
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    /**
     * Counts reportDisplayAction calls since the class was loaded; nothing shown resets it, and
     * reportAppBackground only reads it.
     */
    private int displayCount;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Passes a null map, so only the bare event name is logged.
     */
    public static void onEvent(String event) {
        onEvent(event, null);
    }

    public static void onEvent(String event, Map<String, ?> params) {
        // Example: onEvent("volume_state", {type=1}) logs "volume_state {type=1}", while a null or
        // empty map logs just "volume_state" with no trailing space. The text comes from the map's
        // own toString, and a HashMap gives its keys in no fixed order.
        Logger.i(TAG, event + (params == null || params.isEmpty() ? "" : " " + params));
    }

    /**
     * Takes the name and map from StatParams; a null params object throws before anything is
     * logged.
     */
    public static void send(StatParams params) {
        onEvent(params.getEvent(), params.getParams());
    }

    /**
     * The viewer followed (follow true) or unfollowed the user from the page source.
     */
    public static void onFollow(String userId, int source, boolean follow) {
        // Only the follow case uses an EventKeys constant; the unfollow event name is the literal
        // "unfollow", with the same user and source parameters.
        onEvent(follow ? EventKeys.FOLLOW : "unfollow", params(EventKeys.USER_ID, userId, EventKeys.SOURCE, source));
    }

    /**
     * The like of a video changed (favorite true: now liked); doubleClick when done by double tap.
     */
    public static void trackLike(Map<String, ?> video, boolean favorite, boolean doubleClick) {
        // Copies the caller's video map so the added keys do not change it; a null video throws
        // NullPointerException from the HashMap constructor. Video keys equal to EventKeys.OP or
        // double_click are overwritten.
        Map<String, Object> params = new HashMap<String, Object>(video);
        // Booleans are logged as 1 or 0; for example, favorite true with doubleClick false puts 1
        // and 0.
        params.put(EventKeys.OP, favorite ? 1 : 0);
        params.put("double_click", doubleClick ? 1 : 0);
        onEvent(EventKeys.FAVORITE_CLICK, params);
    }

    public static void trackLoginType(int type) {
        onEvent(EventKeys.LOGIN, params(EventKeys.TYPE, type));
    }

    public static void onLogout() {
        onEvent(EventKeys.LOGOUT);
    }

    public static void onSearch(String keyword) {
        onEvent(EventKeys.SEARCH_KEYWORD, params("keyword", keyword));
    }

    public static void recordShare(String shareId) {
        onEvent(EventKeys.SHARE_SUCCESS, params("share_id", shareId));
    }

    public static void reportCrash(String message) {
        onEvent(EventKeys.APP_CRASH, params("message", message));
    }

    public static void reportVolumeState(int state) {
        onEvent("volume_state", params(EventKeys.TYPE, state));
    }

    /**
     * The three view helpers differ only in event key; each logs the user id alone.
     */
    public static void onHomeShown(String userId) {
        onEvent(EventKeys.RECOMMEND_PAGE_VIEW, params(EventKeys.USER_ID, userId));
    }

    public static void reportSquareShow(String userId) {
        onEvent(EventKeys.TAB_RECOMMEND_CLICK, params(EventKeys.USER_ID, userId));
    }

    public static void reportFollowSquareShow(String userId) {
        onEvent(EventKeys.FOLLOW_PAGE_VIEW, params(EventKeys.USER_ID, userId));
    }

    /**
     * The recommend feed was shown for duration (ms).
     */
    public static void reportSquareDuration(long duration) {
        onEvent(EventKeys.TAB_RECOMMEND_EXIT, params(EventKeys.TIME, duration));
    }

    /**
     * The follow feed was shown for duration (ms).
     */
    public static void reportFollowSquareDuration(long duration) {
        onEvent(EventKeys.TAB_FOLLOW_EXIT, params(EventKeys.TIME, duration));
    }

    /**
     * A recommend page load ended: status "0" ok, "1" bad answer, "2" failed; way "1"/"2"/"3" is
     * how it was asked for.
     */
    public static void reportRecommendLoad(String status, long startTime, String way, String impressionId, String info) {
        // The time is the elapsed milliseconds since startTime, so startTime must be a
        // System.currentTimeMillis reading: a start 1500 ms ago logs 1500.
        onEvent(EventKeys.RECOMMEND_FEED, params("status", status, EventKeys.TIME, System.currentTimeMillis() - startTime,
                EventKeys.WAY, way, "impression_id", impressionId, "info", info));
    }

    public static void reportRecommendSuccess(String way) {
        onEvent(EventKeys.RECOMMEND_LOAD_DATA_SUCCESS, params(EventKeys.WAY, way));
    }

    /**
     * The failure and empty helpers log only the text they are given, under reason or body.
     */
    public static void reportRecommendFailure(String reason) {
        onEvent(EventKeys.RECOMMEND_LOAD_DATA_FAIL, params("reason", reason));
    }

    public static void reportRecommendEmpty(String body) {
        onEvent(EventKeys.RECOMMEND_LOAD_DATA_EMPTY, params("body", body));
    }

    public static void reportFollowSuccess(String way) {
        onEvent(EventKeys.FOLLOW_LOAD_DATA_SUCCESS, params(EventKeys.WAY, way));
    }

    public static void reportFollowFailure(String reason) {
        onEvent(EventKeys.FOLLOW_LOAD_DATA_FAIL, params("reason", reason));
    }

    public static void reportFollowEmpty(String body) {
        onEvent(EventKeys.FOLLOW_LOAD_DATA_EMPTY, params("body", body));
    }

    /**
     * A video was shown for displayTime seconds in a feed.
     */
    public static void reportClientShow(String impressionId, String videoId, String contentId, String recType,
                                        String recScore, long displayTime) {
        // Here the TIME key carries displayTime in seconds, while the duration helpers above put
        // milliseconds under the same key.
        onEvent(EventKeys.RECOMMEND_CLIENT_SHOW, params("impression_id", impressionId, EventKeys.VIDEO_ID, videoId,
                EventKeys.CONTENT_ID, contentId, "rec_type", recType, "rec_score", recScore, EventKeys.TIME, displayTime));
    }

    public static void reportInputClick(String videoId, String contentId, int page, String source) {
        onEvent(EventKeys.COMMENT_INPUT_CLICK, params(EventKeys.VIDEO_ID, videoId, EventKeys.CONTENT_ID, contentId,
                EventKeys.PAGE, page, EventKeys.SOURCE, source));
    }

    public static void reportInputCancel(String videoId, String contentId, int page) {
        onEvent(EventKeys.COMMENT_CANCEL, params(EventKeys.VIDEO_ID, videoId, EventKeys.CONTENT_ID, contentId, EventKeys.PAGE, page));
    }

    /**
     * A comment was sent; error is empty when it was stored.
     */
    public static void reportCommentAdded(String videoId, String contentId, String commentId, String error, int page,
                                          String source) {
        onEvent(EventKeys.COMMENT_SUCCESS, params(EventKeys.VIDEO_ID, videoId, EventKeys.CONTENT_ID, contentId,
                EventKeys.COMMENT_ID, commentId, "error", error, EventKeys.PAGE, page, EventKeys.SOURCE, source));
    }

    public static void reportCommentAction(int action, String videoId, String contentId, String commentId) {
        onEvent(EventKeys.COMMENT_CLICK, params(EventKeys.OP, action, EventKeys.VIDEO_ID, videoId,
                EventKeys.CONTENT_ID, contentId, EventKeys.COMMENT_ID, commentId));
    }

    public static void reportCommentCopy(String videoId, String contentId, String commentId) {
        onEvent(EventKeys.COMMENT_COPY, params(EventKeys.VIDEO_ID, videoId, EventKeys.CONTENT_ID, contentId, EventKeys.COMMENT_ID, commentId));
    }

    public static void reportCommentDelete(String videoId, String contentId, String commentId) {
        onEvent(EventKeys.COMMENT_DELETE, params(EventKeys.VIDEO_ID, videoId, EventKeys.CONTENT_ID, contentId, EventKeys.COMMENT_ID, commentId));
    }

    public static void trackDislikeDialogShow(String videoId) {
        onEvent(EventKeys.RECOMMEND_DISLIKE_VIEW_SHOW, params(EventKeys.VIDEO_ID, videoId));
    }

    public static void trackFeedback(String videoId, String via) {
        onEvent(EventKeys.VIDEO_SHARE_CLICK_WAY, params(EventKeys.VIDEO_ID, videoId, EventKeys.WAY, via));
    }

    public static void trackReport(String action) {
        onEvent(EventKeys.REPORT_SEND_CLICK, params(EventKeys.OP, action));
    }

    /**
     * A screen was shown (way says how); counts the shows of this run.
     */
    public void reportDisplayAction(int way) {
        // Incremented before logging, so the first display of a run logs count 1.
        displayCount++;
        onEvent("display", params(EventKeys.WAY, way, "count", displayCount));
    }

    public void reportAppBackground() {
        // Reads the count without resetting it, so later displays keep counting from the same
        // total.
        onEvent("app_background", params("display_count", displayCount));
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Walks the arguments in pairs; an odd trailing key has no value and is dropped, so
        // params("a", 1, "b") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // String.valueOf turns a null key into the text "null", null values are kept, and a
            // later duplicate key replaces the earlier value.
            params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return params;
    }
}
