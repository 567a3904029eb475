/*
 * Registers the fragment with the leak watcher on creation and reports resume and pause to page
 * statistics under its simple class name. On detach it can also clear the child fragment manager.
 */
package video.perfection.com.commonbusiness.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.squareup.leakcanary.RefWatcher;

import java.lang.reflect.Field;

import video.perfection.com.commonbusiness.page.PageStatManager;

public abstract class BaseLifecycleFragment extends BaseBusinessFragment {
    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RefWatcher refWatcher = PluginApplication.getCache(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    public void setUsedInWhichPage(int emPageId) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reflection clears the private mChildFragmentManager field of the support Fragment;
        // subclasses return false from needResetChildFragmentManager to keep it. Any failure, such
        // as the field being absent, is silently ignored.
        if (needResetChildFragmentManager()) {
            try {
                Field childFragmentManagerField = Fragment.class
                        .getDeclaredField("mChildFragmentManager");
                childFragmentManagerField.setAccessible(true);
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
            }
        }
    }

    protected boolean needResetChildFragmentManager() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatManager.getInstance().onPageResume(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatManager.getInstance().onPagePause(TAG);
    }
}
