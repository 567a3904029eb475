/*
 * Binds DraftsActivity's annotated members. It looks up the recycler view and the close and clear
 * views inside a root view, which is the window's decor view by default. It stores the recycler in
 * the activity field and attaches debouncing click listeners that call onClickClose and
 * onClearClick. The two clickable views are kept so that unbind can detach their listeners and
 * clear every reference; a second unbind throws.
 */
package com.lab.ugcmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DraftsActivity_ViewBinding implements Unbinder {
  private DraftsActivity target;

  private View closeView;

  private View clearView;

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftsActivity_ViewBinding(final DraftsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the target in the error that is raised when the required view
    // is absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.kk_ugc_publish_title_close_img, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.kk_ugc_select_clear, "method 'onClearClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsActivity target = this.target;
    // A null target means unbind already ran; this makes repeated unbinding an error instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so that even if a later step fails, any further unbind call is
    // rejected.
    this.target = null;

    target.recyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
