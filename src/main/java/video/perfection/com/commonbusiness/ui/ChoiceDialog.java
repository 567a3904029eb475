package video.perfection.com.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A dialog that picks one of several items.
 */
public class ChoiceDialog {

    private static final ChoiceDialog INSTANCE = new ChoiceDialog();

    public static ChoiceDialog getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the items with the checked one marked; a pick calls the listener with its index and
     * closes the dialog.
     */
    public Dialog show(Activity activity, String title, String[] items, int checked,
                       final DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
