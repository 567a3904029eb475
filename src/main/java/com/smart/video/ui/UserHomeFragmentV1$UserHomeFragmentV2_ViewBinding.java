/*
 * Butterknife-style view binding for UserHomeFragmentV1.UserHomeFragmentV2, layered on the parent
 * fragment's binding. The constructor runs the parent binding first, then looks up the
 * notification dialog stub and the guide tip image, and routes debounced taps on the image to
 * onClickUgcGuideTip. The Utils lookups fail if either view is absent. unbind clears the subclass
 * fields and the listener before handing off to the parent.
 */
package com.smart.video.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.video.R;

public class UserHomeFragmentV1$UserHomeFragmentV2_ViewBinding extends UserHomeFragmentV1_ViewBinding {
  private UserHomeFragmentV1.UserHomeFragmentV2 target;

  private View ugcGuideTipView;

  @UiThread
  public UserHomeFragmentV1$UserHomeFragmentV2_ViewBinding(final UserHomeFragmentV1.UserHomeFragmentV2 target, View source) {
    super(target, source);
    this.target = target;

    target.mMsgPushNotificationsDialogViewStub = Utils.findRequiredViewAsType(source,
        R.id.msg_push_notifications_dialog_ly, "field 'mMsgPushNotificationsDialogViewStub'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.user_page_ugc_guide_tip_img, "field 'mUgcGuideTipImg' and method 'onClickUgcGuideTip'");
    target.mUgcGuideTipImg = Utils.castView(view, R.id.user_page_ugc_guide_tip_img, "field 'mUgcGuideTipImg'", ImageView.class);
    // Kept so that unbind can detach the click listener after the target's field has been cleared.
    ugcGuideTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUgcGuideTip();
      }
    });
  }

  @Override
  public void unbind() {
    UserHomeFragmentV1.UserHomeFragmentV2 target = this.target;
    // Clearing target before any other work makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgPushNotificationsDialogViewStub = null;
    target.mUgcGuideTipImg = null;

    ugcGuideTipView.setOnClickListener(null);
    ugcGuideTipView = null;

    super.unbind();
  }
}
