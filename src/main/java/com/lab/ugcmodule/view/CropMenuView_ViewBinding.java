/*
 * ButterKnife binding for CropMenuView. On bind, it looks up the range bar, progress bar, tip
 * text, completion button and thumbnail strip by id and stores them in the view's fields. It
 * routes the completion and cancel buttons to onClickOk and onClickCancel through debouncing
 * listeners. unbind clears those fields and listeners and can run only once.
 */
package com.lab.ugcmodule.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lab.ugcmodule.R;

public class CropMenuView_ViewBinding implements Unbinder {
  private CropMenuView target;

  private View cancelView;

  private View completedView;

  @UiThread
  public CropMenuView_ViewBinding(final CropMenuView target, View source) {
    this.target = target;

    View view;
    target.mSeekBarView = Utils.findRequiredViewAsType(source, R.id.edit_cut_seekbar, "field 'mSeekBarView'", SeekBar.class);
    target.mRangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.edit_cut_timeLineBar, "field 'mRangeSeekBarView'", RangeSeekBarView.class);
    target.mTipTimeTxt = Utils.findRequiredViewAsType(source, R.id.edit_cut_tip_text, "field 'mTipTimeTxt'", TextView.class);
    // The completion button fills a field and also triggers a method, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.edit_menu_release, "field 'mCompletedTxt' and method 'onClickOk'");
    target.mCompletedTxt = Utils.castView(view, R.id.edit_menu_release, "field 'mCompletedTxt'", TextView.class);
    completedView = view;
    // The debouncing listener drops repeat taps in quick succession, so one tap runs saveCrop only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_cut_thumb_recycleview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_menu_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropMenuView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBarView = null;
    target.mRangeSeekBarView = null;
    target.mTipTimeTxt = null;
    target.mCompletedTxt = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the views from keeping the old target reachable through the
    // click handlers.
    completedView.setOnClickListener(null);
    completedView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
