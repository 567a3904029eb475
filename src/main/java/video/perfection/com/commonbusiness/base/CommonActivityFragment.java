/*
 * Template base fragment. onCreateView inflates getLayoutId once and picks up the host's
 * SimpleCommNavUi. It then optionally binds ButterKnife and registers on EventBus, and finally
 * calls onRootViewCreated and initViews in that order. onDestroyView undoes the binding and
 * registration before the superclass disposes subscriptions. The default handleBackPressed returns
 * false, so BaseRxActivity falls through to its normal back handling unless a subclass overrides
 * it.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import lab.com.commonview.SimpleCommNavUi;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonActivityFragment extends BaseRxFragment implements
    CommonWithTitleActivity.BackPressHandler {

  protected View rootView;
  protected Unbinder butterKnifeUnbinder;
  protected SimpleCommNavUi navUi;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (useEventBus()) {
      EventBus.getDefault().register(this);
    }
    // Called for its side effect of creating the subscription container; the view it returns is
    // discarded in favour of rootView.
    super.onCreateView(inflater, container, savedInstanceState);
    // rootView outlives onDestroyView, so a recreated view reuses the tree inflated earlier. It is
    // inflated without a parent, so no layout params from the container are applied.
    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), null);
    }
    Context ctx = getContext();
    // navUi stays null unless the host activity provides one, as CommonWithTitleActivity does.
    if (ctx instanceof SimpleCommNavUi.NavUiProvider) {
      navUi = ((SimpleCommNavUi.NavUiProvider) ctx).getNavUi();
    }
    if (useButterKnife()) {
      butterKnifeUnbinder = ButterKnife.bind(this, rootView);

    }
    onRootViewCreated(rootView);
    initViews();
    return rootView;
  }

  @Override public void onDestroyView() {
    if (butterKnifeUnbinder != null) {
      butterKnifeUnbinder.unbind();
    }
    // useEventBus is checked again here, so it must return the same value for the whole life of
    // the fragment to keep registration and unregistration paired.
    if (useEventBus()) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroyView();
  }

  @LayoutRes
  protected abstract int getLayoutId();

  protected abstract void initViews();

  protected boolean useButterKnife() {
    return false;
  }

  protected boolean useEventBus() {
    return false;
  }

  protected void onRootViewCreated(View rootView) {
  }

  @Override public boolean handleBackPressed() {
    return false;
  }
}
