/*
 * Builds an alert from the "errorMsg" argument whose single button dismisses the dialog and then
 * finishes the hosting activity.
 */
package tv.yixia.bobo.livekit.player.xiaozhibo.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells the viewer why the room cannot be played (argument "errorMsg"); its button closes the
 * screen.
 */
public class ErrorDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the message falls back to an empty string, so the dialog still shows,
        // with only its button.
        String message = getArguments() == null ? "" : getArguments().getString("errorMsg");
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The fragment may already be detached when the button is pressed, and
                        // then there is no activity to finish.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
    }
}
