/*
 * A bottom input dialog that sends a chat comment to an IM group. The caller sets the group id,
 * and optionally a callback, before showing it. onActivityCreated sizes the window and raises the
 * soft keyboard. A tap on the post button sends the text through CommonIMManager, hides the
 * keyboard, reports the text to the callback and clears the field.
 */
package tv.yixia.bobo.livekit.fragment;

import video.util.ViewUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.simplelive.im.CommonIMManager;
import tv.yixia.bobo.livekit.util.Utils;

public class PostCommentFragment extends BaseDialogFragment {
    private static final String TAG = "PostCommentFragment";
    /**
     * "-1" marks that setGroupId was never called; posting non-empty text while it holds "-1"
     * throws IllegalArgumentException.
     */
    private String currentGroupId = "-1";
    @BindView(R2.id.id_content_editText)
    EditText mContentEditText;
    private SendOneMessageCallback mSendOneMessageCallback;

    public void showFragment(FragmentManager fragment) {
        show(fragment, TAG);
    }

    public void setSendOneMessageCallback(
            SendOneMessageCallback sendOneMessageCallback) {
        this.mSendOneMessageCallback = sendOneMessageCallback;
    }

    public void setGroupId(String currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_bb_post_comment_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6F;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window height is fixed to the pixel value ViewUtils.dpToPx returns for 50 dp, rather
        // than following the content.
        lp.height = (int) ViewUtils.dpToPx(getActivity(), 50.0F);
        dialogWindow.setAttributes(lp);
        // The keyboard request passes a 100 ms delay, after the window attributes above are set.
        Utils.delayShowSoftInputFromWindow(mContentEditText, 100L);
    }

    @OnClick(R2.id.id_post_comment_textView)
    public void onPostContentEvent(View view) {
        // Empty text does nothing: no send, no callback, no clearing. Only zero length counts as
        // empty, so text of spaces alone is sent.
        if (!TextUtils.isEmpty(mContentEditText.getText())) {
            if ("-1".equals(currentGroupId))
                throw new IllegalArgumentException();
            // The message is sent with type "USERCHAT" to the current group id.
            CommonIMManager.getInstance().sendOneMessageByIMService("USERCHAT",
                    mContentEditText.getText().toString(),
                    currentGroupId);
            Utils.hideSoftInputFromWindow(mContentEditText);
            if (mSendOneMessageCallback != null) {
                // The text is read again before setText("") below, so the callback gets the same
                // text that was sent.
                mSendOneMessageCallback.contentMsgCallback(mContentEditText.getText().toString());
            }
            mContentEditText.setText("");
        }
    }

    public interface SendOneMessageCallback {
        void contentMsgCallback(String message);
    }
}
