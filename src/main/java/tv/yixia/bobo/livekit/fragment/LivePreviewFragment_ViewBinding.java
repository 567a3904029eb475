/*
 * Binds LivePreviewFragment's view fields to views found in a source hierarchy and routes clicks
 * on six of those views to the fragment's startClickEventTask. The constructor looks up each
 * required view by resource id and casts it to the field's type. For each clickable view it also
 * keeps the view in a private field, so that unbind can later detach the listener. Call unbind
 * once, after the fragment's views are gone; it nulls every fragment field it set and every
 * listener it installed, and a second call throws IllegalStateException.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.widget.LiveMailView;
import tv.yixia.bobo.livekit.widget.LiveRankView;
import tv.yixia.bobo.livekit.widget.LiveToolsView;
import tv.yixia.bobo.livekit.widget.OnlinePeopleView;
import tv.yixia.bobo.livekit.widget.RewardLiveView;
import tv.yixia.bobo.livekit.widget.SwitchPanelView;
import tv.yixia.bobo.livekit.widget.giftlayout.RewardLayout;
import tv.yixia.bobo.livekit.widget.heartlayout.HeartLayout;

public class LivePreviewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared, which is what makes a second
   * unbind throw.
   */
  private LivePreviewFragment target;

  /**
   * These six View fields hold every view given a click listener, so unbind can remove the
   * listeners after the fragment's own fields are nulled; the comment and share views have no
   * fragment field, so these are their only references.
   */
  private View view2131493004;

  private View view2131492972;

  private View view2131492967;

  private View view2131493036;

  private View view2131492964;

  private View view2131492976;

  @UiThread
  public LivePreviewFragment_ViewBinding(final LivePreviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source; the
    // description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.id_user_avatar_imageView, "field 'mUserAvatarImageView' and method 'startClickEventTask'");
    // castView checks the found view against ImageView and names the field in the error if the
    // type does not match.
    target.mUserAvatarImageView = Utils.castView(view, R.id.id_user_avatar_imageView, "field 'mUserAvatarImageView'", ImageView.class);
    view2131493004 = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // dispatched, so quick double taps reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method with the clicked view, so startClickEventTask
        // must tell the sources apart by the view's id.
        target.startClickEventTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_live_mail_imageView, "field 'mUserMailImageView' and method 'startClickEventTask'");
    target.mUserMailImageView = Utils.castView(view, R.id.id_live_mail_imageView, "field 'mUserMailImageView'", ImageView.class);
    view2131492972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClickEventTask(v);
      }
    });
    // Views the fragment only reads or updates are bound by a type-checked lookup, with no
    // listener and no stored copy here.
    target.mLiveNameTextView = Utils.findRequiredViewAsType(source, R.id.id_live_name_textView, "field 'mLiveNameTextView'", TextView.class);
    target.mOnlineCountTextView = Utils.findRequiredViewAsType(source, R.id.id_online_count_textView, "field 'mOnlineCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_live_exit_imageView, "field 'mLiveExitImageView' and method 'startClickEventTask'");
    target.mLiveExitImageView = Utils.castView(view, R.id.id_live_exit_imageView, "field 'mLiveExitImageView'", ImageView.class);
    view2131492967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClickEventTask(v);
      }
    });
    target.mOnlinePeopleView = Utils.findRequiredViewAsType(source, R.id.id_online_people_view, "field 'mOnlinePeopleView'", OnlinePeopleView.class);
    target.mLiveUserIdTextView = Utils.findRequiredViewAsType(source, R.id.id_live_userId_textView, "field 'mLiveUserIdTextView'", TextView.class);
    target.mRewardLiveView = Utils.findRequiredViewAsType(source, R.id.id_reward_live_view, "field 'mRewardLiveView'", RewardLiveView.class);
    target.mLivePanelView = Utils.findRequiredViewAsType(source, R.id.id_live_panel_view, "field 'mLivePanelView'", SwitchPanelView.class);
    target.mLiveSwitcher = Utils.findRequiredViewAsType(source, R.id.id_live_switcher_view, "field 'mLiveSwitcher'", ViewFlipper.class);
    target.mToolsView = Utils.findRequiredViewAsType(source, R.id.id_live_tools_view, "field 'mToolsView'", LiveToolsView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.live_message_view, "field 'mMessageView'", LiveMailView.class);
    target.mRankView = Utils.findRequiredViewAsType(source, R.id.id_live_rank_view, "field 'mRankView'", LiveRankView.class);
    target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'heartLayout'", HeartLayout.class);
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.reward_layout, "field 'rewardLayout'", RewardLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_redpacket_icon, "field 'ivRedPacketIcon' and method 'startClickEventTask'");
    target.ivRedPacketIcon = Utils.castView(view, R.id.iv_redpacket_icon, "field 'ivRedPacketIcon'", ImageView.class);
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClickEventTask(v);
      }
    });
    // Bound like ivRedPacketIcon but with no click listener, so taps on it do not reach
    // startClickEventTask.
    target.ivBtCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_big_btcoin_icon, "field 'ivBtCoinIcon'", ImageView.class);
    // The comment and share views are click sources only: the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.id_live_comment_imageView, "method 'startClickEventTask'");
    view2131492964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClickEventTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_live_share_imageView, "method 'startClickEventTask'");
    view2131492976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startClickEventTask(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be cleared first, which blocks re-entry, while the
    // local is still used to null the fragment's fields.
    LivePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every one of these fragment fields reads null, so fragment code that runs
    // later must not use them.
    target.mUserAvatarImageView = null;
    target.mUserMailImageView = null;
    target.mLiveNameTextView = null;
    target.mOnlineCountTextView = null;
    target.mLiveExitImageView = null;
    target.mOnlinePeopleView = null;
    target.mLiveUserIdTextView = null;
    target.mRewardLiveView = null;
    target.mLivePanelView = null;
    target.mLiveSwitcher = null;
    target.mToolsView = null;
    target.mMessageView = null;
    target.mRankView = null;
    target.heartLayout = null;
    target.rewardLayout = null;
    target.ivRedPacketIcon = null;
    target.ivBtCoinIcon = null;

    // Removing the listeners drops the anonymous listeners, which capture the fragment, from views
    // that may outlive it.
    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131492972.setOnClickListener(null);
    view2131492972 = null;
    view2131492967.setOnClickListener(null);
    view2131492967 = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;
    view2131492964.setOnClickListener(null);
    view2131492964 = null;
    view2131492976.setOnClickListener(null);
    view2131492976 = null;
  }
}
