/*
 * Binds the five views of a comment row (avatar, name, content, date and delete button) into a
 * CommentListAdapter.ViewHolder and nulls them on unbind. There is only the two-argument
 * constructor, with the row's own view as the source, since a holder has no window; the holder's
 * constructor reaches it through ButterKnife.bind.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class CommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.ViewHolder target;

  @UiThread
  public CommentListAdapter$ViewHolder_ViewBinding(CommentListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so the item
    // layout must contain all five views.
    target.mCommentCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_comment_cover_imageView, "field 'mCommentCoverImageView'", ImageView.class);
    target.mCommentNameTextView = Utils.findRequiredViewAsType(source, R.id.id_comment_name_textView, "field 'mCommentNameTextView'", TextView.class);
    target.mCommentContentTextView = Utils.findRequiredViewAsType(source, R.id.id_comment_content_textView, "field 'mCommentContentTextView'", TextView.class);
    target.mCommentDateTextView = Utils.findRequiredViewAsType(source, R.id.id_comment_date_textView, "field 'mCommentDateTextView'", TextView.class);
    target.mCommentDeleteTextView = Utils.findRequiredViewAsType(source, R.id.id_comment_delete_textView, "field 'mCommentDeleteTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentCoverImageView = null;
    target.mCommentNameTextView = null;
    target.mCommentContentTextView = null;
    target.mCommentDateTextView = null;
    target.mCommentDeleteTextView = null;
  }
}
