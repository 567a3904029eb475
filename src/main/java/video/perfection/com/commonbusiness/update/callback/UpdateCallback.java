package video.perfection.com.commonbusiness.update.callback;

import android.content.DialogInterface;

/**
 * Follows one update check (UpdateManager.checkUpdate).
 */
public interface UpdateCallback {

    void onUpdateStart();

    /**
     * The check is over: succ when a newer version was offered and the user took it.
     */
    void onUpdateResult(boolean succ);

    void onUpdateError();

    void onDialogDismissed(DialogInterface dialog);
}
