/*
 * Shows one local video as a square grid cell with a cover image, a duration label and a selected
 * marker. initViews binds the views and sizes the cell. bindData fills the views from the card's
 * MediaItem. A click on an unselected item posts a CardSelectEvent and marks the item selected.
 * updateSelectedState keeps the cover tint and the marker in step for both the bind path and the
 * click path.
 */
package com.lab.ugcmodule.ugccard.cardview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bit.yk.R;
import com.lab.ugcmodule.media.MediaItem;
import com.lab.ugcmodule.ugccard.CardDataItemForUgc;
import com.lab.ugcmodule.ugccard.CardSelectEvent;

import lab.com.commonview.util.AnimUtils;

import tv.yixia.image.ImageManagerImpl;

import video.util.AppUtils;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.card.BaseCardView;

public class LocalVideoCardItemView extends BaseCardView<CardDataItemForUgc, CardSelectEvent> {

    @BindView(R.id.local_video_gallery_item_cover)
    ImageView localVideoGalleryItemCover;

    @BindView(R.id.local_video_gallery_item_selected_iv)
    ImageView localVideoGalleryItemSelectedIv;

    @BindView(R.id.local_video_gallery_item_duration)
    TextView localVideoGalleryItemDuration;

    /**
     * Side length in pixels of the square cell. It is computed once in initViews and reused as the
     * Glide override size, so covers are decoded at cell size.
     */
    int itemSize;

    public LocalVideoCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, this);

        int screenWidth = ViewUtils.getScreenWidth(getContext());
        // Three cells fit across the screen with two 1dp gaps, and adding 0.5 before the int cast
        // rounds to the nearest pixel. Example: screenWidth 1080 with 1dp = 3px gives (1080 - 6) /
        // 3 = 358.0, so itemSize is 358.
        itemSize = (int) (0.5 + ((screenWidth - ViewUtils.dipToPx(getContext(), 1) * 2) / 3.0f));
        setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return com.lab.ugcmodule.R.layout.local_video_gallery_item;
    }

    @Override
    protected void bindData(CardDataItemForUgc data) {
        // Missing data or a missing MediaItem returns without touching the views, so they keep
        // whatever was bound before.
        if (data == null) {
            return;
        }

        MediaItem item = data.getMediaItem();
        if (item == null) {
            return;
        }

        updateSelectedState(item.isSelected());
        loadCover(item.getPath());
        localVideoGalleryItemDuration.setText(AppUtils.formatDuration((int) item.getDuration()));
    }

    private void loadCover(String coverPath) {
        // The placeholder colour shows until the image arrives, and override asks the loader for
        // an itemSize by itemSize image.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().override(itemSize, itemSize).placeholder(com.lab.ugcmodule.R.drawable.item_placeholder_color);
        ImageManagerImpl.getDelegate().load(getContext(), localVideoGalleryItemCover, coverPath, options);
    }

    @Override
    public void onViewClick(View view) {
        // This only acts on an item that is not yet selected, so clicking a selected cell does
        // nothing. The event is posted before the local state changes.
        if (dataItem != null && dataItem.getMediaItem() != null && !dataItem.getMediaItem().isSelected()) {
            performAction(new CardSelectEvent(1));
            toggleSelection();
        }
    }

    private void toggleSelection() {
        if (dataItem != null) {
            // The check animation runs only when loading returns one; a null result just skips it.
            Animation animation = AnimUtils.loadAnimation(getContext(), com.lab.ugcmodule.R.anim.button_check_anim);
            if (animation != null) {
                localVideoGalleryItemSelectedIv.startAnimation(animation);
            }

            MediaItem item = dataItem.getMediaItem();
            // The new flag is written onto the MediaItem itself, so a later bindData with the same
            // item shows the same state.
            item.setSelected(!item.isSelected());
            updateSelectedState(item.isSelected());
        }
    }

    private void updateSelectedState(boolean selected) {
        // SRC_ATOP draws the overlay colour only over the cover's drawn pixels. INVISIBLE rather
        // than GONE keeps the marker's layout space.
        int color = selected ? com.lab.ugcmodule.R.color.item_shadow_overlay_selected : com.lab.ugcmodule.R.color.item_shadow_overlay_unselected;
        localVideoGalleryItemCover.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
        localVideoGalleryItemSelectedIv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
