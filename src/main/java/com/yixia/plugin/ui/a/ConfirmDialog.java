/*
 * Shows a centered dialog with a message and two buttons, and passes button taps to an optional
 * listener. A tap never closes the dialog by itself, so the listener must dismiss it. The empty
 * back-key handler means pressing back does nothing.
 */
package com.yixia.plugin.ui.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yixia.plugin.tools.shoot.ViewAttributeUtil;
import com.yixia.plugin.ui.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView reasonText;
    private ConfirmDialog.ConfirmListener listener;

    /**
     * The texts are set right after setContentView, so the layout must contain all three ids; a
     * missing id leaves a null view that fails at setText.
     */
    public ConfirmDialog(Context context, String reason, String positiveButton, String negativeButton) {
        super(context, Gravity.CENTER, 0.0F, BaseDialog.Orientation.VERTICLE);
        this.setContentView(R.layout.plugin_layout_custiom_dialog);
        this.confirmButton = (TextView) this.findViewById(R.id.btn_confirm);
        this.cancelButton = (TextView) this.findViewById(R.id.btn_cancel);
        this.reasonText = (TextView) this.findViewById(R.id.describe_reason);
        this.confirmButton.setText(positiveButton);
        this.cancelButton.setText(negativeButton);
        this.reasonText.setText(reason);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public void setListener(ConfirmDialog.ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        ViewAttributeUtil.applyDialogStyle(this, android.R.id.content, true);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Ids other than the two buttons are ignored. Without a listener a tap does nothing and the
     * dialog stays open.
     */
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_confirm) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        } else if (i == R.id.btn_cancel) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
