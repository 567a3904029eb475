/*
 * Binds the gift dialog's views to LiveGiftFragment's fields and forwards checkbox changes and
 * send clicks to it; unbind reverses every assignment. The constructor looks up each required view
 * by id within the source view, and unbind may run only once.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class LiveGiftFragment_ViewBinding implements Unbinder {
  private LiveGiftFragment target;

  /**
   * Kept so that unbind can detach the listener after the target's field has been cleared.
   */
  private View viewCbGiftType;

  private View viewSendGift;

  @UiThread
  public LiveGiftFragment_ViewBinding(final LiveGiftFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.live_cb_gift_type, "field 'mCbGiftType' and method 'giftTypeChecked'");
    target.mCbGiftType = Utils.castView(view, R.id.live_cb_gift_type, "field 'mCbGiftType'", CheckBox.class);
    viewCbGiftType = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.giftTypeChecked(isChecked);
      }
    });
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.live_pb_loading, "field 'mPbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.live_gift_send, "field 'mTvSendGift' and method 'sendGift'");
    target.mTvSendGift = Utils.castView(view, R.id.live_gift_send, "field 'mTvSendGift'", Button.class);
    viewSendGift = view;
    // Debounced, so quick repeated taps on send do not each reach sendGift.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift(v);
      }
    });
    target.mTvGiftLeft = Utils.findRequiredViewAsType(source, R.id.tv_gift_left, "field 'mTvGiftLeft'", TextView.class);
    target.mRvLiveGift = Utils.findRequiredViewAsType(source, R.id.rv_gift_live, "field 'mRvLiveGift'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbGiftType = null;
    target.mPbLoading = null;
    target.mTvSendGift = null;
    target.mTvGiftLeft = null;
    target.mRvLiveGift = null;

    ((CompoundButton) viewCbGiftType).setOnCheckedChangeListener(null);
    viewCbGiftType = null;
    // Both listeners are detached so the views no longer call into the released fragment.
    viewSendGift.setOnClickListener(null);
    viewSendGift = null;
  }
}
