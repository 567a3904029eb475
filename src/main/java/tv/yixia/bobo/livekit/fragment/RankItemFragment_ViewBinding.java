/*
 * Connects RankItemFragment to its inflated layout. The constructor finds the recycler view and
 * the empty-state text by id and writes them into the fragment's fields, and it throws if either
 * view is missing or has the wrong type. unbind nulls both fields again.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class RankItemFragment_ViewBinding implements Unbinder {
  private RankItemFragment target;

  @UiThread
  public RankItemFragment_ViewBinding(RankItemFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.id_empty_textView, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankItemFragment target = this.target;
    // The target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyTextView = null;
  }
}
