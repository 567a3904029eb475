/*
 * Connects UserDetailFragment to its inflated layout. The constructor finds each view by id,
 * assigns the fields, and attaches debouncing click listeners to five views. Two of these send
 * clicks to onClick and three send them to startClickEventTask. References to the five clickable
 * views are kept so that unbind can remove their listeners after it nulls the fragment's fields.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class UserDetailFragment_ViewBinding implements Unbinder {
  private UserDetailFragment target;

  /**
   * These five references exist only so that unbind can detach the listeners; the last three views
   * have no field in the fragment.
   */
  private View likeButtonListenerView;

  private View followButtonListenerView;

  private View followClickView;

  private View likeClickView;

  private View homepageClickView;

  @UiThread
  public UserDetailFragment_ViewBinding(final UserDetailFragment target, View source) {
    this.target = target;

    // One local variable is reused for each view that gets a listener.
    View view;
    target.mUserAvatarImageView = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_imageView, "field 'mUserAvatarImageView'", ImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.id_user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mUserUnqiueTextView = Utils.findRequiredViewAsType(source, R.id.id_user_unique_textView, "field 'mUserUnqiueTextView'", TextView.class);
    target.mUserFansTextView = Utils.findRequiredViewAsType(source, R.id.id_user_fans_textView, "field 'mUserFansTextView'", TextView.class);
    target.mUserFollowTextView = Utils.findRequiredViewAsType(source, R.id.id_user_follow_textView, "field 'mUserFollowTextView'", TextView.class);
    target.mUserValueTextView = Utils.findRequiredViewAsType(source, R.id.id_user_value_textView, "field 'mUserValueTextView'", TextView.class);
    // The view is found first and cast afterwards, so the same uncast reference is used to store
    // and attach the listener.
    view = Utils.findRequiredView(source, R.id.id_like_textView, "field 'mLikeButton' and method 'onClick'");
    target.mLikeButton = Utils.castView(view, R.id.id_like_textView, "field 'mLikeButton'", TextView.class);
    likeButtonListenerView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_follow_textView, "field 'mFollowButton' and method 'onClick'");
    target.mFollowButton = Utils.castView(view, R.id.id_follow_textView, "field 'mFollowButton'", TextView.class);
    followButtonListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottomView = Utils.findRequiredView(source, R.id.id_bottom_item_view, "field 'mBottomView'");
    target.mContainerView = Utils.findRequiredView(source, R.id.id_container_item_view, "field 'mContainerView'");
    // These three ids have no field. Only a listener is attached, and it sends clicks to
    // startClickEventTask.
    view = Utils.findRequiredView(source, R.id.id_user_follow_button, "method 'startClickEventTask'");
    followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClickEventTask(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_user_like_button, "method 'startClickEventTask'");
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClickEventTask(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_user_homepage_button, "method 'startClickEventTask'");
    homepageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClickEventTask(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the cleanup, so a second unbind throws IllegalStateException.
    this.target = null;

    target.mUserAvatarImageView = null;
    target.mUserNameTextView = null;
    target.mUserUnqiueTextView = null;
    target.mUserFansTextView = null;
    target.mUserFollowTextView = null;
    target.mUserValueTextView = null;
    target.mLikeButton = null;
    target.mFollowButton = null;
    target.mBottomView = null;
    target.mContainerView = null;

    // Removing each listener releases the anonymous listener, and with it the captured fragment,
    // from the view.
    likeButtonListenerView.setOnClickListener(null);
    likeButtonListenerView = null;
    followButtonListenerView.setOnClickListener(null);
    followButtonListenerView = null;
    followClickView.setOnClickListener(null);
    followClickView = null;
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    homepageClickView.setOnClickListener(null);
    homepageClickView = null;
  }
}
