/*
 * Binds LocalVideoCardItemView's three annotated fields to views found in a source view, and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails when an id is
 * absent or of the wrong type and names the field in its message. unbind works once: a second call
 * throws IllegalStateException because target was already cleared.
 */
package com.lab.ugcmodule.ugccard.cardview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lab.ugcmodule.R;

public class LocalVideoCardItemView_ViewBinding implements Unbinder {
    private LocalVideoCardItemView target;

    @UiThread
    public LocalVideoCardItemView_ViewBinding(LocalVideoCardItemView target) {
        // The single-argument form searches the target view itself for the child views.
        this(target, target);
    }

    @UiThread
    public LocalVideoCardItemView_ViewBinding(LocalVideoCardItemView target, View source) {
        this.target = target;

        target.localVideoGalleryItemCover = Utils.findRequiredViewAsType(source, R.id.local_video_gallery_item_cover, "field 'localVideoGalleryItemCover'", ImageView.class);
        target.localVideoGalleryItemSelectedIv = Utils.findRequiredViewAsType(source, R.id.local_video_gallery_item_selected_iv, "field 'localVideoGalleryItemSelectedIv'", ImageView.class);
        target.localVideoGalleryItemDuration = Utils.findRequiredViewAsType(source, R.id.local_video_gallery_item_duration, "field 'localVideoGalleryItemDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalVideoCardItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before the fields, so any repeated unbind takes the exception
            // branch.
            this.target = null;
            target.localVideoGalleryItemCover = null;
            target.localVideoGalleryItemSelectedIv = null;
            target.localVideoGalleryItemDuration = null;
        }
    }
}
