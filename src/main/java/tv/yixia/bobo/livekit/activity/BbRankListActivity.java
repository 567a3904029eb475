/*
 * Shows one rank page per reward coin in a sliding tab pager. onCreate reads the user id and coin
 * list from the intent, attaches the adapter to the pager and the pager to the tab layout, and
 * then fills the adapter. The tabs are built once, from the intent data only. The layout's back
 * button calls onBackPressed.
 */
package tv.yixia.bobo.livekit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.adapter.TabFragmentAdapter;
import tv.yixia.bobo.livekit.base.BaseLiveActivity;
import tv.yixia.bobo.livekit.fragment.RankItemFragment;
import tv.yixia.bobo.livekit.model.RewardNavBean;

public class BbRankListActivity extends BaseLiveActivity {

  @BindView(R.id.id_slideLayout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.id_viewPager)
  ViewPager mViewPager;

  private List<RewardNavBean> mRewardNavBeanList;
  private TabFragmentAdapter mListAdapter;
  private String mUserId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_bb_rank_activity);
    ButterKnife.bind(this);
    final Intent intent = getIntent();
    mUserId = intent.getStringExtra("user_id");
    // The list comes from the "data" parcelable extra and may be null, in which case no tabs are
    // added.
    mRewardNavBeanList = intent.getParcelableArrayListExtra("data");
    mListAdapter = new TabFragmentAdapter(this, getSupportFragmentManager());
    mViewPager.setAdapter(mListAdapter);
    // The tab layout is tied to the pager before any page exists, so it has to be refreshed after
    // pages are added.
    mTabLayout.setViewPager(mViewPager);
    updateRewardCoinListTask(mRewardNavBeanList);
  }

  /**
   * Bound to the layout's back button; the override only forwards, so a click behaves like the
   * system back key.
   */
  @OnClick(R.id.id_live_back_button)
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * 为每个奖励币种添加一个排行榜页面
   */
  private void updateRewardCoinListTask(List<RewardNavBean> backData) {
    // Example: two coins give two RankItemFragment pages, each carrying this user id, its coin id
    // as text and the same type value; the tab titles are the coin names, in list order.
    if (backData != null && !backData.isEmpty()) {
      for (RewardNavBean child : backData) {
        final Bundle bundle = new Bundle();
        bundle.putString("user_id", mUserId);
        bundle.putString("id", child.getCoin_id() + "");
        bundle.putInt("type", 256);
        mListAdapter.addFragment(child.getCoin_name(), RankItemFragment.class, bundle);
      }
      // After the loop both the tab strip and the adapter are refreshed, and then the first tab is
      // selected.
      mTabLayout.notifyDataSetChanged();
      mListAdapter.notifyDataSetChanged();
      mTabLayout.setCurrentTab(0);
    }
  }
}
