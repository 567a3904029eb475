/*
 * Lists live comments in a RecyclerView and adds one footer row after them. The footer is inflated
 * in the constructor and takes the last position, so the item count is the data size plus one and
 * the last position always has the footer type. Each content row's delete button carries its
 * message as a tag; taps are routed through the adapter to an optional delete callback, and
 * getItemIndex lets the caller find the message to remove. showNoMoreDataUI and showLoadingFooter
 * switch between the two footer states.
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

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseRecyclerAdapter;
import tv.yixia.bobo.livekit.model.LiveMessage;
import tv.yixia.image.ImageManagerImpl;

public class CommentListAdapter extends BaseRecyclerAdapter<LiveMessage, RecyclerView.ViewHolder>
  implements View.OnClickListener {

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.id_comment_cover_imageView)
    ImageView mCommentCoverImageView;
    @BindView(R.id.id_comment_name_textView)
    TextView mCommentNameTextView;
    @BindView(R.id.id_comment_content_textView)
    TextView mCommentContentTextView;
    @BindView(R.id.id_comment_date_textView)
    TextView mCommentDateTextView;
    @BindView(R.id.id_comment_delete_textView)
    TextView mCommentDeleteTextView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  static class FooterAndHeaderHolder extends RecyclerView.ViewHolder {
    public FooterAndHeaderHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * View types for the two kinds of row.
   */
  private final static int TYPE_FOOTER = 1002;
  private final static int TYPE_CONTENT = 1003;
  /**
   * 底部视图
   */
  private View mFooterView;

  public CommentListAdapter(Context context) {
    super(context);
    addFooterView();
  }

  /**
   * Throws if a footer already exists; the constructor already calls this, so any later call
   * throws. The footer is inflated without a parent, which is why match-parent width and
   * wrap-content height are set on it explicitly.
   */
  public void addFooterView() {
    if (mFooterView != null) {
      throw new IllegalStateException("footerView has already exists!");
    }
    mFooterView = LayoutInflater.from(mContext).inflate(R.layout.live_bb_rv_footer_layout, null, false);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    mFooterView.setLayoutParams(params);
    // Once mFooterView is set, getItemCount includes the footer, so getItemCount() - 1 is the
    // footer's position.
    notifyItemInserted(getItemCount() - 1);
  }

  @Override
  public int getItemViewType(int position) {
    // Example: three comments give a count of 4, with positions 0 to 2 as content and 3 as the
    // footer; with an empty list, position 0 is the footer.
    return position == (getItemCount() - 1) ? TYPE_FOOTER : TYPE_CONTENT;
  }

  private ILiveMsgDeleteInterface mDeleteInterface;

  public void setDeleteInterface(ILiveMsgDeleteInterface deleteInterface) {
    mDeleteInterface = deleteInterface;
  }

  @Override
  public int getItemCount() {
    // The footer counts as one only once it exists, and a null data list counts as empty.
    int count = (mFooterView == null ? 0 : 1);
    List<LiveMessage> list = getDataList();
    count += (list == null ? 0 : list.size());
    return count;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
    // The footer row is skipped here because only the two footer methods change it. Content
    // positions map straight onto data indexes because the footer comes last.
    if (getItemViewType(position) == TYPE_CONTENT) {
      LiveMessage item = getItem(position);
      ViewHolder viewHolder = (ViewHolder) holder;
      viewHolder.mCommentNameTextView.setText(item.getName());
      viewHolder.mCommentContentTextView.setText(item.getDesc());
      viewHolder.mCommentDateTextView.setText(item.getFmt_time());
      // The adapter is the click listener for every delete button. The message is stored as the
      // tag under the delete button's id, so onClick can tell which row was tapped.
      viewHolder.mCommentDeleteTextView.setOnClickListener(this);
      viewHolder.mCommentDeleteTextView.setTag(R.id.id_comment_delete_textView, item);
      ImageManagerImpl.getDelegate().load(mContext, viewHolder.mCommentCoverImageView, item.getAvatar(), R.drawable.live_placeholder_drawable);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
    if (viewType == TYPE_FOOTER) {
      // Every footer holder wraps the same view instance.
      return new FooterAndHeaderHolder(mFooterView);
    }
    final View itemView = inflater.inflate(R.layout.live_bb_comment_adapter_item_view, viewGroup, false);
    return new ViewHolder(itemView);
  }

  @Override
  public void onClick(View v) {
    final Object object = v.getTag(R.id.id_comment_delete_textView);
    // Views without a LiveMessage tag are ignored, and with no delete callback set a tap does
    // nothing.
    if (object != null && object instanceof LiveMessage) {
      final LiveMessage liveMessage = (LiveMessage) object;
      if (mDeleteInterface != null) {
        mDeleteInterface.onDelete(liveMessage);
      }
    }
  }

  /**
   * Returns -1 for a null or empty list, otherwise indexOf's result, which is -1 for an absent
   * message and relies on LiveMessage equality. Because the footer comes last, this data index
   * equals the adapter position.
   */
  public int getItemIndex(LiveMessage message) {
    final List<LiveMessage> dataList = getDataList();
    if (dataList == null || dataList.isEmpty()) {
      return -1;
    }
    return dataList.indexOf(message);
  }

  public interface ILiveMsgDeleteInterface {
    void onDelete(LiveMessage message);
  }

  /**
   * 显示没有更多的UI
   */
  public void showNoMoreDataUI() {
    // Shows the no-more tip and hides the loading bar; INVISIBLE keeps each view's space in the
    // layout.
    mFooterView.findViewById(R.id.live_bb_no_more_footer_tip).setVisibility(View.VISIBLE);
    mFooterView.findViewById(R.id.live_bb_loading_footer_progressbar2).setVisibility(View.INVISIBLE);
  }

  /**
   * 显示加载更多的UI
   */
  public void showLoadingFooter() {
    mFooterView.findViewById(R.id.live_bb_no_more_footer_tip).setVisibility(View.INVISIBLE);
    mFooterView.findViewById(R.id.live_bb_loading_footer_progressbar2).setVisibility(View.VISIBLE);
  }
}
