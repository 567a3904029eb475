/*
 * Shows a list of ShareItem entries as tiles with an icon and a title, and reports taps to a
 * listener. setShareItems replaces the list and rebinds every row. Each bound tile stores its
 * ShareItem as the tag of its item container. The inner ViewHolder reads that tag back on click
 * and passes it to the OnShareClickListener. Icons are forced to a 40dp square, and titles use a
 * fixed grey color and size.
 */
package video.perfection.com.minemodule.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kg.v1.common.ResourceUtils;

import java.util.List;

import video.util.ViewUtils;
import video.perfection.com.minemodule.R;

public class WalletShareRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; while null the adapter shows no rows.
     */
    private List<ShareItem> shareItems;

    /**
     * Read at click time by the inner ViewHolder, so it can be set after holders exist; null means
     * taps are ignored.
     */
    private OnShareClickListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createShareViewHolder only ever builds this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public void setShareItems(List<ShareItem> shareItems) {
        this.shareItems = shareItems;
        notifyDataSetChanged();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }


    public ViewHolder createShareViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_common_share_item, null);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewUtils.dipToPx(parent.getContext(), 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewUtils.dipToPx(parent.getContext(), 40);
        }
        return new ViewHolder(v);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so no bind reaches this line until
        // setShareItems supplies items.
        ShareItem item = shareItems.get(position);
        holder.shareImg.setImageResource(item.iconRes);
        holder.shareTitle.setText(item.title);
        // The tag is how onItemClick finds the tapped item; rebinding a recycled holder overwrites
        // it along with the icon and title text.
        holder.shareItem.setTag(item);
    }


    @Override
    public int getItemCount() {
        return shareItems == null ? 0 : shareItems.size();
    }

    /**
     * Non-static inner class so its click handler can read the adapter's current listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.bit.yk.R.id.share_img)
        ImageView shareImg;

        @BindView(com.bit.yk.R.id.share_title)
        TextView shareTitle;

        @BindView(com.bit.yk.R.id.share_item)
        LinearLayout shareItem;

        @OnClick(com.bit.yk.R.id.share_item)
        public void onItemClick() {
            if (listener != null) {
                listener.onShareClick((ShareItem) shareItem.getTag());
            }
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast expects the image's layout params to be margin params; when present, the
            // icon becomes a 40dp square.
            final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) shareImg.getLayoutParams();
            if (param != null) {
                param.width = param.height = ViewUtils.dipToPx(itemView.getContext(), 40);
            }
            // Title styling is set once per holder, not per bind; setTextSize with a bare number
            // uses scaled pixels, so 12 means 12sp.
            shareTitle.setTextColor(ResourceUtils.getColor(R.color.color_666666));
            shareTitle.setTextSize(12);
        }
    }

    public interface OnShareClickListener {
        void onShareClick(ShareItem item);
    }

}
