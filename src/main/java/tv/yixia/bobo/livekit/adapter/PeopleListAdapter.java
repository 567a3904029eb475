/*
 * Lists users, and each row shows a name, an avatar, a fans count and an article count taken from
 * a UserListBean. Rows are created and bound through the BaseRecyclerAdapter hooks. Tapping either
 * the avatar or the whole row passes the tagged user's id to the BasePreviewTask given at
 * construction.
 */
package tv.yixia.bobo.livekit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseRecyclerAdapter;
import tv.yixia.bobo.livekit.model.StatsBean;
import tv.yixia.bobo.livekit.model.UserBean;
import tv.yixia.bobo.livekit.model.UserListBean;
import tv.yixia.bobo.livekit.view.BasePreviewTask;
import tv.yixia.image.ImageManagerImpl;

public class PeopleListAdapter extends BaseRecyclerAdapter<UserListBean, PeopleListAdapter.ViewHolder> {

    /**
     * May be null; clicks are then ignored.
     */
    private BasePreviewTask mViewTask;

    public PeopleListAdapter(Context context, BasePreviewTask viewTask) {
        super(context);
        mViewTask = viewTask;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, int viewType) {
        UserListBean userListBean = getItem(position);
        UserBean userBean = userListBean.getUser();
        StatsBean statsBean = userListBean.getStats();
        // The shared click listener reads back the UserBean stored as the tag on both the avatar
        // and the row root. It is reset on every bind so a recycled row reports its current user
        // rather than an earlier one.
        holder.mCoverImageView.setTag(userBean);
        holder.mCoverImageView.setOnClickListener(mOnClickListner);

        holder.itemView.setTag(userBean);
        holder.itemView.setOnClickListener(mOnClickListner);

        holder.mNameTextView.setText(userBean.getUserName());
        // The fans and media counts are passed as format arguments to string resources.
        holder.mFansTextView.setText(mContext.getString(R.string.live_bb_video_viewer_fans_text, statsBean.getFansNum()));
        holder.mArticleTextView.setText(mContext.getString(R.string.live_bb_video_viewer_article_text, statsBean.getMediaNum()));

        ImageManagerImpl.getDelegate().load(mContext,
                holder.mCoverImageView,
                userBean.getUserIcon(),
                R.drawable.live_placeholder_drawable
        );
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.live_bb_people_adapter_item_view, parent, false));
    }

    /**
     * One listener is shared by every row. It casts the clicked view's tag to UserBean and calls
     * showUserDetailViewTask with that user's id and false.
     */
    private View.OnClickListener mOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mViewTask != null) {
                UserBean userBean = (UserBean) v.getTag();
                mViewTask.showUserDetailViewTask(userBean
                                .getUserId()
                        , false);

            }
        }
    };

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.id_viewer_cover_imageView)
        ImageView mCoverImageView;
        @BindView(R.id.id_viewer_name_textView)
        TextView mNameTextView;
        @BindView(R.id.id_viewer_fans_textView)
        TextView mFansTextView;
        @BindView(R.id.id_viewer_article_textView)
        TextView mArticleTextView;

    }
}
