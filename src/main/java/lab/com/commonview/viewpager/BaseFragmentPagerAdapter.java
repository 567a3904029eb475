/*
 * Supplies a ViewPager's pages as fragments, each tagged with the container id and its item id.
 * instantiateItem and destroyItem queue adds and removals in one shared FragmentTransaction, which
 * finishUpdate commits. When a page's tag is already in the FragmentManager, getItem builds a
 * fresh fragment, which replaces the old one and is committed at once. setPrimaryItem turns the
 * menu and user-visible hint on for the current page only, and no page state is saved or restored.
 */
package lab.com.commonview.viewpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * FragmentPagerAdapter 的变体：已存在的片段不会重新绑定，而是用新的片段替换。
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
  private static final String TAG = "FragmentPagerAdapter";
  private static final boolean DEBUG = true;

  private final FragmentManager fragmentManager;
  /**
   * Opened lazily by instantiateItem or destroyItem and shared by them until finishUpdate, or a
   * replace in instantiateItem, commits it and sets it back to null.
   */
  private FragmentTransaction currentTransaction = null;

  /**
   * The page last passed to setPrimaryItem; any other page that instantiateItem returns starts
   * with its menu and user-visible hint off.
   */
  private Fragment currentPrimaryItem = null;

  public BaseFragmentPagerAdapter(FragmentManager fm) {
    fragmentManager = fm;
  }

  /**
   * 返回位置来标记特定片段<br/> 默认实现返回位置本身，但子类可以重写它返回更稳定的id。
   */
  public long getItemId(int position) {
    return position;
  }

  @Override public void startUpdate(ViewGroup container) {
    // Page tags and transactions use the container id, so a pager without an id fails here before
    // any page is built.
    if (container.getId() == View.NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    final long itemId = getItemId(position);

			/* 使用ViewPager的ID和数据显示ID来建立一个它可以记住您的列表标签 
			 * 在这里，我们假设容器ViewGroup的ID为ViewPager，这一点最近可以防止重新建立
			 * 私有片段的容器与其他容器之间的碰撞,比如早期创造的资源ID */
    String name = makeItemTag(container.getId(), itemId);
    Fragment fragment = fragmentManager.findFragmentByTag(name);
    if (fragment != null) {
      if (DEBUG) Log.v(TAG, "Attaching item #" + itemId + ": f=" + fragment);
      fragment = getItem(position);
      currentTransaction.replace(container.getId(), fragment, name);
      // This commits every operation queued so far in the shared transaction, not only this
      // replace, and the null makes the next call open a new transaction.
      currentTransaction.commitNowAllowingStateLoss();
      currentTransaction = null;
    } else {
      fragment = getItem(position);
      if (DEBUG) Log.v(TAG, "Adding item #" + itemId + ": f=" + fragment);
      currentTransaction.add(container.getId(), fragment, makeItemTag(container.getId(), itemId));
    }
    if (fragment != currentPrimaryItem) {
      fragment.setMenuVisibility(false);
      fragment.setUserVisibleHint(false);
    }

    return fragment;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    if (currentTransaction == null) {
      currentTransaction = fragmentManager.beginTransaction();
    }
    if (DEBUG) {
      Log.v(TAG, "Detaching item #" + getItemId(position) + ": f=" + object + " v="
          + ((Fragment) object).getView());
    }
    // The removal waits in the shared transaction until finishUpdate or the next immediate commit.
    currentTransaction.remove((Fragment) object);
  }

  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    if (fragment != currentPrimaryItem) {
      if (currentPrimaryItem != null) {
        currentPrimaryItem.setMenuVisibility(false);
        currentPrimaryItem.setUserVisibleHint(false);
      }
      if (fragment != null) {
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
      currentPrimaryItem = fragment;
    }
  }

  @Override public void finishUpdate(ViewGroup container) {
    if (currentTransaction != null) {
      currentTransaction.commitNowAllowingStateLoss();
      currentTransaction = null;
    }
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  @Override public Parcelable saveState() {
    return null;
  }

  @Override public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * 返回指定位置的Fragment.
   *
   * @param position 对应Fragment的位置
   * @return 创建好的Fragment
   */
  public abstract Fragment getItem(int position);

  /**
   * With the default getItemId, container id 7 and position 2 give "android:switcher:7:2".
   */
  private static String makeItemTag(int vid, long id) {
    return "android:switcher:" + vid + ":" + id;
  }
}
