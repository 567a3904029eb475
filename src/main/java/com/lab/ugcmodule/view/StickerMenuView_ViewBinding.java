/*
 * Connects a StickerMenuView to its inflated layout: the constructor assigns the list field and
 * routes the cancel and confirm buttons to onClickCancel and onClickOk through debouncing click
 * listeners, and unbind undoes all three links.
 */
package com.lab.ugcmodule.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lab.ugcmodule.R;

public class StickerMenuView_ViewBinding implements Unbinder {
  private StickerMenuView target;

  private View view2131755354;

  private View view2131755355;

  @UiThread
  public StickerMenuView_ViewBinding(final StickerMenuView target, View source) {
    this.target = target;

    View view;
    // A required lookup: a layout lacking this id, or holding a view of another type there, makes
    // binding fail at this point.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_list_rlv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_menu_cancel, "method 'onClickCancel'");
    view2131755354 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_menu_release, "method 'onClickOk'");
    view2131755355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerMenuView target = this.target;
    // A second unbind throws, so callers must drop their Unbinder after using it, as release does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and listeners drops the references between the target and its views.
    target.mRecyclerView = null;

    view2131755354.setOnClickListener(null);
    view2131755354 = null;
    view2131755355.setOnClickListener(null);
    view2131755355 = null;
  }
}
