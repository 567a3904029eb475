/*
 * Variant of the titled container that uses a different layout, makes the status bar translucent
 * and switches the nav bar to full-screen mode.
 */
package video.perfection.com.commonbusiness.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import video.perfection.com.commonbusiness.R;
import video.system.StatusBarUtil;

public class CommonWithTitleFullActivity extends CommonWithTitleActivity {

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTranslucent(this, true);
    // Must follow super.onCreate, which looks up the nav view that getNavUi returns.
    getNavUi().setFullScreenMode(true);
  }

  @Override
  @LayoutRes
  protected int getLayoutResId() {
    return R.layout.common_simple_for_msg_activity;
  }
}
