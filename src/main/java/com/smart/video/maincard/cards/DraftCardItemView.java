/*
 * Shows a saved draft's thumbnail as a square card one third of the screen wide, and tapping the
 * image opens DraftsActivity. initViews sizes the card and registers the image for clicks,
 * bindData loads the thumbnail from local storage, and onViewClick starts the activity.
 */
package com.smart.video.maincard.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lab.ugcmodule.DraftsActivity;
import com.smart.video.R;
import com.smart.video.maincard.CardAction;
import com.smart.video.maincard.CardDataItemForMain;

import tv.yixia.image.ImageManagerImpl;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;
import video.perfection.com.commonbusiness.db.DraftModel;
import video.perfection.com.commonbusiness.image.ImageOptions;

public class DraftCardItemView extends BaseCardView<CardDataItemForMain, CardAction> {

    private ImageView videoImg;

    public DraftCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        videoImg = (ImageView) findViewById(R.id.video_img);
        // Adding 0.5 before the int cast rounds to the nearest pixel: a 1080 px screen gives 360.0
        // + 0.5, which is 360, and a 1082 px screen gives 360.67 + 0.5, which is 361.
        int itemWidth = (int) (ViewUtils.getScreenWidth(getContext()) / 3F + 0.5);
        // getLayoutParams must already return params here; width and height get the same value, so
        // the card is square.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemWidth;
        setLayoutParams(lp);
        // Only the image is registered for clicks, so taps on the rest of the card do nothing.
        videoImg.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.draft_card_item_view;
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.video_img) {
            Context context = getContext();
            context.startActivity(new Intent(context, DraftsActivity.class));
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        if (data == null) {
            return;
        }
        DraftModel draftModel = data.getDraft();
        if (draftModel == null) {
            return;
        }
        ImageManagerImpl.getDelegate().load(getContext(), videoImg, "file://" + draftModel.getThumbnailPath(), ImageOptions.transparentPlaceholderWithCache());

    }
}
