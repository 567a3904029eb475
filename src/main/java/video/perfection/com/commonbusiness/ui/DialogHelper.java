package video.perfection.com.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bit.yk.R;

/**
 * The waiting dialog shown while a request or a job runs.
 */
public class DialogHelper {

    private static final DialogHelper INSTANCE = new DialogHelper();

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a spinner with the message (none when empty); the dialog is returned for dismissal.
     * Nothing is shown for a finishing activity.
     */
    public Dialog showLoading(Activity activity, String message, boolean cancelable) {
        Dialog dialog = new Dialog(activity, R.style.CommonLoadingDialog);
        View content = LayoutInflater.from(activity).inflate(R.layout.common_loading_dialog, null);
        TextView messageTxt = (TextView) content.findViewById(R.id.common_loading_dialog_txt);
        messageTxt.setText(message);
        messageTxt.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
