/*
 * Runs a report screen: reasons from a string array become radio buttons, and a commit item in the
 * nav bar sends the chosen reason. The commit item is disabled until a reason is checked and while
 * a request is on its way. The request result drives one of two outcomes: success shows a toast
 * and finishes the activity, failure shows a toast and re-enables commit for another try.
 */
package video.perfection.com.playermodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import lab.com.commonview.toast.ToastUtils;

import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.playermodule.R;

/**
 * The report page (tag 6) of a video (report_page_type 1) or of a comment (2, comment_id): the
 * reasons of the string array repoet_item_array_id as choices; the commit item in the nav bar is
 * enabled once one is chosen and sends the report. The page closes when the report is taken.
 */
public class ReportFragment extends CommonActivityFragment
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup reasonGroup;
    private TextView commitTxt;
    private Bundle args;
    /**
     * The reporting flag is true from the tap on commit until a result or error arrives. It keeps
     * a checked-change during the request from re-enabling commit.
     */
    private boolean reporting;

    @Override
    protected void onRootViewCreated(View rootView) {
        reasonGroup = (RadioGroup) rootView.findViewById(R.id.report_reason_group);
        // A missing arguments bundle becomes an empty one, so every lookup falls back to its
        // default: the reason array pv_report_video_items and page type 1.
        args = getArguments() != null ? getArguments() : new Bundle();
        // One radio button is added per reason, in array order. RadioGroup gives id-less children
        // generated ids when they are added, which is what lets getCheckedRadioButtonId find the
        // choice later.
        for (String reason : getResources().getStringArray(args.getInt("repoet_item_array_id", R.array.pv_report_video_items))) {
            RadioButton item = new RadioButton(getContext());
            item.setText(reason);
            reasonGroup.addView(item);
        }
        reasonGroup.setOnCheckedChangeListener(this);
        commitTxt = (TextView) navUi.addRightItem(getContext(), R.layout.common_nav_more_txt_item, this)
                .findViewById(R.id.nav_item_more_txt);
        commitTxt.setText(R.string.pv_report_commit);
        // Commit stays disabled until onCheckedChanged sees a real checked id.
        commitTxt.setEnabled(false);
    }

    @Override
    protected void initViews() {
        if (navUi != null) {
            navUi.setTitle(R.string.pv_report_video);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // NO_ID arrives when the check is cleared, which disables commit again.
        commitTxt.setEnabled(checkedId != View.NO_ID && !reporting);
    }

    @Override
    public void onClick(View v) {
        // Enabled only while a reason is chosen and no report is on its way.
        if (!commitTxt.isEnabled()) {
            return;
        }
        RadioButton chosen = (RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
        // Commit is disabled and reporting set before the request starts, so a second tap returns
        // at the enabled check instead of sending twice.
        commitTxt.setEnabled(false);
        reporting = true;
        // The request carries the page type (default 1), the report id, the content id, the
        // comment id and the chosen reason's text. Bundle.getString gives null for any id that was
        // not passed.
        addRxDestroy(ApiServiceManager.getInstance().getPlayerService().report(args.getInt("report_page_type", 1),
                args.getString("report_id"), args.getString("content_id"), args.getString("comment_id"),
                chosen.getText().toString())
                .compose(RxSchedulers.<ActionResult>handleResult())
                .compose(RxSchedulers.<ActionResult>applySchedulers())
                .subscribe(new Consumer<ActionResult>() {
                    @Override
                    public void accept(@NonNull ActionResult result) {
                        // Only result code 1 counts as success; any other code takes the failure
                        // path.
                        onReportResult(result.getCode() == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // An error on the request is reported to the user the same way as a
                        // rejected report.
                        onReportResult(false);
                    }
                }));
    }

    private void onReportResult(boolean success) {
        reporting = false;
        // The flag is cleared first, but with no activity (the fragment is detached) no toast is
        // shown and nothing else changes.
        if (getActivity() == null) {
            return;
        }
        ToastUtils.makeText(getActivity(), success ? R.string.pv_report_success : R.string.pv_report_fail).show();
        if (success) {
            getActivity().finish();
        } else {
            // After a failure commit comes back on with the same reason still checked, so one tap
            // retries.
            commitTxt.setEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_report_fragment_ui;
    }
}
