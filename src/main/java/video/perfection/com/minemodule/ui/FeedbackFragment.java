/*
 * Collects a feedback message and a contact string and submits them to the user service. A commit
 * item is added to the navigation bar and starts disabled. The fragment watches both text fields
 * and enables the item only while both are non-empty. A click on the enabled item disables it and
 * shows a loading dialog, then submits the two strings; the request runs on the io scheduler and
 * its result is handled on the main scheduler. On success the fragment shows a toast and presses
 * back 1.5 s later. On an unsuccessful result or an error it shows an error toast, and in every
 * outcome the item is re-enabled for another attempt.
 */
package video.perfection.com.minemodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;

import butterknife.BindView;

import com.bit.yk.R;

import lab.com.commonview.SimpleCommNavUi;
import lab.com.commonview.toast.ToastUtils;

import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.DialogHelper;

public class FeedbackFragment extends CommonActivityFragment
        implements TextWatcher, View.OnClickListener {
    @BindView(R.id.nf)
    EditText mFeedbackContentTxt;
    @BindView(R.id.ng)
    EditText mFeedbackContact;

    /**
     * The commit item in the navigation bar. Its enabled state doubles as the gate for both input
     * validity and an in-flight request.
     */
    TextView commitTxt;
    private DialogHelper progressDialogHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onRootViewCreated(View rootView) {
        // This fragment is registered as the click listener of the inflated nav item, so onClick
        // below handles only the commit action.
        commitTxt = (TextView) navUi.addRightItem(getContext(), video.perfection.com.minemodule.R.layout.common_nav_more_txt_item,
                this).findViewById(video.perfection.com.minemodule.R.id.nav_item_more_txt);
        commitTxt.setVisibility(View.VISIBLE);
        commitTxt.setText(video.perfection.com.minemodule.R.string.setting_feedback_commit);
        // Both fields start empty, so the item starts disabled until afterTextChanged sees text in
        // both.
        commitTxt.setEnabled(false);
        // Both fields share one watcher, so a change in either rechecks both.
        mFeedbackContentTxt.addTextChangedListener(this);
        mFeedbackContact.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks while disabled are ignored. Disabling at once means a second tap during the
        // request cannot submit twice.
        if (commitTxt.isEnabled()) {
            Analytics.onEvent("feedback_send");
            commitTxt.setEnabled(false);
            final String txt = mFeedbackContentTxt.getText().toString();
            final String contact = mFeedbackContact.getText().toString();
            if (progressDialogHelper == null) {
                progressDialogHelper = DialogHelper.getInstance();
            }
            // One DialogHelper is reused across submissions.
            final Dialog dialog = progressDialogHelper.showLoading(getActivity(), "", false);
            // The contact is passed through ClipboardUtils.encodeContact before sending; the
            // message goes as typed. The subscription is registered through addRxDestroy.
            addRxDestroy(ApiServiceManager.getInstance().getUserService().submitFeedback(txt, ClipboardUtils.encodeContact(contact)).compose(RxSchedulers.io()).compose(RxSchedulers.main()).subscribe(new io.reactivex.functions.Consumer<ResultDataWrapper>() {
                @Override
                public void accept(@NonNull ResultDataWrapper resultDataWrapper) throws Exception {
                    handleResult(resultDataWrapper);
                }

                public void handleResult(@NonNull final ResultDataWrapper resultDataWrapper) throws Exception {
                    // The item is re-enabled before the result is checked, so a failed submit can
                    // be retried.
                    commitTxt.setEnabled(true);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (resultDataWrapper != null && resultDataWrapper.isSucc()) {
                        final Activity activity = getActivity();
                        // The toast and the delayed back press happen only when the activity is
                        // alive and has a focused view, because the delay is posted on that view.
                        // With no focused view, a successful submit neither toasts nor closes.
                        if (activity != null && !activity.isFinishing() && getActivity().getWindow() != null
                                && getActivity().getCurrentFocus() != null) {
                            ToastUtils.makeText(getActivity(), video.perfection.com.minemodule.R.string.setting_feedback_succ_tip).show();
                            getActivity().getCurrentFocus().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The activity captured before the delay is used, so the back
                                    // press does not depend on getActivity at that later time.
                                    activity.onBackPressed();
                                }
                            }, 1500L);
                        }
                    } else {
                        ToastUtils.makeText(getActivity(), video.perfection.com.minemodule.R.string.setting_feedback_err_tip).show();
                    }
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                // The error path mirrors a failed result: dismiss the dialog, show the error toast
                // and re-enable the item.
                public void handleError(@NonNull Throwable throwable) throws Exception {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.makeText(getActivity(), video.perfection.com.minemodule.R.string.setting_feedback_err_tip).show();
                    commitTxt.setEnabled(true);
                }
            }));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, with content "hi" and an empty contact the item is disabled; once the
        // contact has text it is enabled. Clearing either field disables it again.
        Editable editContent = mFeedbackContentTxt.getText(), editContact = mFeedbackContact.getText();
        if ((editContent != null
                && !TextUtils.isEmpty(editContent.toString())) && (editContact != null
                && !TextUtils.isEmpty(editContact.toString()))) {
            commitTxt.setEnabled(true);
        } else {
            commitTxt.setEnabled(false);
        }
    }

    @Override
    protected void initViews() {
        if (navUi != null) {
            navUi.setTitle(video.perfection.com.minemodule.R.string.mine_setting_feedback);
            // The back listener only records an analytics event.
            navUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    Analytics.onEvent("feedback_back");
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return video.perfection.com.minemodule.R.layout.setting_feedback_fragment_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }
}
