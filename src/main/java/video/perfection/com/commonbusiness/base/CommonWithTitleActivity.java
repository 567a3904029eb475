/*
 * Generic titled container activity. It inflates a layout that holds a SimpleCommNavUi and a
 * container, then instantiates the fragment whose class name is passed in the page extra, with the
 * bundle extra as its arguments. It acts as the NavUiProvider for those fragments. It also defines
 * BackPressHandler, which BaseRxActivity.onBackPressed consults.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import lab.com.commonview.SimpleCommNavUi;

import video.image.span.BundleUtils;
import video.perfection.com.commonbusiness.R;

public class CommonWithTitleActivity extends SwipeActivity implements SimpleCommNavUi.NavUiProvider,
    SimpleCommNavUi.OnBackPressedListener {

  private SimpleCommNavUi navUi;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    navUi = (SimpleCommNavUi) findViewById(R.id.common_nav_ui);
    // Any layout returned by getLayoutResId must contain common_nav_ui, because the lookup result
    // is used directly.
    navUi.setOnBackPressedLiatener(this);
    Intent intent = getIntent();
    String page = BundleUtils.getString(intent.getExtras(), "page", "");
    Bundle bundle = BundleUtils.getBundleExtra(intent, "bundle");
    // Runs only on first creation; after recreation the fragment manager restores the existing
    // fragment, so no new instance replaces it.
    if (savedInstanceState == null) {
      try {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A missing or empty page makes instantiate throw; the error is logged and the container
        // stays empty.
        Fragment f = Fragment.instantiate(this, page);
        f.setArguments(bundle);
        ft.replace(R.id.common_ui_container, f);
        ft.commitAllowingStateLoss();
      } catch (Throwable th) {
        Log.e("CommonWithTitleActivity", "Cannot show page " + page, th);
      }
    }
  }

  @LayoutRes
  protected int getLayoutResId() {
    return R.layout.common_simple_activity;
  }

  @Override public SimpleCommNavUi getNavUi() {
    return navUi;
  }

  /**
   * Implemented by fragments that want the first chance at a back press; returning true consumes
   * it.
   */
  public static interface BackPressHandler {
    public boolean handleBackPressed();
  }
}
