/*
 * Declares one string-keyed channel for player events. A caller passes an event name, two int
 * arguments and an optional Message, and gets a Message back. The string constants are the event
 * names it uses.
 */
package com.daldevik.module.primaryplayer;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PlayerEventChannel {

    Message onPlayerEventSimpleChannel(@NonNull String event, int arg1, int arg2, @Nullable Message additional);

    /**
     * Source-only annotation with no members; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EventName {
    }

    /**
     * Playback lifecycle names come first, followed by progress and tip names, then the
     * user-action names prefixed EVENT_.
     */
    String ON_COMPLETE = "onComplete";
    String ON_PREPARE = "onPrepare";
    String ON_ERROR = "onError";

    String ON_START = "onStart";
    String ON_PAUSE = "onPause";
    String ON_BUFFER = "onBuffer";
    String ON_REPEAT_PLAY = "onRepeatPlay";
    String ON_PLAY_PROGRESS_CHANGE = "onPlayProgressChange";
    String ON_CAN_AUTO_PRECACHE_NEXT = "onCanAutoPreCacheNextVideo";

    String ON_PLAYER_TIP_SHOW = "onPlayerTipLayerShow";

    String EVENT_BACK = "Back";
    String EVENT_TOGGLE_SCREEN = "ToggleScreen";
    String EVENT_DOUBLE_CLICK = "doubleClick";
    String EVENT_UI_SHOW_OR_HIDE = "playerUiShowOrHide";
    String EVENT_STOP_PLAY = "StopPlay";
    String EVENT_RE_PLAY = "RePlay";
}
