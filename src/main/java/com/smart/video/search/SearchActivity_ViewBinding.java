/*
 * Connects SearchActivity's six bound view fields to views found under a root view, and sets them
 * back to null on unbind. The one-argument constructor uses the window's decor view as that root.
 * Each lookup goes through Utils.findRequiredViewAsType, which receives the field name for its
 * error message.
 */
package com.smart.video.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.video.R;

import lab.com.commonview.recyclerview.recyclerview.LRecyclerView;

import video.perfection.com.commonbusiness.ui.Tips;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind and null afterwards, which is how a second unbind call is detected.
     */
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Each id must be found under source with the given type; these are the ids named by the
        // @BindView annotations in SearchActivity.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lst_view, "field 'mListView'", LRecyclerView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips_ly, "field 'mTips'", Tips.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearchEditText'", EditText.class);
        target.mConfirmText = Utils.findRequiredViewAsType(source, R.id.search_confirm_tx, "field 'mConfirmText'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mSearchClear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'mSearchClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second call to unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.mListView = null;
        target.mTips = null;
        target.mSearchEditText = null;
        target.mConfirmText = null;
        target.mIvBack = null;
        target.mSearchClear = null;
    }
}
