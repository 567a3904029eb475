/*
 * Assigns the dialog's view fields from views found by id in a source view, and clears them again
 * on unbind. One constructor searches the dialog window's decor view; the other takes any root,
 * such as the inflated content view. Every lookup is required, so a missing id or a view of the
 * wrong type fails when binding instead of leaving a field null.
 */
package video.perfection.com.minemodule.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import video.perfection.com.minemodule.R;

public class CommonAppShareDialog_ViewBinding implements Unbinder {
  private CommonAppShareDialog target;

  @UiThread
  public CommonAppShareDialog_ViewBinding(CommonAppShareDialog target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonAppShareDialog_ViewBinding(CommonAppShareDialog target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the view is missing or has another type.
    target.mShareRecyclerViewRow1 = Utils.findRequiredViewAsType(source, R.id.share_recycler_view_row_1, "field 'mShareRecyclerViewRow1'", RecyclerView.class);
    target.mPreImageView = Utils.findRequiredView(source, R.id.preview_icon, "field 'mPreImageView'");
    target.container = Utils.findRequiredViewAsType(source, R.id.share_img_real_container, "field 'container'", RelativeLayout.class);
    target.moneyPanel = Utils.findRequiredViewAsType(source, R.id.money, "field 'moneyPanel'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head, "field 'headImg'", CircleImageView.class);
    target.zxingUrl = Utils.findRequiredViewAsType(source, R.id.download_url, "field 'zxingUrl'", ImageView.class);
    target.cancelView = Utils.findRequiredView(source, R.id.btn_share_cancel, "field 'cancelView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonAppShareDialog target = this.target;
    // A second unbind call throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareRecyclerViewRow1 = null;
    target.mPreImageView = null;
    target.container = null;
    target.moneyPanel = null;
    target.headImg = null;
    target.zxingUrl = null;
    target.cancelView = null;
  }
}
