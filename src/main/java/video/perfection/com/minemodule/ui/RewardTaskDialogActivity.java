/*
 * Shows a reward-task popup whose text comes from an HTML string resource, and logs analytics when
 * it appears and when it is dismissed. Every exit path calls the overridden finish(), so the same
 * exit animation always plays.
 */
package video.perfection.com.minemodule.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bit.yk.R;

import video.perfection.com.commonbusiness.base.BaseRxActivity;
import video.perfection.com.commonbusiness.stat.Analytics;

public class RewardTaskDialogActivity extends BaseRxActivity {

  @BindView(R.id.reward_task_dialog_description) TextView rewardTaskDialogDescription;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mine_reward_task_dialog_ui);
    ButterKnife.bind(this);
    Analytics.onEvent("kdmoney_popup_show");
    // On Android N and later the two-argument Html.fromHtml is used, because the one-argument form
    // is deprecated there; older releases only have the one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      rewardTaskDialogDescription.setText(Html.fromHtml(
          getResources().getString(R.string.mine_reward_task_dialog_description),
          Html.FROM_HTML_MODE_COMPACT));
    } else {
      rewardTaskDialogDescription.setText(Html.fromHtml(
          getResources().getString(R.string.mine_reward_task_dialog_description)));
    }
  }

  @OnClick(R.id.iv_nav_close_page) void closeLoginPage() {
    finish();
    Analytics.onEvent("kdmoney_popup_close");
  }

  /**
   * Back does the same as the close icon, so both log the close event; the reward button below
   * finishes without logging it.
   */
  @Override public void onBackPressed() {
    finish();
    Analytics.onEvent("kdmoney_popup_close");
  }

  @OnClick(R.id.btn_reward_task) void clickRewardTaskBtn() {
    finish();
  }

  @Override public void finish() {
    super.finish();
    // Passing 0 as the enter animation means the screen underneath gets no animation, while this
    // screen plays bottom_exit.
    overridePendingTransition(0, R.anim.bottom_exit);
  }
}
