/*
 * Connects RewardTaskDialogActivity's description TextView and its two click handlers to views in
 * the layout. Lookups fail fast through findRequiredView when an id is absent. unbind() undoes
 * every assignment and may run only once per binding.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import video.perfection.com.minemodule.R;

public class RewardTaskDialogActivity_ViewBinding implements Unbinder {
  private RewardTaskDialogActivity target;

  /**
   * Holds the close-icon view so unbind can detach its listener; the next field does the same for
   * the reward button.
   */
  private View view2131755455;

  private View view2131755454;

  @UiThread public RewardTaskDialogActivity_ViewBinding(RewardTaskDialogActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public RewardTaskDialogActivity_ViewBinding(final RewardTaskDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.rewardTaskDialogDescription =
        Utils.findRequiredViewAsType(source, R.id.reward_task_dialog_description, "field 'rewardTaskDialogDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_nav_close_page, "method 'closeLoginPage'");
    view2131755455 = view;
    // DebouncingOnClickListener forwards the click through doClick, which filters rapid repeated
    // taps before closeLoginPage runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeLoginPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reward_task, "method 'clickRewardTaskBtn'");
    view2131755454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRewardTaskBtn();
      }
    });
  }

  @Override @CallSuper
  public void unbind() {
    RewardTaskDialogActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of detaching the
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rewardTaskDialogDescription = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released activity.
    view2131755455.setOnClickListener(null);
    view2131755455 = null;
    view2131755454.setOnClickListener(null);
    view2131755454 = null;
  }
}
