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
     * Does nothing for a dead activity. An existing dialog that is no longer showing is replaced by
     * a new one.
     */
    public void show(Activity activity) {
        if (AppContext.isActivityAlive(activity)) {
            if (this.dialog == null || !this.dialog.isShowing()) {
                this.dialog = new LoadingDialog(activity);
                this.dialog.show();
            } else if (this.dialog.isShowing()) {
                this.dialog.show();
            }
        }

    }

    public void dismiss(Activity activity) {
        // The dialog is dismissed only when it is showing; the reference is always cleared.
        if (AppContext.isActivityAlive(activity) && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;

    }

    private static class InstanceHolder {
        private static final LoadingDialogManager instance = new LoadingDialogManager();
    }
}
