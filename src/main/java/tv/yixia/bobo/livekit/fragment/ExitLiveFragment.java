/*
 * Small confirmation dialog for leaving a live room. Cancel dismisses it, and confirm asks the
 * hosting activity, treated as a LiveHandlerTask, to run its exit task. The host reference is
 * taken in onAttach and the window is styled in onActivityCreated. Both buttons reach onClick
 * through the generated binding.
 */
package tv.yixia.bobo.livekit.fragment;

import video.util.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.view.LiveHandlerTask;

public class ExitLiveFragment extends BaseDialogFragment {
    private static final String TAG = "ExitLiveFragment";

    private LiveHandlerTask mViewTask;

    public static void showFragment(FragmentManager fragmentManager) {
        new ExitLiveFragment().show(fragmentManager, "ExitLiveFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement LiveHandlerTask, or this cast throws
        // ClassCastException.
        mViewTask = (LiveHandlerTask) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_bb_exit_live_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Transparent background with a 60 percent dim behind; gravity is left at the window
        // default, unlike the bottom-pinned comment list.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        // Fixed 240 by 140 dp size, converted by ViewUtils.dpToPx and truncated to int pixels.
        params.width = (int) ViewUtils.dpToPx(getActivity(), 240f);
        params.height = (int) ViewUtils.dpToPx(getActivity(), 140f);
        window.setAttributes(params);
    }

    @OnClick({R2.id.id_cancel_button, R2.id.id_confirm_button})
    public void onClick(View view) {
        if (view.getId() == R.id.id_cancel_button) {
            // Dismissing this way is allowed even after state has been saved: the transaction is
            // not kept, and nothing is thrown.
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.id_confirm_button) {
            // Confirm does not dismiss this dialog here; it only calls the host's exit task when a
            // host was attached.
            if (mViewTask != null) {
                mViewTask.startExitLiveRoomTask();
            }
        }
    }

}
