package video.perfection.com.playermodule.comment;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import video.perfection.com.playermodule.R;

/**
 * The comment input at the bottom of a player screen: a text field and a send button. Send hands
 * the text to the {@link Callback}; the dialog closes when the callback says so.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

    protected final EditText input;
    protected final Button send;
    private Callback callback;
    private boolean autoShowKeyboard;
    private boolean sent;
    protected int addType = 1;

    public CommentDialog(Activity activity, boolean fullScreen) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundResource(R.color.white);
        input = new EditText(activity);
        input.setId(R.id.player_module_comment_input);
        input.setHint(R.string.player_module_comment_hint);
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        send = new Button(activity);
        send.setId(R.id.player_module_comment_send);
        send.setText(R.string.player_module_comment_send);
        send.setOnClickListener(this);
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                onDismissed(sent);
                sent = false;
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setAutoShowKeyboard(boolean autoShowKeyboard) {
        this.autoShowKeyboard = autoShowKeyboard;
    }

    /** The cover of the video being commented on; the type of what is added (1: a comment). */
    public void setVideoInfo(String coverUrl, String musicId, int addType) {
        this.addType = addType;
        if (callback != null) {
            callback.onAlbumCover(coverUrl);
        }
    }

    @Override
    public void show() {
        super.show();
        send.setEnabled(true);
        if (autoShowKeyboard && getWindow() != null) {
            input.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        if (callback != null) {
            callback.onShow();
        }
    }

    public void clearInput() {
        input.setText("");
    }

    /** The post failed: the text stays and can be sent again. */
    public void onSendFailed() {
        send.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        send.setEnabled(false);
        if (onSendText(text, addType)) {
            sent = true;
            dismiss();
        }
    }

    /** Hands the text on; true closes the dialog. */
    protected boolean onSendText(String text, int type) {
        return callback == null || callback.onSend(text, type);
    }

    /** The dialog closed; sent tells whether it closed by sending. */
    protected void onDismissed(boolean sent) {
        if (callback != null) {
            callback.onDismiss(sent);
        }
    }

    public interface Callback {
        /** Returns whether the dialog may close. */
        boolean onSend(String commentContent, int addType);

        void onDismiss(boolean sent);

        void onAlbumCover(String albumCover);

        void onShow();
    }
}
