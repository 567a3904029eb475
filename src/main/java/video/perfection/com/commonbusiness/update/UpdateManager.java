/*
 * Checks the server for a newer version of the app and tells the parties involved. One check runs
 * at a time: each call first releases the previous request and dialog, then subscribes to the
 * server call. Every answer or failure goes to each registered UpdateListener. The caller's
 * UpdateCallback gets the start of the check, then either an immediate result or error, or a later
 * result from the dialog's buttons.
 */
package video.perfection.com.commonbusiness.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kg.v1.common.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import lab.com.commonview.toast.ToastUtils;
import video.perfection.com.commonbusiness.R;
import video.perfection.com.commonbusiness.channel.ChannelUtil;
import video.perfection.com.commonbusiness.model.UpdateInfo;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.update.callback.UpdateCallback;

/**
 * The app's update check: asks the server for the newest version and, when it is newer than this
 * one, offers it in a dialog whose confirm button opens the download address.
 */
public class UpdateManager {

    /**
     * One manager for the whole app, so the listeners, the running request and the open dialog are
     * shared by every caller.
     */
    private static final UpdateManager INSTANCE = new UpdateManager();

    private final List<UpdateListener> listeners = new ArrayList<>();
    /**
     * The subscription of the running check; release disposes it so its answer never arrives.
     */
    private Disposable request;
    /**
     * The dialog now offered; set back to null on dismiss or release, which isDialogShowing relies
     * on.
     */
    private Dialog dialog;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(Activity activity, boolean silent, UpdateCallback callback) {
        // A silent check also skips the up-to-date toast, and a non-silent one shows it.
        checkUpdate(activity, silent, !silent, callback);
    }

    /**
     * @param silent        only tells the listeners, shows no dialog
     * @param showLatestTip tells the user, in a toast, that this version is the newest
     */
    public void checkUpdate(final Activity activity, final boolean silent, final boolean showLatestTip,
                            final UpdateCallback callback) {
        if (callback != null) {
            callback.onUpdateStart();
        }
        // Read once and captured for the answer: with 20 here, a server versionCode of 21 is
        // newer, and 20 or 19 counts as latest.
        final int currentCode = DeviceUtils2.getVersionCode(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", currentCode);
        params.put("versionName", DeviceUtils2.getVersionName(activity));
        params.put("channel", ChannelUtil.getChannel(activity));
        // Dropping the previous check before starting this one means an earlier answer cannot open
        // a second dialog.
        release();
        request = ApiServiceManager.getInstance().getCommonService().checkUpdate(params)
                .compose(RxSchedulers.<UpdateInfo>handleResult())
                .compose(RxSchedulers.<UpdateInfo>applySchedulers())
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo info) {
                        // A copy is looped over, so a listener may dispose its registration during
                        // the call without breaking the loop.
                        for (UpdateListener l : new ArrayList<>(listeners)) {
                            l.onSuccess(info);
                        }
                        // Only a newer version with silent false opens the dialog, and its buttons
                        // then report the result. Every other case reports false at once,
                        // including a newer version found silently.
                        if (info.versionCode > currentCode && !silent) {
                            showUpdateDialog(activity, info, callback);
                        } else {
                            if (info.versionCode <= currentCode && showLatestTip) {
                                ToastUtils.makeText(activity, R.string.update_latest_version).show();
                            }
                            if (callback != null) {
                                callback.onUpdateResult(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed or rejected call reaches listeners and callback as an error,
                        // never as a result.
                        for (UpdateListener l : new ArrayList<>(listeners)) {
                            l.onFail();
                        }
                        if (callback != null) {
                            callback.onUpdateError();
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final UpdateInfo info,
                                  final UpdateCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        // The full update text is preferred; the short one is used only when the full one is
        // empty.
        String message = TextUtils.isEmpty(info.updateInfo) ? info.updateInfoSimple : info.updateInfo;
        // A forced update (isForceUpdate 1) passes null for the later button.
        dialog = ConfirmDialog.show(activity, activity.getString(R.string.update_new_version, info.versionName),
                message, activity.getString(R.string.update_now),
                info.isForceUpdate == 1 ? null : activity.getString(R.string.update_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // An empty download address opens nothing, yet the result is still
                        // reported as true.
                        if (!TextUtils.isEmpty(info.downloadUrl)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                        }
                        if (callback != null) {
                            callback.onUpdateResult(true);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onUpdateResult(false);
                        }
                    }
                });
        // A forced update cannot be closed with the back key.
        dialog.setCancelable(info.isForceUpdate != 1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clearing the field here keeps isDialogShowing false after the user closes the
                // dialog.
                dialog = null;
                if (callback != null) {
                    callback.onDialogDismissed(d);
                }
            }
        });
    }

    /**
     * Told of every answer of the server; disposing the returned Disposable stops that.
     */
    public Disposable addUpdateListener(final UpdateListener listener) {
        // Duplicates are kept: adding one listener twice notifies it twice, and each disposal
        // removes one entry.
        listeners.add(listener);
        return Disposables.fromAction(new Action() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Drops a running check and closes its dialog.
     */
    public void release() {
        // Disposing stops the answer of the check, so no listener or callback hears from it.
        if (request != null) {
            request.dispose();
            request = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface UpdateListener {
        void onFail();

        void onSuccess(UpdateInfo info);
    }
}
