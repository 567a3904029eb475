/*
 * Binds BbLivePlayerFragment's video view and background image by id when constructed. unbind
 * clears both fields and may run only once.
 */
package tv.yixia.bobo.livekit.player.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import tv.yixia.bobo.livekit.R;

public class BbLivePlayerFragment_ViewBinding implements Unbinder {
    private BbLivePlayerFragment target;


    @UiThread
    public BbLivePlayerFragment_ViewBinding(BbLivePlayerFragment target, View view) {
        this.target = target;

        target.mTXCloudVideoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
        target.mBgImageView = Utils.findRequiredViewAsType(view, R.id.background, "field 'mBgImageView'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BbLivePlayerFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTXCloudVideoView = null;
        target.mBgImageView = null;
    }
}
