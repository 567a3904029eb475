/*
 * Builds a PlayTask for a judged play mode, or returns null when no mode was judged.
 */
package com.daldevik.player;

import android.content.Context;

import com.daldevik.player.task.PlayTask;

public class PlayTaskFactory {

    private PlayTaskFactory() {
    }

    public static PlayTask create(Context context, PlayMode mode, TaskCallback callback, boolean earlyStart) {
        return mode == null ? null : new PlayTask(context, mode, callback);
    }
}
