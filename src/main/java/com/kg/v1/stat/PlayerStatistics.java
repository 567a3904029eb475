/*
 * A singleton that gathers timings and counters for one play, from markPlayStart (which clears
 * them) until flush. The player calls the record and mark methods as the core reports events.
 * recordPlay takes a snapshot of that state together with the values its caller passes and keeps
 * it as a pending map. flush then sends that map as one "play" event and closes the current played
 * span. No field is synchronized or volatile.
 */
package com.kg.v1.stat;

import android.os.SystemClock;

import com.kg.v1.player.model.PlayRequest;

import java.util.HashMap;
import java.util.Map;

import video.base.sdk.player.core.StatListener;
import video.perfection.com.playermodule.launcher.PlayerLauncher;

/**
 * Statistics of the current playback: when it started and became ready, buffering, retries, the
 * player core's events and errors. Each finished (or failed) play is sent as one "play" event to
 * the host's {@link StatListener}.
 */
public class PlayerStatistics {

    private static final PlayerStatistics INSTANCE = new PlayerStatistics();

    private PlayRequest currentRequest;
    /**
     * startAt, readyAt and resumedAt hold SystemClock.elapsedRealtime() readings, and 0 means no
     * reading yet. recordPrepared and recordResume use that 0 to keep only the first reading.
     */
    private long startAt;
    private long readyAt;
    private long resumedAt;
    /**
     * Milliseconds of spans that flush has already closed. getPlayDuration adds the span that is
     * still open.
     */
    private long playedMs;
    private int retries;
    private int bufferings;
    private int errorCode;
    private int sourceType;
    private boolean fallback;
    private String serverIp;
    /**
     * The core's event codes, each followed by ';'. For example, recordEvent(3) and then
     * recordEvent("x") gives "3;x;".
     */
    private final StringBuilder events = new StringBuilder();
    /**
     * The map built by recordPlay and not yet sent. A second recordPlay before flush replaces it.
     */
    private Map<String, String> pending;

    public static PlayerStatistics getInstance() {
        return INSTANCE;
    }

    private PlayerStatistics() {
    }

    public void setCurrentRequest(PlayRequest request) {
        currentRequest = request;
    }

    public String getCurrentVideoId() {
        return currentRequest != null ? currentRequest.getVideoId() : null;
    }

    /**
     * Starts a new play by clearing every counter, time and event, playedMs included.
     * currentRequest and a pending map are left as they are.
     */
    public void markPlayStart() {
        startAt = SystemClock.elapsedRealtime();
        readyAt = resumedAt = playedMs = 0;
        retries = bufferings = errorCode = sourceType = 0;
        fallback = false;
        serverIp = null;
        events.setLength(0);
    }

    public void markRetry() {
        retries++;
    }

    /**
     * Only the first call after markPlayStart counts, so load_ms measures the time to the first
     * ready, not to later ones.
     */
    public void recordPrepared() {
        if (readyAt == 0) {
            readyAt = SystemClock.elapsedRealtime();
        }
    }

    public void markReady() {
        recordPrepared();
        recordResume();
    }

    public void recordResume() {
        if (resumedAt == 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Counts only entries into buffering. The calls with false that end a buffering are ignored.
     */
    public void recordBuffering(boolean buffering) {
        if (buffering) {
            bufferings++;
        }
    }

    /**
     * Shares errorCode with recordCode, so whichever of the two runs last wins.
     */
    public void reportError(int code) {
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void recordFallback() {
        fallback = true;
    }

    public void recordServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void recordEvent(String event) {
        events.append(event).append(';');
    }

    public void recordEvent(int event) {
        recordEvent(String.valueOf(event));
    }

    /** The source the core reports: 1 local, 2 pre-loaded, else online. */
    public void recordSource(String source) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both give 0.
            sourceType = Integer.parseInt(source);
        } catch (NumberFormatException e) {
            sourceType = 0;
        }
    }

    public void recordCode(int code) {
        errorCode = code;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean hasPreCache() {
        return sourceType == 2;
    }

    /** Milliseconds played since the playback was last resumed, plus what came before. */
    public long getPlayDuration() {
        // For example, with playedMs 4000 and a resume 1500 ms ago, the result is 5500. Once flush
        // has closed the span and resumedAt is 0, the result is playedMs alone.
        return playedMs + (resumedAt > 0 ? SystemClock.elapsedRealtime() - resumedAt : 0);
    }

    /**
     * Nothing is sent here; the map only becomes pending until flush. retry is the larger of the
     * caller's count and the markRetry count. load_ms is readyAt minus startAt, or -1 when either
     * is missing; a start at 10000 and ready at 10350 give 350. A null request or id gives an
     * empty video_id.
     */
    public void recordPlay(PlayRequest request, boolean played, int positionMs, int durationMs, int state,
                           int alternative, String videoUrl, int retryCount, int decodeType, int playCount,
                           int playFrom, int source) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", request != null && request.getVideoId() != null ? request.getVideoId() : "");
        params.put("played", played ? "1" : "0");
        params.put("position", String.valueOf(positionMs));
        params.put("duration", String.valueOf(durationMs));
        params.put("state", String.valueOf(state));
        params.put("alternative", String.valueOf(alternative));
        params.put("video_url", videoUrl != null ? videoUrl : "");
        params.put("retry", String.valueOf(Math.max(retryCount, retries)));
        params.put("decode_type", String.valueOf(decodeType));
        params.put("play_count", String.valueOf(playCount));
        params.put("from", String.valueOf(playFrom));
        params.put("source", String.valueOf(source));
        params.put("load_ms", String.valueOf(readyAt > 0 && startAt > 0 ? readyAt - startAt : -1));
        params.put("buffering", String.valueOf(bufferings));
        params.put("fallback", fallback ? "1" : "0");
        params.put("events", events.toString());
        pending = params;
    }

    /** Sends the play recorded last, once. */
    public void flush() {
        // pending is cleared even when no listener is set, so a play recorded then is never sent.
        // For the span, a resume at 20000 flushed at 26000 adds 6000 to playedMs and sets
        // resumedAt to 0. A second flush therefore sends nothing and adds no time, and the next
        // recordResume opens a new span.
        StatListener listener = PlayerLauncher.getInstance().getStatListener();
        if (pending != null && listener != null) {
            listener.onReport("play", pending);
        }
        pending = null;
        if (resumedAt > 0) {
            playedMs += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = 0;
        }
    }
}
