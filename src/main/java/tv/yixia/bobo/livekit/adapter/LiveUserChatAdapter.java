/*
 * Shows a chat feed in a RecyclerView as three row kinds: notices rendered from HTML, plain system
 * text, and user messages with an avatar and "name:content" text. Callers replace the whole list
 * with notifySet or change it one message at a time with notifyAdd and notifyRemove.
 * getItemViewType maps each message's type number to a row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder picks what to show by the holder's class.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.simplelive.im.InnerUserChatMessageBean;
import tv.yixia.image.ImageManagerImpl;

public class LiveUserChatAdapter extends RecyclerView.Adapter {
    /**
     * These are the row kinds getItemViewType returns. Any view type other than user chat or
     * system is inflated as a notice row.
     */
    private static final int TYPE_NOTICE_MESSAGE = 0;
    private static final int TYPE_USER_CHAT_MESSAGE = 1;
    private static final int TYPE_SYSTEM_MESSAGE = 2;

    /**
     * The adapter owns this list; notifySet copies the caller's entries into it rather than
     * keeping the caller's list.
     */
    private List<InnerUserChatMessageBean> data = new ArrayList<InnerUserChatMessageBean>();

    /**
     * Null or empty input leaves the feed empty. A full refresh follows either way.
     */
    public void notifySet(List<InnerUserChatMessageBean> result) {
        data.clear();
        if (result != null && result.size() != 0) {//如果有数据
            data.addAll(result);
        }
        notifyDataSetChanged();
    }


    /**
     * The message is appended at index count, the size before the add. With 5 messages it lands at
     * 5, and only that one slot is announced. A null bean changes nothing.
     */
    public void notifyAdd(InnerUserChatMessageBean bean) {
        // Add and remove take the lock on the class object, so they exclude each other across all
        // adapter instances.
        synchronized (LiveUserChatAdapter.class) {
            //添加一条消息就及时刷新吧
            int count = data.size();
            if (bean != null) {
                data.add(bean);
                notifyItemRangeInserted(count, 1);
            }
        }
    }

    public void notifyRemove(InnerUserChatMessageBean bean) {
        synchronized (LiveUserChatAdapter.class) {
            if (null != bean && data.size() > 0) {
                // Removes the first entry equal to bean, if there is one, and then redraws the
                // whole list.
                data.remove(bean);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_USER_CHAT_MESSAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_bb_rv_item_type_user_chat_message, null, false);
            holder = new UserChatAdapter(itemView);
        } else if (viewType == TYPE_SYSTEM_MESSAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_bb_rv_item_type_system_message, null, false);
            holder = new SystemMessageAdapter(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_bb_rv_item_type_notice_message, null, false);
            holder = new NoticeMessageAdapter(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (data == null || data.size() == 0) {
            return;
        }
        //设置数据
        if (holder instanceof SystemMessageAdapter) {
            ((SystemMessageAdapter) holder).tvSystemMessage.setText(data.get(position).getContent());
        } else if (holder instanceof UserChatAdapter) {
            // The avatar loads from the message's icon with a placeholder drawable. The text joins
            // name and content with a colon: "Ann" and "hi" give "Ann:hi".
            ImageManagerImpl.getDelegate().load(((UserChatAdapter) holder).civUserChatMessage.getContext(), ((UserChatAdapter) holder).civUserChatMessage
                    , data.get(position).getUserIcon(), R.drawable.live_placeholder_drawable);
            ((UserChatAdapter) holder).tvUserChatMessage.setText(data.get(position).getUserName() + ":" + data.get(position).getContent());
        } else {
            ((NoticeMessageAdapter) holder).tvNoticeMessage.setText(Html.fromHtml(data.get(position).getContent()));
        }
    }


    /**
     * Holds a user chat row. ButterKnife.bind fills both annotated views from itemView, and
     * mItemView keeps the row root.
     */
    class UserChatAdapter extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_user_chat_message)
        CircleImageView civUserChatMessage;
        @BindView(R.id.tv_user_chat_message)
        TextView tvUserChatMessage;
        View mItemView;

        public UserChatAdapter(View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    class NoticeMessageAdapter extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_notice_message)
        TextView tvNoticeMessage;
        View mItemView;

        public NoticeMessageAdapter(View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    class SystemMessageAdapter extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_system_message)
        TextView tvSystemMessage;
        View mItemView;

        public SystemMessageAdapter(View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Message type 2 maps to a system row and 1 to a user chat row. Every other value, 0
        // included, maps to a notice row.
        return data.get(position).getType() == 2 ? TYPE_SYSTEM_MESSAGE : data.get(position).getType() == 1 ? TYPE_USER_CHAT_MESSAGE : TYPE_NOTICE_MESSAGE;
    }
}
