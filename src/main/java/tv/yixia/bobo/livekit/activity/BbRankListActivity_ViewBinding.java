/*
 * Binds the rank list activity's tab layout and pager and gives the back button a click listener
 * that calls onBackPressed. The back button view is kept in a field so unbind can remove its
 * listener. After unbind the target fields are null, and a second unbind throws.
 */
package tv.yixia.bobo.livekit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import tv.yixia.bobo.livekit.R;

public class BbRankListActivity_ViewBinding implements Unbinder {
  private BbRankListActivity target;

  private View view2131492963;

  @UiThread
  public BbRankListActivity_ViewBinding(BbRankListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BbRankListActivity_ViewBinding(final BbRankListActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.id_slideLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewPager, "field 'mViewPager'", ViewPager.class);
    // The back button is looked up as a plain view because only its click is needed; a missing id
    // throws here.
    view = Utils.findRequiredView(source, R.id.id_live_back_button, "method 'onBackPressed'");
    view2131492963 = view;
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled, so
    // a quick double tap does not run onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BbRankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Clearing the listener drops the reference to the target held by the anonymous listener.
    view2131492963.setOnClickListener(null);
    view2131492963 = null;
  }
}
