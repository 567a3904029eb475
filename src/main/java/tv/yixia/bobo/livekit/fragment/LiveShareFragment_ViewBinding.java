/*
 * Connects the three share buttons of LiveShareFragment to its share method through debouncing
 * click listeners, keeping each button so unbind can remove its listener. No fragment fields are
 * assigned, so unbind only clears target and the three listeners, and it throws
 * IllegalStateException if called twice.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class LiveShareFragment_ViewBinding implements Unbinder {
  private LiveShareFragment target;

  private View view2131493047;

  private View view2131493049;

  private View view2131493048;

  @UiThread
  public LiveShareFragment_ViewBinding(final LiveShareFragment target, View source) {
    this.target = target;

    View view;
    // Each button must exist in source, or findRequiredView throws; the string names the method
    // for that error.
    view = Utils.findRequiredView(source, R.id.live_bb_share_copy_link, "method 'share'");
    view2131493047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_bb_share_wechat_friends, "method 'share'");
    view2131493049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_bb_share_wechat_circle, "method 'share'");
    view2131493048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No local copy of target is kept because there are no fragment fields to null.
    target = null;

    view2131493047.setOnClickListener(null);
    view2131493047 = null;
    view2131493049.setOnClickListener(null);
    view2131493049 = null;
    view2131493048.setOnClickListener(null);
    view2131493048 = null;
  }
}
