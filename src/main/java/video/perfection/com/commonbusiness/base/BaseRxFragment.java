/*
 * Fragment counterpart of the activity base. It implements BaseView2 and scopes RxJava
 * subscriptions to the lifetime of the view. onCreateView creates the CompositeDisposable before
 * delegating to the superclass, and addRxDestroy and remove work on it. onDestroyView disposes
 * everything that was added and sets the field to null, so subscriptions added outside that window
 * are refused with a logged error.
 */
package video.perfection.com.commonbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lab.com.commonview.toast.ToastUtils;

public class BaseRxFragment extends BaseLifecycleFragment implements BaseView2 {

  private io.reactivex.disposables.CompositeDisposable mCompositeDisposableForOnDestroy;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // One container per view: onDestroyView sets it to null, so the next onCreateView makes a
    // fresh one.
    if (mCompositeDisposableForOnDestroy == null) {
      mCompositeDisposableForOnDestroy = new io.reactivex.disposables.CompositeDisposable();
    }
    View v = super.onCreateView(inflater, container, savedInstanceState);
    return v;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (mCompositeDisposableForOnDestroy != null) {
      // Dispose failures are printed and swallowed so the field is still cleared.
      try {
        mCompositeDisposableForOnDestroy.dispose();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      mCompositeDisposableForOnDestroy = null;
    }
  }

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

  @Override public String name() {
    return getClass().getSimpleName();
  }

  @Override public void showProgress() {

  }

  @Override public void showMsg(String msg) {
    // Shows msg as a toast in the host activity; the activity base leaves showMsg empty.
    ToastUtils.makeText(getActivity(), msg).show();
  }

  @Override public void dismissProgress() {

  }

  @Override public Context getContext() {
    return getActivity();
  }

  @Override public boolean isActive() {
    // Active until the fragment is detached from its activity.
    return !isDetached();
  }
}
