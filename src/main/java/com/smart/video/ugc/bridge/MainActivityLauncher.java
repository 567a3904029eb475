/*
 * Handles action 1 by opening the main activity from the Activity passed as the first argument,
 * clearing any activities above it, and finishing the caller. Other actions, or a missing or
 * non-Activity first argument, do nothing, and null is always returned.
 */
package com.smart.video.ugc.bridge;

import android.app.Activity;
import android.content.Intent;

import com.lab.ugcmodule.entry.EntryConstants;
import com.smart.video.MainActivity;

public class MainActivityLauncher implements EntryConstants {
    @Override
    public Object handleAction(int what, Object... objects) {
        switch (what) {
            case 1:
                if (objects != null && objects.length > 0) {
                    if (objects[0] instanceof Activity) {
                        Activity activity = (Activity) objects[0];
                        Intent intent = new Intent(activity, MainActivity.class);
                        // CLEAR_TOP removes the activities above an existing main activity in the
                        // task instead of stacking a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        // The caller is finished after the start call, so it leaves the stack
                        // whether or not it sat above the main activity.
                        activity.finish();
                    }
                }
                break;
        }
        return null;
    }
}
