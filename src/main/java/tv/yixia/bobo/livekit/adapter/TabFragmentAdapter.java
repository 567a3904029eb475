/*
 * Pages a list of tab fragments for a ViewPager, each tab described by a fragment class, arguments
 * and an optional title. addFragment appends a tab and refreshes. clearFragments empties the list
 * and bumps a generation counter so that fragments built for old tabs get new ids and are not
 * reused. instantiateItem and destroyItem keep registerFragments in step with the live pages, and
 * getFragment reads it by position.
 */
package tv.yixia.bobo.livekit.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.Logger;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private static final String TAG = "TabFragmentAdapter";
    /**
     * Tab descriptions in page order. getItem and getPageTitle index it directly, so every
     * position must be below its size.
     */
    private final List<TabInfo> mFragments;
    private Context mContext;
    /**
     * Holds the pages made or reattached by instantiateItem and not yet destroyed, keyed by
     * position. getFragment reads from it.
     */
    private final SparseArray<Fragment> registerFragments;
    /**
     * Starts at 0 and goes up by one with each clearFragments call. It fills the high 32 bits of
     * every item id.
     */
    private int mGeneration;


    public TabFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        mFragments = new ArrayList<>();
        registerFragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo tabInfo = mFragments.get(position);
        // Each call builds a new fragment from the stored class name and arguments.
        Fragment fragment = Fragment.instantiate(mContext, tabInfo.clss.getName(), tabInfo.args);
        registerFragments.put(position, fragment);
        Logger.d(TAG, "getItem >> " + position + "-" + fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reattaches the fragment it already holds under this page's id or
        // calls getItem for a new one. Either result is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registerFragments.put(position, fragment);
        Logger.d(TAG, "instantiateItem >> " + position + "-" + fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The record is dropped before the superclass handles the page, so getFragment returns
        // null for that position until the page is instantiated again.
        registerFragments.remove(position);
        super.destroyItem(container, position, object);
        Logger.d(TAG, "destroyItem >> " + position + "-" + object);
    }

    /**
     * 更新全部数据，刷新Fragment
     * 数据改变，更新全部Fragment
     * (-2 即 POSITION_NONE)
     */
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public long getItemId(int position) {
        // Puts the generation above the position: generation 1 and position 2 give 4294967298.
        // After a clear, the ids therefore differ from those of the previous generation.
        return ((long) mGeneration << 32) + position;
    }

    public void clearFragments() {
        mFragments.clear();
        registerFragments.clear();
        mGeneration++;
        notifyDataSetChanged();
    }

    public Fragment getFragment(int position) {
        return registerFragments.get(position);
    }

    public void addFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        mFragments.add(new TabInfo(fragmentClass, args));
        notifyDataSetChanged();
    }

    public void addFragment(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        mFragments.add(new TabInfo(title, fragmentClass, args));
        notifyDataSetChanged();
    }

    private static class TabInfo{
        Class<?> clss;
        Bundle args;
        String title;

        TabInfo(Class<?> _class, Bundle _args) {
            clss = _class;
            args = _args;
        }
        /**
         * The title stays null when the two-argument addFragment is used, so getPageTitle returns
         * null for that tab.
         */
        TabInfo(String title, Class<?> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }
}
