/*
 * Binds the content EditText into PostCommentFragment and routes debounced clicks on the post
 * button to onPostContentEvent. The button is kept only in this binding, so unbind can detach its
 * listener. unbind also nulls the EditText field, and it throws IllegalStateException if called a
 * second time.
 */
package tv.yixia.bobo.livekit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class PostCommentFragment_ViewBinding implements Unbinder {
  private PostCommentFragment target;

  private View view2131492992;

  @UiThread
  public PostCommentFragment_ViewBinding(final PostCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.id_content_editText, "field 'mContentEditText'", EditText.class);
    // The post button needs no fragment field, only a listener; the stored view lets unbind remove
    // it.
    view = Utils.findRequiredView(source, R.id.id_post_comment_textView, "method 'onPostContentEvent'");
    view2131492992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostContentEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, onPostContentEvent would find mContentEditText null, so clicks must not reach
    // it afterwards; removing the listener below ensures this.
    target.mContentEditText = null;

    view2131492992.setOnClickListener(null);
    view2131492992 = null;
  }
}
