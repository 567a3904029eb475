/*
 * Shows the saved video drafts from the DraftModel table in a vertical RecyclerView, with one
 * extra entry of id 0 appended so the adapter draws a tip row after the drafts. The activity
 * passes itself to DraftAdapter as the DraftActionListener, so the `drafts` list is shared by the
 * activity and the adapter. Each bound draft row tags its delete view with its adapter position,
 * and a click goes back to deleteDraft. deleteDraft asks for confirmation, then removes the entry
 * from both the list and the database, refreshes the adapter and posts a DraftRefreshEvent;
 * clearing all does the same for the whole table. onCreate must have run before any handler, since
 * it builds the list and the adapter.
 */
package com.lab.ugcmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lab.ugcmodule.adapter.BaseListAdapter;
import com.lab.ugcmodule.adapter.ItemViewHolder;
import com.lab.ugcmodule.adapter.ViewTypeResolver;
import com.lab.ugcmodule.event.DraftRefreshEvent;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.video.editor.launcher.EditorLauncher;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.base.BaseRxActivity;
import video.perfection.com.commonbusiness.db.DraftModel;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;

public class DraftsActivity extends BaseRxActivity implements ItemViewHolder.DraftActionListener{

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private DraftAdapter adapter = null;
    /**
     * Holds the database rows plus the trailing id-0 placeholder; indices here match adapter
     * positions.
     */
    private List<DraftModel> drafts = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_ugc_videomaster_video_drafts);
        unbinder = ButterKnife.bind(this);
        // Loads every stored draft; the list is then extended in place, so it must accept add.
        drafts = new Select().from(DraftModel.class).queryList();
        // placeholder entry (id 0) that shows the tip row at the end of the list
        DraftModel temp = new DraftModel();
        temp.set_id(0);
        drafts.add(temp);
        // The adapter gets this same list instance, so later removals in the handlers show up
        // after notifyDataSetChanged without rebuilding the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DraftAdapter(this, drafts, this);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.kk_ugc_publish_title_close_img)
    void onClickClose(){
        finish();
    }

    @OnClick(R.id.kk_ugc_select_clear)
    void onClearClick(){
        ConfirmDialog.show(DraftsActivity.this, getString(R.string.ugc_tip),
                getString(R.string.ugc_clear_all_draft_tip),
                getString(R.string.ugc_yes_draft_tip), getString(R.string.ugc_no_draft_tip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty operator array puts no condition on the delete, so every
                        // DraftModel row is removed.
                        Delete.table(DraftModel.class, new SQLOperator[0]);
                        if(drafts!=null){
                            // This also drops the id-0 placeholder, so the tip row is not shown
                            // after a clear.
                            drafts.clear();
                        }
                        adapter.notifyDataSetChanged();
                        // Lets EventBus subscribers to DraftRefreshEvent learn that the stored
                        // drafts changed.
                        EventBus.getDefault().post(new DraftRefreshEvent());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void openDraft(int position) {
        // The bounds check guards against stale or negative positions coming from the row views.
        if(drafts!=null&&position>=0&&position<drafts.size()){
            EditorLauncher.getInstance().openProject(DraftsActivity.this, drafts.get(position).getProjectPath());
        }
    }

    @Override
    public void deleteDraft(final int position) {
        // The position is checked here, when the dialog opens; the confirm callback then uses it
        // without checking again.
        if(drafts!=null&&position>=0&&position<drafts.size()) {
            ConfirmDialog.show(DraftsActivity.this, getString(R.string.ugc_tip),
                    getString(R.string.ugc_delete_draft_tip),
                    getString(R.string.ugc_yes_draft_tip), getString(R.string.ugc_no_draft_tip),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The model is taken from the list before removal, so its database row
                            // can still be deleted afterwards.
                            DraftModel model = drafts.get(position);
                            drafts.remove(position);
                            model.delete();
                            // The logged size includes the placeholder, so one remaining draft
                            // logs 2.
                            Log.e(TAG, "onClick: " + drafts.size());
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new DraftRefreshEvent());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Adapter over the shared drafts list; as its own ViewTypeResolver it picks the layout per
     * item from the id.
     */
    public class DraftAdapter extends BaseListAdapter<DraftModel> implements ViewTypeResolver<DraftModel>{

        private ItemViewHolder.DraftActionListener actionListener;

        public DraftAdapter(Context context, List<DraftModel> items, ItemViewHolder.DraftActionListener listener) {
            super(context, items, 0);
            this.actionListener = listener;
            // Registering itself as the resolver makes the base adapter call getItemLayout for
            // each item.
            this.viewTypeResolver = this;
        }

        /**
         * This constructor sets neither a listener nor the resolver, so delete clicks do nothing.
         */
        public DraftAdapter(Context context, List<DraftModel> items) {
            super(context, items, 0);
        }

        @Override
        public int getItemLayout(DraftModel draftModel, int i) {
            // A stored draft with id 5 gets the draft row layout; the placeholder with id 0 gets
            // the tip layout.
            return draftModel.get_id()>0? R.layout.kk_ugc_videomaster_video_drafts_item:R.layout.kk_ugc_videomaster_video_drafts_item_tip;
        }

        @Override
        protected void bindItem(ItemViewHolder itemViewHolder, DraftModel draftModel) {
            // The placeholder row needs no data, so only positive ids are bound.
            if(draftModel.get_id()>0){
                itemViewHolder.setActionListener(actionListener);
                ImageView coverImage = (ImageView) itemViewHolder.getView(R.id.kk_ugc_draft_video_cover_img);
                TextView videoTitle = (TextView) itemViewHolder.getView(R.id.kk_ugc_draft_video_title);
                videoTitle.setText(draftModel.getVideoTitle());
                ImageManagerImpl.getDelegate().load(DraftsActivity.this.getContext(), coverImage,
                        "file://" + draftModel.getThumbnailPath(), ImageOptions.playListBackgroundRes());
                TextView delete=(TextView)itemViewHolder.getView(R.id.kk_ugc_draft_delete);
                // The position is stored at bind time; notifyDataSetChanged after a delete rebinds
                // the rows, which renews these tags.
                delete.setTag(itemViewHolder.getAdapterPosition());
                delete.setOnClickListener(clickListener);
            }
        }

        /**
         * One listener serves every delete view; it reads the row from the view's Integer tag when
         * clicked.
         */
        private View.OnClickListener clickListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // actionListener is null when the two-argument constructor was used.
                if(actionListener!=null){
                    actionListener.deleteDraft((Integer)v.getTag());
                }
            }
        };
    }
}
