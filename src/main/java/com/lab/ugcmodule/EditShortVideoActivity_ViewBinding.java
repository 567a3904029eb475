/*
 * The constructor looks up each view of the activity's layout by id, stores it in the activity's
 * fields, and wires four views to call the activity's click methods. unbind undoes both steps. The
 * one-argument constructor searches from the window's decor view, so it only finds views once the
 * activity's content view is set. The Utils lookups fail with an error that names the field when a
 * view is absent or has the wrong type.
 */
package com.lab.ugcmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lab.ugcmodule.view.EditVideoView;
import com.lab.ugcmodule.view.StickerView;

/**
 * The edit screen's views and its four click handlers (cancel, release, cut, title), by the ids
 * its @BindView and @OnClick name.
 */
public class EditShortVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects this and throws.
   */
  private EditShortVideoActivity target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View cancelView;

  private View releaseView;

  private View cutView;

  private View titleView;

  @UiThread
  public EditShortVideoActivity_ViewBinding(EditShortVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditShortVideoActivity_ViewBinding(final EditShortVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.player_fragment_controller_ui_container, "field 'mTitleTxt'", TextView.class);
    target.mMenuRootLy = Utils.findRequiredViewAsType(source, com.bit.yk.R.id.fg, "field 'mMenuRootLy'", FrameLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, com.bit.yk.R.id.fh, "field 'mVideoView'", EditVideoView.class);
    target.mStickerView = Utils.findRequiredViewAsType(source, com.bit.yk.R.id.fi, "field 'mStickerView'", StickerView.class);
    target.mCancelTxt = Utils.findRequiredViewAsType(source, R.id.player_fragment_container, "field 'mCancelTxt'", TextView.class);
    target.mRelewaseTxt = Utils.findRequiredViewAsType(source, com.bit.yk.R.id.fe, "field 'mRelewaseTxt'", TextView.class);
    target.mHeadView = Utils.findRequiredView(source, R.id.message, "field 'mHeadView'");
    // The title view is both a field and a click target, so it is found once and then cast, and
    // the same view gets the listener.
    view = Utils.findRequiredView(source, com.bit.yk.R.id.ii, "field 'mVideoTitleTxt' and method 'onClickEditVideoTitle'");
    target.mVideoTitleTxt = Utils.castView(view, com.bit.yk.R.id.ii, "field 'mVideoTitleTxt'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener drops clicks until a message it posts re-enables clicking, so a
    // quick double tap calls onClickEditVideoTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditVideoTitle();
      }
    });
    target.mVideoTitleTxtLine = Utils.findRequiredView(source, com.bit.yk.R.id.ij, "field 'mVideoTitleTxtLine'");
    // Cancel, release and cut have no activity field. Only their views are kept here, for unbind.
    view = Utils.findRequiredView(source, com.bit.yk.R.id.md, "method 'onEditCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCancelClick();
      }
    });
    view = Utils.findRequiredView(source, com.bit.yk.R.id.mf, "method 'onEditReleaseClick'");
    releaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditReleaseClick();
      }
    });
    view = Utils.findRequiredView(source, com.bit.yk.R.id.me, "method 'onEditButtomCutClick'");
    cutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditButtomCutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditShortVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call fails with "Bindings already
    // cleared."
    this.target = null;

    target.mTitleTxt = null;
    target.mMenuRootLy = null;
    target.mVideoView = null;
    target.mStickerView = null;
    target.mCancelTxt = null;
    target.mRelewaseTxt = null;
    target.mHeadView = null;
    target.mVideoTitleTxt = null;
    target.mVideoTitleTxtLine = null;

    // Each listener captures target, so removing them stops the views from keeping the activity
    // reachable.
    titleView.setOnClickListener(null);
    titleView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
    cutView.setOnClickListener(null);
    cutView = null;
  }
}
