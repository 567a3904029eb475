/*
 * Binds the live-finish fragment's views to its fields and wires their click handlers, then undoes
 * all of it on unbind. The constructor looks up each required view by id inside the source view,
 * assigns the target's fields and attaches debounced click listeners. Unbind clears those fields
 * and listeners and can run only once.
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

public class LiveFinishFragment_ViewBinding implements Unbinder {
  private LiveFinishFragment target;

  /**
   * Held so unbind can remove the listener after the target's field has been cleared.
   */
  private View viewLiveHomepageButton;

  /**
   * The back button has no field on the target, so this is the only reference used to detach its
   * listener.
   */
  private View viewLiveBackButton;

  @UiThread
  public LiveFinishFragment_ViewBinding(final LiveFinishFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.id_live_homepage_button, "field 'mLiveHomepageButton' and method 'onClick'");
    target.mLiveHomepageButton = Utils.castView(view, R.id.id_live_homepage_button, "field 'mLiveHomepageButton'", TextView.class);
    viewLiveHomepageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserAvatarImageView = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_imageView, "field 'mUserAvatarImageView'", ImageView.class);
    target.mLiveTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_live_title_textView, "field 'mLiveTitleTextView'", TextView.class);
    target.mLiveCountTextView = Utils.findRequiredViewAsType(source, R.id.id_live_count_textView, "field 'mLiveCountTextView'", TextView.class);
    // Both buttons forward to the same target.onClick, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.id_live_back_button, "method 'onClick'");
    viewLiveBackButton = view;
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
    LiveFinishFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveHomepageButton = null;
    target.mUserAvatarImageView = null;
    target.mLiveTitleTextView = null;
    target.mLiveCountTextView = null;

    viewLiveHomepageButton.setOnClickListener(null);
    viewLiveHomepageButton = null;
    viewLiveBackButton.setOnClickListener(null);
    viewLiveBackButton = null;
  }
}
