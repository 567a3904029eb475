/*
 * Shows a full-screen dialog with a transparent background that enters and exits with a bottom
 * animation. A tap on any of the listed action views reports that view's id to the registered
 * listener and closes the dialog. The content view is inflated and bound once for each view
 * lifetime and cleared in onDestroyView, while the live-video entry is recolored on every
 * onCreateView according to LivePermissionChecker.
 */
package com.smart.video.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bit.yk.R;
import com.smart.video.common.view.GradientTextView;
import com.smart.video.config.LivePermissionChecker;

public class HomeUserActionFragment extends DialogFragment {

    private Unbinder unbinder;
    View contentView;

    private UserActionListener actionListener;

    @BindView(R.id.jf)
    ImageView mIvLiveVideo;
    @BindView(R.id.jg)
    GradientTextView mTvLiveVideo;

    public HomeUserActionFragment() {
    }

    public static HomeUserActionFragment newInstance() {
        Bundle args = new Bundle();
        HomeUserActionFragment fragment = new HomeUserActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // Set in onStart, by which point the dialog and its window exist.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(com.smart.video.R.style.window_bottom_vertical_enter_exit_anim);
        }

        dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature has to run before the dialog's content is set, and it does here
        // because the returned view is attached afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // contentView is cleared in onDestroyView, so a new view lifetime inflates and binds again
        // instead of reusing unbound views.
        if (contentView == null) {
            contentView = inflater.inflate(com.smart.video.R.layout.dialog_home_user_action_layout, null, false);
            unbinder = ButterKnife.bind(this, contentView);
        }
        boolean permitted = LivePermissionChecker.getInstance().isPermitted();
        // When permitted, the text gets a two-color gradient and the colored icon; otherwise the
        // start and end colors are equal, giving flat text, and the gray icon is used.
        mTvLiveVideo.setStartColor(permitted ? 0xFFFC8A51 : 0xFFAAAAAA);
        mTvLiveVideo.setEndColor(permitted ? 0xFFF51C41 : 0xFFAAAAAA);
        mIvLiveVideo.setImageResource(permitted ? com.smart.video.R.mipmap.ic_live_video
                : com.smart.video.R.mipmap.ic_live_video_gray);
        return contentView;
    }

    /**
     * Runs for each of the four listed ids; the dialog closes even when no listener is set.
     */
    @OnClick({2131755383, 2131755385, 2131755386, 2131755382})
    public void userAction(View view) {
        int id = view.getId();
        if (actionListener != null) {
            actionListener.onActionSelected(id);
        }
        dismiss();
    }

    public void setActionListener(UserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Without this reset, the next onCreateView would return the cached view while its bound
        // fields, nulled by unbind, stayed null.
        contentView = null;
    }

    /**
     * Receives the id of the action view that was tapped, just before the dialog dismisses itself.
     */
    public interface UserActionListener {
        /**
         * select action
         *
         * @param id id of the clicked view
         */
        public void onActionSelected(int id);
    }
}
