/*
 * ButterKnife binding for PlayerSquareDataFragment. The constructor finds four required views in
 * source by id and assigns them, cast to the declared types, to the target's fields;
 * findRequiredViewAsType throws, naming the field, when a view is missing or of another type.
 * unbind clears those fields and releases the target.
 */
package video.perfection.com.playermodule.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.KgSwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lab.com.commonview.view.HeartLikeSurfaceView;

import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.view.HorizontalPlayerVolumeView;

public class PlayerSquareDataFragment_ViewBinding implements Unbinder {
    private PlayerSquareDataFragment target;

    @UiThread
    public PlayerSquareDataFragment_ViewBinding(PlayerSquareDataFragment target, View source) {
        this.target = target;

        target.mTitleLineSpaceBottom = Utils.findRequiredViewAsType(source, R.id.title_line_space_bottom, "field 'mTitleLineSpaceBottom'", HorizontalPlayerVolumeView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.player_module_square_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", KgSwipeRefreshLayout.class);
        target.mSquareRecyclerView = Utils.findRequiredViewAsType(source, R.id.player_module_square_recycler_view, "field 'mSquareRecyclerView'", RecyclerViewWithGesture.class);
        target.mHeartLikeSurfaceView = Utils.findRequiredViewAsType(source, R.id.heart_like_surfaceview, "field 'mHeartLikeSurfaceView'", HeartLikeSurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerSquareDataFragment target = this.target;
        // Clearing target first makes unbinding one-shot, so a second call throws; the local copy
        // keeps the fields reachable for nulling.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleLineSpaceBottom = null;
        target.mSwipeRefreshLayout = null;
        target.mSquareRecyclerView = null;
        target.mHeartLikeSurfaceView = null;
    }
}
