/*
 * Looks up the fragment's views in the source view, stores fifteen of them in the fragment's
 * fields and hooks nine of them to the fragment's single onClick method through debouncing
 * listeners. unbind then clears the same fields and takes those listeners off again. The
 * constructor needs a fully inflated layout, because each lookup is a required one and fails on a
 * missing id. unbind can run once per binding, since it clears target and a second call throws.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.widget.LiveMailView;
import tv.yixia.bobo.livekit.widget.OnlinePeopleView;
import tv.yixia.bobo.livekit.widget.RewardLiveView;
import tv.yixia.bobo.livekit.widget.giftlayout.RewardLayout;
import tv.yixia.bobo.livekit.widget.heartlayout.HeartLayout;

/**
 * Binds the views of VideoPreviewFragment and routes its nine click targets to onClick.
 */
public class VideoPreviewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private VideoPreviewFragment target;
  /**
   * Each clickable view is kept here only so unbind can remove its listener. The comment, share
   * and gift views are held nowhere else, because the fragment has no field for them.
   */
  private View view2131492969;
  private View view2131493018;
  private View view2131493015;
  private View view2131493004;
  private View view2131493080;
  private View view2131493036;
  private View view2131493013;
  private View view2131493019;
  private View view2131493016;

  @UiThread
  public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error that ButterKnife raises when the id is
    // absent from the layout. It names both the field and the onClick method that depend on that
    // view.
    view = Utils.findRequiredView(source, R.id.id_live_follow_button, "field 'mLiveFollowButton' and method 'onClick'");
    target.mLiveFollowButton = Utils.castView(view, R.id.id_live_follow_button, "field 'mLiveFollowButton'", TextView.class);
    view2131492969 = view;
    // DebouncingOnClickListener ignores a quick repeat click, so a double tap reaches onClick
    // once. All nine targets call the same onClick, which has to tell them apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views found with findRequiredViewAsType only fill a field and get no listener.
    target.mLiveNameTextView = Utils.findRequiredViewAsType(source, R.id.id_live_name_textView, "field 'mLiveNameTextView'", TextView.class);
    target.mLiveUserIdTextView = Utils.findRequiredViewAsType(source, R.id.id_live_userId_textView, "field 'mLiveUserIdTextView'", TextView.class);
    target.mOnlineCountTextView = Utils.findRequiredViewAsType(source, R.id.id_online_count_textView, "field 'mOnlineCountTextView'", TextView.class);
    target.mOnlinePeopleView = Utils.findRequiredViewAsType(source, R.id.id_online_people_view, "field 'mOnlinePeopleView'", OnlinePeopleView.class);
    view = Utils.findRequiredView(source, R.id.id_video_mail_imageView, "field 'mUserMailImageView' and method 'onClick'");
    target.mUserMailImageView = Utils.castView(view, R.id.id_video_mail_imageView, "field 'mUserMailImageView'", ImageView.class);
    view2131493018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_video_exit_imageView, "field 'mVideoExitImageView' and method 'onClick'");
    target.mVideoExitImageView = Utils.castView(view, R.id.id_video_exit_imageView, "field 'mVideoExitImageView'", ImageView.class);
    view2131493015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_user_avatar_imageView, "field 'mUserAvatarImageView' and method 'onClick'");
    target.mUserAvatarImageView = Utils.castView(view, R.id.id_user_avatar_imageView, "field 'mUserAvatarImageView'", ImageView.class);
    view2131493004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.live_message_view, "field 'mMessageView'", LiveMailView.class);
    target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'heartLayout'", HeartLayout.class);
    // The whole content layout is also a click target, so a tap on any empty part of it reaches
    // onClick with this view.
    view = Utils.findRequiredView(source, R.id.rl_base_content, "field 'rlBaseContent' and method 'onClick'");
    target.rlBaseContent = Utils.castView(view, R.id.rl_base_content, "field 'rlBaseContent'", RelativeLayout.class);
    view2131493080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rewardLayout = Utils.findRequiredViewAsType(source, R.id.reward_layout, "field 'rewardLayout'", RewardLayout.class);
    target.ivBtCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_big_btcoin_icon, "field 'ivBtCoinIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_redpacket_icon, "field 'ivRedPacketIcon' and method 'onClick'");
    target.ivRedPacketIcon = Utils.castView(view, R.id.iv_redpacket_icon, "field 'ivRedPacketIcon'", ImageView.class);
    view2131493036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRewardLiveView = Utils.findRequiredViewAsType(source, R.id.id_reward_live_view, "field 'mRewardLiveView'", RewardLiveView.class);
    // This view only gets a listener; there is no fragment field to fill, so no cast is done.
    view = Utils.findRequiredView(source, R.id.id_video_comment_view, "method 'onClick'");
    view2131493013 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_video_share_imageView, "method 'onClick'");
    view2131493019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_video_gift_imageView, "method 'onClick'");
    view2131493016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is cleared, so the fragment's fields can still
    // be nulled below. The null check makes a second unbind fail with a clear message instead of a
    // NullPointerException.
    VideoPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its old views once its view is gone, even while
    // the fragment object itself lives on.
    target.mLiveFollowButton = null;
    target.mLiveNameTextView = null;
    target.mLiveUserIdTextView = null;
    target.mOnlineCountTextView = null;
    target.mOnlinePeopleView = null;
    target.mUserMailImageView = null;
    target.mVideoExitImageView = null;
    target.mUserAvatarImageView = null;
    target.mMessageView = null;
    target.heartLayout = null;
    target.rlBaseContent = null;
    target.rewardLayout = null;
    target.ivBtCoinIcon = null;
    target.ivRedPacketIcon = null;
    target.mRewardLiveView = null;

    // Each anonymous listener holds target. Setting the listener to null breaks that link from the
    // view back to the fragment.
    view2131492969.setOnClickListener(null);
    view2131492969 = null;
    view2131493018.setOnClickListener(null);
    view2131493018 = null;
    view2131493015.setOnClickListener(null);
    view2131493015 = null;
    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131493080.setOnClickListener(null);
    view2131493080 = null;
    view2131493036.setOnClickListener(null);
    view2131493036 = null;
    view2131493013.setOnClickListener(null);
    view2131493013 = null;
    view2131493019.setOnClickListener(null);
    view2131493019 = null;
    view2131493016.setOnClickListener(null);
    view2131493016 = null;
  }
}
