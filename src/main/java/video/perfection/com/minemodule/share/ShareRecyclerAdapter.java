/*
 * Drives a RecyclerView from a list that the caller replaces with setShareItems, which redraws
 * every entry. Each bound view gets a click listener that forwards its ShareItem to the single
 * listener. The listener is read at click time, so it can be set after binding. ViewHolder looks
 * up the icon and title views once per created view.
 */
package video.perfection.com.minemodule.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import video.perfection.com.minemodule.R;

/**
 * Entries of the bottom share sheet, an icon with its title each; a tap reports the entry.
 */
public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ViewHolder> {

    public interface OnShareItemClickListener {
        void onItemClick(ShareItem shareItem);
    }

    private List<ShareItem> shareItems;

    private OnShareItemClickListener listener;

    public void setShareItems(List<ShareItem> shareItems) {
        this.shareItems = shareItems;
        notifyDataSetChanged();
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_common_share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Not reached while shareItems is null, since getItemCount then reports 0.
        final ShareItem item = shareItems.get(position);
        holder.shareImg.setImageResource(item.iconRes);
        holder.shareTitle.setText(item.title);
        // Replaced on each bind so a recycled view reports the item it now shows, not the one it
        // held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null until setShareItems runs; an empty list behaves the same way.
        return shareItems == null ? 0 : shareItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView shareImg;

        final TextView shareTitle;

        ViewHolder(View itemView) {
            super(itemView);
            shareImg = (ImageView) itemView.findViewById(R.id.share_img);
            shareTitle = (TextView) itemView.findViewById(R.id.share_title);
        }
    }
}
