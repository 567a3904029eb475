/*
 * Binds a gift row's image, description text and amount text into LiveGiftListAdapter.ViewHolder
 * and nulls them on unbind; the source is the row view passed in by the holder's constructor.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class LiveGiftListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveGiftListAdapter.ViewHolder target;

  @UiThread
  public LiveGiftListAdapter$ViewHolder_ViewBinding(LiveGiftListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Field names differ from the ids: the description view goes into mNameTextView and the amount
    // view into mFansTextView.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.iv_live_gift, "field 'mCoverImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_gift_describe, "field 'mNameTextView'", TextView.class);
    target.mFansTextView = Utils.findRequiredViewAsType(source, R.id.tv_gift_amount, "field 'mFansTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImageView = null;
    target.mNameTextView = null;
    target.mFansTextView = null;
  }
}
