/*
 * Looks up the eight child views of one candy row in the source view and assigns them to a
 * MyViewHolder's fields, then nulls them all on unbind. Each lookup goes through
 * findRequiredViewAsType, which fails if the id is absent or the view has a different type, and it
 * names the quoted field in that error.
 */
package com.yk.bit.candybox;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.bit.walletcomponent.R;

public class MyCandyRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyCandyRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public MyCandyRecyclerViewAdapter$MyViewHolder_ViewBinding(MyCandyRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivMyCandyVideo = Utils.findRequiredViewAsType(source, R.id.iv_my_candy_video, "field 'ivMyCandyVideo'", ImageView.class);
    target.tvMyCandyVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_candy_video_title, "field 'tvMyCandyVideoTitle'", TextView.class);
    target.tvSourceType = Utils.findRequiredViewAsType(source, R.id.tv_source_type, "field 'tvSourceType'", TextView.class);
    target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_coin_icon, "field 'ivCoinIcon'", ImageView.class);
    target.tvCoinName = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'tvCoinName'", TextView.class);
    target.tvCandyTag = Utils.findRequiredViewAsType(source, R.id.tv_candy_tag, "field 'tvCandyTag'", TextView.class);
    // The inner and outer tag images are the fill and track of the progress bar whose width the
    // adapter sets from currentNum over num.
    target.ivCandyTagInner = Utils.findRequiredViewAsType(source, R.id.iv_candy_tag_inner, "field 'ivCandyTagInner'", ImageView.class);
    target.ivCandyTagOuter = Utils.findRequiredViewAsType(source, R.id.iv_candy_tag_outer, "field 'ivCandyTagOuter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCandyRecyclerViewAdapter.MyViewHolder target = this.target;
    // Calling unbind twice throws because the first call drops the target reference before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMyCandyVideo = null;
    target.tvMyCandyVideoTitle = null;
    target.tvSourceType = null;
    target.ivCoinIcon = null;
    target.tvCoinName = null;
    target.tvCandyTag = null;
    target.ivCandyTagInner = null;
    target.ivCandyTagOuter = null;
  }
}
