/*
 * Vertical panel inflated from live_bb_rank_view, holding a sliding tab strip over a ViewPager.
 * attachFragment must run first to create the tab adapter and bind the pager and strip.
 * updateCoinNavListTask then rebuilds the tabs, one RankItemFragment per coin, each told the show,
 * the anchor and the coin through its arguments.
 */
package tv.yixia.bobo.livekit.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.adapter.TabFragmentAdapter;
import tv.yixia.bobo.livekit.fragment.RankItemFragment;
import tv.yixia.bobo.livekit.model.RewardNavBean;

/**
 * The anchor's gift panel: one tab per reward coin with the givers of the running show.
 */
public class LiveRankView extends LinearLayout {

    private final SlidingTabLayout mTabLayout;
    private final ViewPager mViewPager;
    /**
     * Null until attachFragment; updateCoinNavListTask does nothing while it is null.
     */
    private TabFragmentAdapter mListAdapter;

    public LiveRankView(Context context) {
        this(context, null);
    }

    public LiveRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_bb_rank_view, this);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.id_slideLayout);
        mViewPager = (ViewPager) findViewById(R.id.id_viewPager);
    }

    /**
     * The tabs' fragments live in the given (child) fragment manager of the hosting page.
     */
    public void attachFragment(FragmentManager fragmentManager) {
        mListAdapter = new TabFragmentAdapter(getContext(), fragmentManager);
        mViewPager.setAdapter(mListAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    public void updateCoinNavListTask(String liveId, String userId, List<RewardNavBean> coinNavList) {
        // A null or empty list keeps whatever tabs are present rather than clearing them.
        if (mListAdapter == null || coinNavList == null || coinNavList.isEmpty()) {
            return;
        }
        mListAdapter.clearFragments();
        for (RewardNavBean child : coinNavList) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("live_id", liveId);
            // The coin id goes in as a string, e.g. coin 7 becomes "7", under the key "id".
            bundle.putString("id", child.getCoin_id() + "");
            bundle.putInt("type", RankItemFragment.TYPE_RANK_SINGLE);
            mListAdapter.addFragment(child.getCoin_name(), RankItemFragment.class, bundle);
        }
        // Refreshes the strip's titles after the rebuild and selects the first coin.
        mTabLayout.notifyDataSetChanged();
        mTabLayout.setCurrentTab(0);
    }
}
