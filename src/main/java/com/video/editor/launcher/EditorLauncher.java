/*
 * Singleton that opens a project path in EditShortVideoActivity, always flagged as a local video.
 */
package com.video.editor.launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lab.ugcmodule.EditShortVideoActivity;

/**
 * Opens a saved editor project (a draft's video) in the short-video editor.
 */
public final class EditorLauncher {

    private static final EditorLauncher INSTANCE = new EditorLauncher();

    private EditorLauncher() {
    }

    public static EditorLauncher getInstance() {
        return INSTANCE;
    }

    public void openProject(Activity activity, String projectPath) {
        // TextUtils.isEmpty covers both null and "", so neither starts the editor; a null activity
        // is ignored too.
        if (activity == null || TextUtils.isEmpty(projectPath)) {
            return;
        }
        Intent intent = new Intent(activity, EditShortVideoActivity.class);
        intent.putExtra(EditShortVideoActivity.EXTRA_VIDEO_PATH, projectPath);
        intent.putExtra(EditShortVideoActivity.EXTRA_IS_LOCAL_VIDEO, true);
        activity.startActivity(intent);
    }
}
