/*
 * Defers a one-time load until the fragment both has a view and is visible to the user, and
 * reports visibility changes to subclasses through onUserVisible. setUserVisibleHint and
 * onViewCreated share the flags. Whichever of them runs once rootView is recorded and the hint is
 * true calls lazyLoad a single time, then onUserVisible(true). The loaded flag means a later hide
 * is reported only after a matching show. onCreate and onDestroy reset all of this state, so a
 * recreated instance loads again.
 */
package video.perfection.com.commonbusiness.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class BaseLazyLoadFragment extends BaseRxFragment {

    /**
     * 是否复用根视图
     */
    private boolean reuseRootView;
    /* 标记需要懒加载 */
    private boolean needLazyLoad;
    /* 标记当前对用户可见 */
    private boolean loaded = false;
    /* 根视图 */
    private View rootView;

    /* false 表示已经隐藏 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 如果在onViewCreated中已记录rootView，则进入这个分支
        if (rootView != null) {
            // Clearing needLazyLoad after the call keeps lazyLoad to one run per create/destroy
            // cycle, however often the fragment is shown again.
            if (needLazyLoad && isVisibleToUser) {
                lazyLoad();
                needLazyLoad = false;
            }
            // true 表示切换到前台
            // false 表示切换到后台
            if (isVisibleToUser) {
                onUserVisible(true);
                loaded = true;
            } else if (loaded) {
                loaded = false;
                onUserVisible(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetLazyState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is recorded, and onDestroyView does not clear it. A view created
        // later skips this block, and its visibility is then reported through setUserVisibleHint.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (needLazyLoad) {
                    lazyLoad();
                    needLazyLoad = false;
                }
                onUserVisible(true);
                loaded = true;
            }
        }

        // ignore current view
        if (reuseRootView) {
            super.onViewCreated(rootView, savedInstanceState);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetLazyState();
    }

    private void resetLazyState() {
        needLazyLoad = true;
        loaded = false;
        rootView = null;
        // Reuse is on by default; subclasses turn it off through setReuseRootView.
        reuseRootView = true;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    public boolean needsLazyLoad() {
        return needLazyLoad;
    }

    protected void lazyLoad() {}

    protected void onUserVisible(boolean visible) {}

    /**
     * 设置是否需要更新跟视图
     *
     * @param reuseRootView true 表示直接复用rootView为旧的视图，新视图会被抛弃
     *                      false 使用新的视图
     */
    protected void setReuseRootView(boolean reuseRootView) {
        this.reuseRootView = reuseRootView;
    }
}
