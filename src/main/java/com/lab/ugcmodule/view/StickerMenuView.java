/*
 * Builds and manages the sticker picker panel of the video editor. It inflates a horizontal list
 * on first use, fills it first from the loader's style list and then with stickers delivered
 * asynchronously through onLoaded, and attaches the panel to the given container when shown.
 * Button clicks and sticker taps go to the Listener, while back navigation and bar visibility go
 * to the controller. The adapter receives the listener when the view is first built, so
 * setListener must come before the first show or getView for taps to be reported. release unbinds
 * and detaches the panel, and a later getView inflates a fresh one with a new adapter.
 */
package com.lab.ugcmodule.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lab.ugcmodule.EditShortVideoActivity;
import com.lab.ugcmodule.R;
import com.lab.ugcmodule.model.MediaItem;
import com.lab.ugcmodule.sticker.StickerLoader;

import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import tv.yixia.image.ImageManagerImpl;
import video.base.lib.core.util.WeakHandler;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.util.ViewUtils;
import video.image.span.ListUtils;

public class StickerMenuView implements StickerLoader.LoadCallback, EditMenu.EditMenuItem {

    /**
     * Created together with the view in setupRecyclerView and replaced on each re-inflation; it
     * stays null until getView has run, which is why refresh and addSticker check it.
     */
    private StickerAdapter adapter;

    private EditShortVideoActivity.EditMenuCallback controller;

    private ViewGroup container;

    private View rootView;

    private Context context;

    private Unbinder unbinder;

    @BindView(R.id.sticker_list_rlv) RecyclerView mRecyclerView;

    /**
     * Used by onLoaded to run adapter updates in a posted Runnable instead of inside the loader
     * callback itself.
     */
    private Handler handler = new WeakHandler<>(this);

    private Listener listener;


    /**
     * Only stores the arguments; nothing is inflated until show or getView.
     */
    public StickerMenuView(Context context, @NonNull FrameLayout container) {
        this.container = container;
        this.context = context;
    }

