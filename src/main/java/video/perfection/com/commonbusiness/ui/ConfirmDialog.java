/*
 * Builds AlertDialogs, shows them at once and returns them, so a caller can dismiss them later.
 * The title of each message dialog is also added only when its text is non-empty. The three-button
 * form also sets cancelability and the cancel and dismiss listeners. The candy overload inflates
 * its own layout and wires its take button to a View listener, not to a dialog button. create
 * reads the settings the nested Builder gathers and shows a fixed confirm and cancel pair.
 */
package video.perfection.com.commonbusiness.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bit.yk.R;

/**
 * The app's confirm dialogs: a message with up to three buttons, and the candy red-packet dialog.
 * An empty button text leaves that button out.
 */
public class ConfirmDialog {

    /**
     * A message with a positive and a negative button; shown at once.
     */
    public static Dialog show(Context context, String message, String positive, String negative,
                              DialogInterface.OnClickListener positiveListener,
                              DialogInterface.OnClickListener negativeListener) {
        // Passes a null title, which the empty check in the main overload skips, so no title is
        // set.
        return show(context, null, message, positive, negative, positiveListener, negativeListener);
    }

    public static Dialog show(Context context, String title, String message, String positive, String negative,
                              DialogInterface.OnClickListener positiveListener,
                              DialogInterface.OnClickListener negativeListener) {
        // The message is set whatever its value; only the title and the buttons depend on their
        // text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // A button with text but a null listener still shows, and AlertDialog closes the dialog on
        // its click either way.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        // Creates and shows the dialog in one call and returns the shown dialog.
        return builder.show();
    }

    /**
     * Three buttons: neutral (typically cancel), negative and positive, each with its listener.
     */
    public static Dialog showThreeButtonDialog(Activity activity, String title, String message, String neutral,
                                               String negative, String positive,
                                               DialogInterface.OnClickListener neutralListener,
                                               DialogInterface.OnClickListener negativeListener,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnCancelListener cancelListener,
                                               DialogInterface.OnDismissListener dismissListener,
                                               boolean cancelable) {
        // The listeners go on the builder before show, so they attach to the dialog it creates.
        // With cancelable false, the back key does not cancel, so cancelListener is not called
        // from it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .setOnDismissListener(dismissListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // AlertDialog places its buttons by role, not by the order of these calls, so this order
        // only decides which roles exist.
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, neutralListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        return builder.show();
    }

    /**
     * The candy red packet of a video: who sends it, how much, and a button to take it.
     */
    public static Dialog show(Context context, String amount, String authorName, View.OnClickListener takeListener) {
        // A null author becomes an empty string before formatting, so the format argument is never
        // null.
        View content = LayoutInflater.from(context).inflate(R.layout.common_candy_dialog, null);
        ((TextView) content.findViewById(R.id.common_candy_dialog_author)).setText(
                context.getString(R.string.common_candy_dialog_from, authorName == null ? "" : authorName));
        ((TextView) content.findViewById(R.id.common_candy_dialog_amount)).setText(amount);
        // The take button knows nothing of the dialog, so a listener that should close it needs
        // the returned dialog.
        content.findViewById(R.id.common_candy_dialog_take).setOnClickListener(takeListener);
        // Calls create and then show rather than builder.show(); the result is the same, the shown
        // dialog.
        Dialog dialog = new AlertDialog.Builder(context).setView(content).create();
        dialog.show();
        return dialog;
    }

    /**
     * Builds and shows the dialog the builder describes.
     */
    public static Dialog create(Builder builder) {
        // The button labels are fixed string resources; only the listeners and cancelability come
        // from the builder.
        return new AlertDialog.Builder(builder.activity)
                .setCancelable(builder.cancelable)
                .setPositiveButton(R.string.common_dialog_confirm, builder.positiveListener)
                .setNegativeButton(R.string.common_dialog_cancel, builder.negativeListener)
                .setOnCancelListener(builder.cancelListener)
                .show();
    }

    /**
     * Collects the settings that create reads. It shows nothing itself, and each setter returns
     * the builder for chaining.
     */
    public static class Builder {
        private final Activity activity;
        /**
         * Defaults to true, so the back key cancels the dialog and calls cancelListener unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }
    }
}
