/*
 * Base activity that ties RxJava subscriptions, an event-bus switch for an engineer-mode banner
 * and push-state reporting to the activity lifecycle. onCreate creates the CompositeDisposable and
 * registers on the default EventBus. addRxDestroy and remove work on that container until
 * onDestroy disposes it and sets it to null; after that, additions are refused with a logged
 * error. SwitchEvent posts show or hide a top banner that is built on first use. onResume and
 * onStop report a state code to the push client, and onBackPressed offers the key to the last
 * fragment before the default handling.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;

import com.lanveto.push.PushClient;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.AppStateChecker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lab.com.commonview.toast.ToastUtils;
import video.image.span.ListUtils;
import video.perfection.com.commonbusiness.R;
import video.perfection.com.commonbusiness.event.SwitchEvent;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.util.SystemBarUtils;

public class  BaseRxActivity extends BaseLifecycleActivity {

  /**
   * Created in onCreate and set to null in onDestroy; while it is null, addRxDestroy rejects
   * disposables.
   */
  private io.reactivex.disposables.CompositeDisposable mCompositeDisposableForOnDestroy;
  /**
   * Built on the first show, then reused for every later show and dismiss.
   */
  private ToastUtils tip;

  @Subscribe
  public void onEnterEngineerMode(SwitchEvent event) {
    // A null event is ignored; an enabled event shows the banner and a disabled one hides it.
    if (event != null) {
      if (event.isEnabled()) {
        showEngineerModeTip();
      } else {
        hideEngineerModeTip();
      }
    }
  }

  private void showEngineerModeTip() {
    // Subclasses can return false from needShowEngineerModeTip to keep the banner off.
    if (needShowEngineerModeTip()) {
      if (tip == null) {
        // Indefinite duration, so the banner stays until hideEngineerModeTip dismisses it; it is
        // placed at the top and offset by the status bar height so it sits below the bar.
        tip = ToastUtils.make(this, getString(R.string.tip_enter_engineer_mode), ToastUtils.DURATION_INDEFINITE,
                           R.layout.global_top_tip_window_ly, 0.0f);
        tip.setGravity(Gravity.TOP);
        tip.setYOffset(SystemBarUtils.getStatusBarHeight(this));
      }
      // Guard so that a repeated enable event does not show the same banner a second time.
      if (!tip.isShowing()) {
        tip.show();
      }
    }
  }

  private void hideEngineerModeTip() {
    if (tip != null && tip.isShowing()) {
      tip.dismiss();
    }
  }

  protected boolean needShowEngineerModeTip() {
    return true;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mCompositeDisposableForOnDestroy == null) {
      mCompositeDisposableForOnDestroy = new io.reactivex.disposables.CompositeDisposable();
    }
    EventBus.getDefault().register(this);
    // If engineer mode is already on at creation, the banner shows without waiting for a
    // SwitchEvent.
    if (DebugSettings.isEngineerMode()) {
      showEngineerModeTip();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    hideEngineerModeTip();
    if (mCompositeDisposableForOnDestroy != null) {
      // Errors from dispose are printed and swallowed, so the field is still cleared and the
      // EventBus unregister still runs.
      try {
        mCompositeDisposableForOnDestroy.dispose();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      mCompositeDisposableForOnDestroy = null;
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * Returns false and logs when called before onCreate or after onDestroy; the disposable is then
   * not tracked or disposed here.
   */
  @Override public boolean addRxDestroy(io.reactivex.disposables.Disposable disposable) {
    if (mCompositeDisposableForOnDestroy == null) {
      Log.e(TAG, "addRxDestroy should be called between onCreateView and onDestroyView");
      return false;
    } else {
      mCompositeDisposableForOnDestroy.add(disposable);
      return true;
    }
  }

  @Override public void remove(io.reactivex.disposables.Disposable disposable) {
    if (mCompositeDisposableForOnDestroy != null) {
      mCompositeDisposableForOnDestroy.remove(disposable);
    } else {
      Log.e(TAG, "remove should not be called after onDestroy");
    }
  }

  @Override public void onBackPressed() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    List<Fragment> fragments = fragmentManager.getFragments();
    if (!ListUtils.isEmpty(fragments)) {
      Fragment activeFragment = null;
      // Keeps the last non-null fragment in the manager's list and treats it as the active one;
      // null entries are skipped.
      for (Fragment fragment : fragments) {
        if (fragment != null) {
          activeFragment = fragment;
        }
      }
      // If that fragment implements BackPressHandler and returns true, the press is consumed and
      // super.onBackPressed is skipped.
      if (activeFragment != null && activeFragment instanceof CommonWithTitleActivity.BackPressHandler
          && ((CommonWithTitleActivity.BackPressHandler) activeFragment).handleBackPressed()) {
        return;
      }
    }
    super.onBackPressed();
  }

  @Override protected void onResume() {
    super.onResume();
    // Reports state 3 in the special mode and 1 otherwise, each time an activity of this type
    // resumes.
    PushClient.shared().reportState(AppContext.isSpecialMode() ? 3 : 1);
  }

  @Override public String name() {
    return getClass().getSimpleName();
  }

  @Override public void showProgress() {

  }

  @Override public void showMsg(String msg) {

  }

  @Override public void dismissProgress() {

  }

  @Override public Context getContext() {
    return this;
  }

  @Override public boolean isActive() {
    // Counts as active until finish has been called.
    return !isFinishing();
  }

  @Override protected void onStop() {
    super.onStop();
    // State 2 is reported only when AppStateChecker.isActive returns false for this activity.
    if (!AppStateChecker.isActive(this)) {
      PushClient.shared().reportState(2);
    }
  }
}
