/*
 * Links a viewer row holder to its four views (cover image, name, fans count and article count) by
 * looking up their ids in the row view. It nulls all four on unbind. Each lookup fails if the row
 * lacks that view or the view has another type, so the item layout must declare all four ids.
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

public class PeopleListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PeopleListAdapter.ViewHolder target;

    @UiThread
    public PeopleListAdapter$ViewHolder_ViewBinding(PeopleListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.id_viewer_cover_imageView, "field 'mCoverImageView'", ImageView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.id_viewer_name_textView, "field 'mNameTextView'", TextView.class);
        target.mFansTextView = Utils.findRequiredViewAsType(source, R.id.id_viewer_fans_textView, "field 'mFansTextView'", TextView.class);
        target.mArticleTextView = Utils.findRequiredViewAsType(source, R.id.id_viewer_article_textView, "field 'mArticleTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PeopleListAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverImageView = null;
        target.mNameTextView = null;
        target.mFansTextView = null;
        target.mArticleTextView = null;
    }
}