    public void setController(
            EditShortVideoActivity.EditMenuCallback controller) {
        this.controller = controller;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before the panel has been built.
     */
    public void refresh(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the controller to go back, passing false, then tells the listener; either may be unset.
     */
    @OnClick(R.id.edit_menu_cancel)
    public void onClickCancel() {
        if (controller != null) {
            controller.onBackRequested(false);
        }
        if (listener != null){
            listener.onCancel();
        }
        Analytics.onEvent("ugc_stickers_cancel_click");
    }

    /**
     * Only the listener and analytics are told; unlike cancel, the controller is not asked to go
     * back.
     */
    @OnClick(R.id.edit_menu_release)
    public void onClickOk() {
        if (listener != null){
            listener.onConfirm();
        }
        Analytics.onEvent("ugc_stickers_complete_click");
    }

    @Override
    public void show() {
        // Inflates on first use; the parent check keeps a second show from adding the same view to
        // the container again, which ViewGroup.addView would reject.
        getView();
        if (rootView.getParent() == null) {
            this.container.addView(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
        if (listener != null){
            listener.onShow();
        }
        // controller is dereferenced without a check, so setController must be called before show.
        controller.setBarVisibility(View.GONE);
    }

    @Override
    public void hide() {
        // The visibility check means onHide fires only on a real change from visible to gone, and
        // calling hide before show does nothing.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.GONE);
            if (listener != null){
                listener.onHide();
            }
        }
    }

    // Menu type id of the sticker menu
    @Override
    public int getMenuType() {
        return 3;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void release() {
        // Unbinding clears mRecyclerView and the click listeners of both buttons.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dropping rootView means the next getView inflates a new layout, binds it again and
        // builds a new adapter that reloads the stickers.
        if (rootView != null) {
            container.removeView(rootView);
            rootView = null;
        }
    }

    @Override
    public View getView() {
        // Binding and list setup run once per inflation, so mRecyclerView is set whenever rootView
        // is.
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.edit_stick_menu_view, null);
            unbinder = ButterKnife.bind(this, rootView);
            setupRecyclerView();
        }
        return rootView;
    }

    private void setupRecyclerView() {
        WrapperRecyclerViewLayoutManager manager = new
                WrapperRecyclerViewLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);

        // Reuses the spacing decoration from the subtitle menu with a 20dp gap converted to pixels
        // for the current density.
        mRecyclerView.addItemDecoration(new SubTitleMenuView.SpacingDecoration(ViewUtils
                .dpToPx(context, 20)));
        // Captures the listener as it is now; a listener set later never reaches this adapter.
        adapter = new StickerAdapter(context, listener);
        // The loader's style list fills the adapter synchronously, before the asynchronous load
        // below appends to it.
        adapter.addStickers(StickerLoader.getInstance().getStyleList(1));
        mRecyclerView.setAdapter(adapter);
        // Passes this as the callback, so results arrive in onLoaded or onError.
        StickerLoader.getInstance().loadStickers(0, false, this);
    }

    @Override
    public void onLoaded(final List<MediaItem> items) {
        // Results arriving after release are dropped.
        if (rootView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because release can clear rootView between posting and
                    // running.
                    if (StickerMenuView.this.rootView != null) {
                        // Appends rather than replaces, so a repeated load adds its items after
                        // the existing ones.
                        adapter.addStickers(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    public void addSticker(MediaItem mediaItem) {
        if (adapter != null){
            adapter.addItem(mediaItem);
        }
    }

    /**
     * Receives sticker taps from the list cells and panel events from show, hide and the cancel
     * and confirm buttons.
     */
    public interface Listener{
        void onStickerSelected(MediaItem item);
        void onShow();
        void onHide();
        void onReset();
        void onConfirm();
        void onCancel();
    }

    /**
     * Holds stickers in an append-only list; adding items does not notify the RecyclerView, so
     * callers call notifyDataSetChanged themselves, as onLoaded and refresh do.
     */
    public static class StickerAdapter extends RecyclerView.Adapter {

        private Context context;

        private List<MediaItem> stickers;

        private Listener listener;

        public StickerAdapter(Context context, Listener listener){
            this.context = context;
            this.listener = listener;
            this.stickers = new ArrayList<>();
        }

        public void addStickers(List<MediaItem> items){
            // Null or empty lists are ignored.
            if (!ListUtils.isEmpty(items)){
                stickers.addAll(items);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createHolder, so the cast always holds.
            bindHolder((StickerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public StickerViewHolder createHolder(ViewGroup parent, int viewType){
            // Inflated without a parent, so the layout parameters declared on the item root are
            // not applied.
            View view = View.inflate(context, R.layout.edit_sticker_item_view, null);
            return new StickerViewHolder(view);
        }

        public void bindHolder(StickerViewHolder viewHolder, int position){
            viewHolder.bind(stickers.get(position), listener);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        public void addItem(MediaItem mediaItem) {

        }
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder{

        private FilterImageView image;
        private ProgressBar progress;
        private ImageView downloadIcon;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = (FilterImageView) itemView.findViewById(R.id.edit_sticker_item_img);
            progress = (ProgressBar) itemView.findViewById(R.id.edit_sticker_item_download);
            downloadIcon = (ImageView) itemView.findViewById(R.id.edit_sticker_item_download_img);
        }

        /**
         * Cell state lives on the MediaItem itself: visible marks a bundled drawable, enabled
         * means usable, loading means a download is in progress.
         */
        public void bind(final MediaItem item, final Listener listener){
            // Refresh the download state of stickers that are not bundled resources
            if (!item.visible){
                // Once enabled, an item stays enabled; otherwise it becomes enabled only when the
                // loader reports it downloaded. For example, a remote sticker neither downloaded
                // nor downloading ends with enabled false and loading false, so the download icon
                // is shown.
                if (!item.enabled){
                    if (!StickerLoader.getInstance().isDownloaded(item)) {
                        item.enabled = false;
                    } else {
                        item.enabled = true;
                    }
                } else {
                    item.enabled = true;
                }
                if (StickerLoader.getInstance().isDownloading(item)) {
                    item.loading = true;
                } else {
                    item.loading = false;
                }
            }
            if (item.visible){
                // For bundled stickers cacheKey holds a drawable resource id as a decimal string;
                // a non-numeric key throws NumberFormatException here.
                image.setImageDrawable(itemView.getResources().getDrawable(Integer.valueOf(item.cacheKey)));
            }else {
                // Remote stickers load their image from cacheKey, showing a placeholder colour
                // meanwhile.
                ImageManagerImpl.getDelegate().load(image.getContext(), image, item.cacheKey, ImageOptions
                        .placeholderColorRes());
            }
            // Three display states: downloading shows the progress bar, not yet usable shows the
            // download icon, usable shows neither.
            if (item.loading) {

                progress.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
            } else {
                if(!item.enabled) {

                    progress.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                }else{
                    downloadIcon.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            }
            // The click listener is replaced on every bind, so a recycled holder always reports
            // its current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // Shows progress immediately for a sticker that is not yet usable; the
                        // next bind recomputes both indicators from the loader's state.
                        if(!item.enabled) {

                            progress.setVisibility(View.VISIBLE);
                            downloadIcon.setVisibility(View.GONE);

                        }
                        // Taps do nothing when the adapter was built without a listener.
                        listener.onStickerSelected(item);
                    }
                }
            });
        }
    }

}
