/*
 * Shows a bottom-anchored dialog for editing a live stream's title. The user types a title and
 * taps send, and the presenter's result closes the dialog on success. The live id travels in the
 * arguments, the presenter is created once the activity exists, and the keyboard opens on each
 * resume.
 */
package tv.yixia.bobo.livekit.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.presenter.TitleModifyPresenter;
import lab.com.commonview.toast.ToastUtils;

public class LiveModifyTitleDialogFragment extends BaseDialogFragment implements TitleModifyPresenter.TitleModifyView {

    private static final String TAG = "LiveModifyTitleDialogFr";

    @BindView(R.id.live_modify_title_et)
    EditText mEtTitle;
    @BindView(R.id.live_send_title_tv)
    TextView mTvSend;
    @BindView(R.id.live_progressbar)
    ProgressBar mPbLoading;
    private TitleModifyPresenter mPresenter;
    /**
     * The inflated root, reused for as long as the view lifecycle lasts and nulled in
     * onDestroyView.
     */
    private View mView;
    private Unbinder mBind;

    /**
     * Only the live id is passed; sendTitle reads it back under the same key.
     */
    public static LiveModifyTitleDialogFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("key_live_id", liveId);
        LiveModifyTitleDialogFragment fragment = new LiveModifyTitleDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated and bound once per view lifecycle.
        if (null == mView) {
            mView = inflater.inflate(R.layout.live_modify_live_title_layout, null, false);
            mBind = ButterKnife.bind(this, mView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, so a send tap that arrives before this point is dropped by the null check
        // in sendTitle.
        mPresenter = new TitleModifyPresenter(getContext(), getLifecycle(), this);
        Window window = getDialog().getWindow();
        // Same window setup as the gift dialog: transparent background, 0.6 dim behind, bottom
        // gravity, full width and wrapped height.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    @OnClick(R.id.live_send_title_tv)
    public void sendTitle(View view) {
        if (null != mPresenter) {
            // The text is sent exactly as typed, with no trimming or empty check here.
            String title = mEtTitle.getText().toString();
            // onModifyTitleResult hides it again.
            mPbLoading.setVisibility(View.VISIBLE);
            mPresenter.modifyTitle(getArguments().getString("key_live_id"), title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields and the send listener; nulling mView makes the next
        // onCreateView inflate a new layout.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
        mView = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field stays null until binding, so the keyboard is requested only once the edit box
        // exists.
        if (mEtTitle != null) {
            showKeyBoard(mEtTitle);
        }
    }

    /**
     * Returns the fragment so the caller can keep a handle to the shown dialog.
     */
    public static LiveModifyTitleDialogFragment show(String liveId, FragmentManager fragmentManager) {
        LiveModifyTitleDialogFragment fragment = newInstance(liveId);
        fragment.show(fragmentManager, "LiveModifyTitleDialogFr");
        return fragment;
    }

    @Override
    public void onModifyTitleResult(boolean successful, String tip) {
        mPbLoading.setVisibility(View.GONE);
        // The tip argument is not shown; the toast text depends only on success. After a failure
        // the dialog stays open so the user can try again.
        ToastUtils.makeText(getContext(), successful ? "修改成功" : "修改失败").show();
        if (successful) {
            dismiss();
        }
    }
}
