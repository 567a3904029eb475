/*
 * Binds the player activity's video view and progress bar by id and releases them on unbind. The
 * one-argument constructor looks views up from the window's decor view, so it only finds them
 * after setContentView has run.
 */
package tv.yixia.bobo.livekit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import tv.yixia.bobo.livekit.R;

public class BbPlayerActivity_ViewBinding implements Unbinder {
  private BbPlayerActivity target;

  @UiThread
  public BbPlayerActivity_ViewBinding(BbPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BbPlayerActivity_ViewBinding(BbPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views fails at bind time.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.id_video_live_view, "field 'mVideoView'", TXCloudVideoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.id_progressBar_view, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BbPlayerActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mProgressBar = null;
  }
}
