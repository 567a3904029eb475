/*
 * Shared constants for the player layer: player states, a decode type, aspect modes with their
 * ratio tolerances, start and pause actions, event codes, status codes, bundle keys, timing values
 * and a retry limit. Interface fields are implicitly public, static and final, so each is a
 * compile-time constant.
 */
package com.daldevik.player.playimpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PlayerConstants {

    /**
     * With SOURCE retention the compiler discards this annotation, so it never reaches class
     * files; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RenderHint {
    }

    int NO_VALUE = -1;

    int ZERO_VALUE = 0;

    public static final int PLAYER_STATE_ERROR = 5;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PREPARED = 2;
    public static final int PLAYER_STATE_PLAYING = 3;
    public static final int PLAYER_STATE_PAUSED = 4;

    public static final int DECODE_TYPE_HARD = 2;

    /**
     * aspect ratio scaling mode
     */
    public static final float ASPECT_TOLERANCE_FULL = 0.45f;
    /**
     * Both tolerances are compared with the absolute difference between the surface and video
     * aspect ratios in calculateVideoScale: FULL applies to ASPECT_FULL and HALF to ASPECT_FILL.
     */
    public static final float ASPECT_TOLERANCE_HALF = 0.2f;
    /**
     * ASPECT_ORIGINAL and any other unlisted mode use a tighter 0.1 tolerance, while
     * ASPECT_STRETCH skips the ratio check entirely.
     */
    public static final int ASPECT_ORIGINAL = 0;
    public static final int ASPECT_FULL = 1;
    public static final int ASPECT_FILL = 2;
    public static final int ASPECT_STRETCH = 3;

    public static final int ACTION_START = 1;
    public static final int ACTION_PAUSE = 2;

    public static final int EVENT_PREPARED = 53;
    public static final int EVENT_VIDEO_SIZE = 54;
    public static final int EVENT_SEEK_COMPLETE = 55;
    /**
     * Unlike the other event codes, which run from 51 to 59, buffering uses 3.
     */
    public static final int EVENT_BUFFERING = 3;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 4;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 5;

    public static final String KEY_IS_LOOP = "isLoop";
    public static final String KEY_CHECK_NEED_LOOP = "checkNeedLoop";
    public static final int LOOP_COUNT_THREE = 3;

    int MSG_MASK = 65670;
    /**
     * Evaluates to 600 at compile time.
     */
    int TIMEOUT_MS = 20 * 30;
    int PROGRESS_INTERVAL_MS = 50;
    String KEY_MEDIA_ID = "_mediaId";
    String ACTION_REMOTE_PLAYER = "video.yixia.tv.playcorelib.remotePlayer.ACTION";

    public static final int SPEED_NORMAL = 4;

    public static final int EVENT_INFO = 51;
    public static final int EVENT_ERROR = 52;
    public static final int EVENT_COMPLETION = 56;
    public static final int EVENT_EXTRA = 57;
    public static final int EVENT_RESET = 58;
    public static final int EVENT_RELEASE = 59;

    String KEY_EXTRA_CALLBACK_WHAT = "ExtraCallBackWhat";

    int RETRY_LIMIT = 5;

}
