package com.smart.video.news;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.ui.UserHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.event.RetDotState;
import video.perfection.com.commonbusiness.message.MessageRedDotManager;
import video.perfection.com.commonbusiness.model.MessageDataWrapper;

/**
 * Two tabs, the messages (system, like, follow and comment) and the gossip of the users one
 * follows, each with a red dot while it has unread items. Showing a tab marks its items read.
 */
public class MessageCenterFragment extends CommonActivityFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mTabAll;
    private TextView mTabGossip;
    private View mTabAllRed;
    private View mTabGossipRed;

    @Override
    protected int getLayoutId() {
        return R.layout.message_center_fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        mViewPager = rootView.findViewById(R.id.msg_center_view_pager);
        mTabAll = rootView.findViewById(R.id.msg_center_tab_all);
        mTabGossip = rootView.findViewById(R.id.msg_center_tab_gossip);
        mTabAllRed = rootView.findViewById(R.id.msg_center_tab_all_red);
        mTabGossipRed = rootView.findViewById(R.id.msg_center_tab_gossip_red);
        mTabAll.setOnClickListener(this);
        mTabGossip.setOnClickListener(this);
        rootView.findViewById(R.id.msg_center_back).setOnClickListener(this);
        if (mViewPager.getAdapter() == null) {
            UserHomeActivity.ListFragmentPagerAdapter pagerAdapter =
                    new UserHomeActivity.ListFragmentPagerAdapter(getChildFragmentManager());
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new MessageForAllFragment());
            fragments.add(new GossipFragment());
            pagerAdapter.setFragments(fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.addOnPageChangeListener(this);
        }
        onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_center_tab_all) {
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.msg_center_tab_gossip) {
            mViewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.msg_center_back) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onUpdateRetDotEvent(RetDotState state) {
        showRedDots();
    }

    private void showRedDots() {
        MessageDataWrapper data = MessageRedDotManager.getInstance().getMessageData();
        mTabAllRed.setVisibility(MessageRedDotManager.getInstance().hasUnread() ? View.VISIBLE : View.GONE);
        mTabGossipRed.setVisibility(data != null && data.getBaguaNum() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        mTabAll.setSelected(position == 0);
        mTabGossip.setSelected(position == 1);
        MessageRedDotManager.getInstance().clearNumbers(position == 0
                ? MessageRedDotManager.FLAG_COMMENT_NUM | MessageRedDotManager.FLAG_FOLLOW_FAVORITE_NUM
                | MessageRedDotManager.FLAG_SYS_NUM | MessageRedDotManager.FLAG_NUM
                : MessageRedDotManager.FLAG_BAGUA_NUM);
        showRedDots();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
