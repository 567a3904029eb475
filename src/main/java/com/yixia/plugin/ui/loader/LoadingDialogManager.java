package com.yixia.plugin.ui.loader;

import android.app.Activity;

import yixia.lib.core.util.AppContext;

/**
 * Keeps at most one loading dialog, shared by every caller.
 */
public class LoadingDialogManager {
    private LoadingDialog dialog;

    public static LoadingDialogManager getInstance() {
        return LoadingDialogManager.InstanceHolder.instance;
    }

    /**
     * Does nothing for a dead activity. An existing dialog that is no longer showing is kept, and
     * no new one is created.
     */
    public void show(Activity activity) {
        if (AppContext.isActivityAlive(activity)) {
            if (this.dialog == null) {
                this.dialog = new LoadingDialog(activity);
                this.dialog.show();
            } else if (this.dialog.isShowing()) {
                this.dialog.show();
            }
        }

    }

    public void dismiss(Activity activity) {
        // The reference is cleared only when the dialog was showing and has been dismissed.
        if (AppContext.isActivityAlive(activity) && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }

    private static class InstanceHolder {
        private static final LoadingDialogManager instance = new LoadingDialogManager();
    }
}
