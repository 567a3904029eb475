/*
 * Takes the playback position on each progress update, detects stalls and fires one-off progress
 * events. updatePosition counts repeated positions to raise and clear a buffering flag for the
 * listener. On every changed position it also checks two thresholds that post EventBus events once
 * per play, guarded by eventPending and playEventPending. reset clears this per-play state. Player
 * info must be set, since both events need the playing video's ids.
 */
package com.kg.v1.monitor;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.daldevik.simpleplayer.PlayDataCenter;

import org.greenrobot.eventbus.EventBus;

import video.perfection.com.commonbusiness.event.PlayProgressEvent;
import video.perfection.com.commonbusiness.event.SecondaryPlayProgressEvent;
import video.perfection.com.commonbusiness.event.YkFccoinAnimEvent;
import video.perfection.com.commonbusiness.user.UserSession;

public class PlaybackBufferChecker {

    private static final String TAG = "BufferChecker";

    private int position = 0;
    private int durationMs;
    private int playType;
    private int sameCount = 0;
    private boolean reached = false;
    private PlayDataCenter playerInfo;

    /**
     * Holds, per video id, how many times the coin event has been posted, capped at 3. It keeps up
     * to 50 ids and is not cleared by reset, so the cap spans replays of the same video.
     */
    private LruCache<String, Integer> countCache = new LruCache<>(50);
    private boolean eventPending = true;
    private boolean playEventPending = true;

    private BufferListener listener;

    public void reset() {
        position = 0;
        sameCount = 0;
        reached = false;
        durationMs = 0;
        playType = 0;
        playerInfo = null;
        eventPending = true;
        playEventPending = true;
    }

    // Returns true while the reported position has not moved since the last call.
    public boolean updatePosition(int newPos) {
        if (position == newPos) {
            sameCount++;
            // Trace from a fresh reset: calls with 5, 5, 5 first move position to 5, then count 1,
            // then count 2, which sets reached and reports buffering once. Later repeats only keep
            // counting, and the next new position reports the end of buffering. Because position
            // starts at 0, a first call with 0 already counts as a repeat.
            if (sameCount == 2) {
                reached = true;
                if (listener != null) {
                    listener.onBufferStateChanged(true);
                }
            }
            return true;
        } else {
            sameCount = 0;
            position = newPos;
            if (reached) {
                reached = false;
                if (listener != null) {
                    listener.onBufferStateChanged(false);
                }
            }
            // Both events are checked only when the position moves, never while it is stalled.
            notifyBufferEvent(newPos);
            notifyPlayEvent(newPos);
        }
        return false;
    }

    public int getPosition() {
        return position;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public boolean isEventPending() {
        return eventPending;
    }

    public void setEventPending(boolean eventPending) {
        this.eventPending = eventPending;
    }

    public boolean isPlayEventPending() {
        return playEventPending;
    }

    public void setPlayEventPending(boolean playEventPending) {
        this.playEventPending = playEventPending;
    }

    public PlayDataCenter getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(PlayDataCenter playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setListener(BufferListener listener) {
        this.listener = listener;
    }

    private void notifyBufferEvent(int position) {
        if (!(playType == 18
                || playType == 19
                || playType == 29)) {
            return;
        }
        String feedId = "";
        if (playerInfo != null && playerInfo.getPlayingVideo() != null) {
            feedId = playerInfo.getPlayingVideo().getVideoId();
        }
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        Integer count = countCache.get(feedId);
        if (count == null) {
            count = 0;
        }
        // Posts at most once per play and three times per video. The bar is half the duration, or
        // 70% once the duration reaches one minute: a 90000 ms video first passes at position
        // 63000. With durationMs still 0, any positive position divides to Infinity and passes.
        if (eventPending && count < 3) {
            float threshold = 0.5f;
            if (durationMs >= 60000) {
                threshold = 0.7f;
            }
            if ((float) position / (float) durationMs >= threshold) {
                eventPending = false;
                count++;
                countCache.put(feedId, count);
                EventBus.getDefault().post(new YkFccoinAnimEvent());
            }
        }
    }

    private void notifyPlayEvent(int position) {
        String feedsId = "";
        if (playerInfo != null && playerInfo.getPlayingVideo() != null) {
            feedsId = playerInfo.getPlayingVideo().getVideoId();
        }
        String publisherId = "";
        if (playerInfo != null && playerInfo.getPlayingVideo() != null) {
            publisherId = playerInfo.getPlayingVideo().getUserId();
        }
        if (TextUtils.isEmpty(feedsId) || TextUtils.isEmpty(publisherId)) {
            return;
        }
        // The play event needs a signed-in user id as well as the video and publisher ids.
        if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            return;
        }
        // Very short clips use a lower bar: a 3000 ms clip passes at 600 (0.2), while a 10000 ms
        // clip passes at 3500 (0.35). Play type 29 gets the secondary event class instead of the
        // normal one.
        float threshold = 0.35f;
        if (durationMs <= 3000) {
            threshold = 0.2f;
        }
        if (playEventPending && (float) position / (float) durationMs >= threshold) {
            playEventPending = false;
            if (playType == 29) {
                EventBus.getDefault().post(new SecondaryPlayProgressEvent(feedsId, publisherId, playType));
            } else {
                EventBus.getDefault().post(new PlayProgressEvent(feedsId, publisherId, playType));
            }
        }
    }

    public interface BufferListener {
        void onBufferStateChanged(boolean buffering);
    }
}
