/*
 * Binds the RecyclerView with id id_recyclerView into PeopleListFragment.mRecyclerView, and clears
 * that field on unbind. A missing view, a view of the wrong type, or a second unbind throws
 * IllegalStateException.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class PeopleListFragment_ViewBinding implements Unbinder {
  private PeopleListFragment target;

  @UiThread
  public PeopleListFragment_ViewBinding(PeopleListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
