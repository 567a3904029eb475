package video.perfection.com.playermodule.comment;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import video.perfection.com.playermodule.R;

/**
 * The comment input of the comment list: a comment on the video, or a reply to the comment of the
 * nickname given (the level tells which).
 */
public class ReplyDialog extends CommentDialog {

    private Listener listener;
    private boolean autoDismiss = true;
    private int level = 1;

    public ReplyDialog(Activity activity, boolean fullScreen) {
        super(activity, fullScreen);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onReplyTextChanged(s.toString());
                }
            }
        });
    }

    public void setReplyListener(Listener listener) {
        this.listener = listener;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** Who is answered (null: the video itself) and at which level. */
    public void setReplyInfo(String pageType, String nickName, int level, boolean fromTop) {
        this.level = level;
        input.setHint(TextUtils.isEmpty(nickName) ? getContext().getString(R.string.player_module_comment_hint)
                : getContext().getString(R.string.player_module_comment_reply_hint, nickName));
    }

    /** A failed post leaves the text so it can be sent again. */
    public void resetSendState() {
        onSendFailed();
    }

    @Override
    protected boolean onSendText(String text, int type) {
        boolean sent = listener != null && listener.sendComment(text, level);
        return sent && autoDismiss;
    }

    @Override
    protected void onDismissed(boolean sent) {
        if (listener != null) {
            if (!sent) {
                listener.onReplyCancel();
            }
            listener.onReplyDismissed(sent);
        }
    }

    public interface Listener {
        /** Returns whether the text was posted. */
        boolean sendComment(String content, int replyLevel);

        void onReplyTextChanged(String content);

        void onReplyDismissed(boolean sent);

        void onReplyCancel();
    }
}
