/*
 * Wires a HomeUserActionFragment to its inflated view. The constructor fills the fragment's live
 * icon and label fields from the source view. It also gives each of the four action views a
 * debounced click listener that passes the clicked view to userAction, and keeps those views in
 * actionViews. unbind undoes all of this exactly once: a second call throws because target is
 * already null.
 */
package com.smart.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.video.R;
import com.smart.video.common.view.GradientTextView;

/**
 * Binds the live entry's icon and label, and routes the four action entries (capture, import,
 * live, close) to userAction.
 */
public class HomeUserActionFragment_ViewBinding implements Unbinder {
  private HomeUserActionFragment target;

  /**
   * Kept so unbind can detach each click listener; its order matches ids.
   */
  private View[] actionViews;

  @UiThread
  public HomeUserActionFragment_ViewBinding(final HomeUserActionFragment target, View source) {
    this.target = target;

    target.mIvLiveVideo = Utils.findRequiredViewAsType(source, R.id.home_action_live_img, "field 'mIvLiveVideo'", ImageView.class);
    target.mTvLiveVideo = Utils.findRequiredViewAsType(source, R.id.home_action_live_tx, "field 'mTvLiveVideo'", GradientTextView.class);
    int[] ids = {R.id.home_action_capture, R.id.home_action_import, R.id.home_action_live, R.id.home_action_close};
    actionViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // findRequiredView throws when an id is not in source, so a layout without any of these four
      // entries fails while binding.
      View view = Utils.findRequiredView(source, ids[i], "method 'userAction'");
      actionViews[i] = view;
      // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
      // userAction once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This captures the final constructor parameter, not the field, so clearing this.target
          // does not stop it; unbind removes the listener instead.
          target.userAction(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUserActionFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLiveVideo = null;
    target.mTvLiveVideo = null;
    for (View view : actionViews) {
      view.setOnClickListener(null);
    }
    actionViews = null;
  }
}
