/*
 * Connects FeedbackFragment to its layout: the constructor finds the content and contact EditTexts
 * in the given root view and stores them in the fragment's fields, and unbind clears them again.
 */
package video.perfection.com.minemodule.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.yk.R;

/**
 * Binds the feedback form's two fields.
 */
public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  @UiThread
  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    target.mFeedbackContentTxt = Utils.findRequiredViewAsType(source, R.id.setting_feedback_content, "field 'mFeedbackContentTxt'", EditText.class);
    target.mFeedbackContact = Utils.findRequiredViewAsType(source, R.id.setting_feedback_contact, "field 'mFeedbackContact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once, and the fragment must not use these fields afterwards.
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackContentTxt = null;
    target.mFeedbackContact = null;
  }
}
