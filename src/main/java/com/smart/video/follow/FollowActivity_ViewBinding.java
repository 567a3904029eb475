/*
 * Binds FollowActivity's nav bar and fragment container fields to views looked up by id, and
 * clears them again on unbind.
 */
package com.smart.video.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.video.R;

import lab.com.commonview.SimpleCommNavUi;

public class FollowActivity_ViewBinding implements Unbinder {
    private FollowActivity target;

    @UiThread
    public FollowActivity_ViewBinding(FollowActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FollowActivity_ViewBinding(FollowActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mCommNavUi = Utils.findRequiredViewAsType(source, R.id.nav_ui, "field 'mCommNavUi'", SimpleCommNavUi.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.follow_fragment_root, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommNavUi = null;
        target.mFrameLayout = null;
    }
}
