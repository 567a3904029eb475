/*
 * Binds the title dialog's edit box, send button and progress bar to LiveModifyTitleDialogFragment
 * and forwards send clicks to sendTitle. Unbind clears the fields and the listener, and throws if
 * it is called a second time.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class LiveModifyTitleDialogFragment_ViewBinding implements Unbinder {
  private LiveModifyTitleDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View viewSendTitle;

  @UiThread
  public LiveModifyTitleDialogFragment_ViewBinding(final LiveModifyTitleDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description text if the id is missing from the layout.
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.live_modify_title_et, "field 'mEtTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.live_send_title_tv, "field 'mTvSend' and method 'sendTitle'");
    target.mTvSend = Utils.castView(view, R.id.live_send_title_tv, "field 'mTvSend'", TextView.class);
    viewSendTitle = view;
    // Debounced, so rapid taps do not each call sendTitle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendTitle(v);
      }
    });
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.live_progressbar, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveModifyTitleDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mTvSend = null;
    target.mPbLoading = null;

    viewSendTitle.setOnClickListener(null);
    viewSendTitle = null;
  }
}
