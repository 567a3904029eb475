/*
 * Binds a list of Draft records to rows that show a thumbnail, a title and a last-update date, in
 * one of two modes shared by every row. In normal mode each row shows its more button. In edit
 * mode it shows a checkbox whose state comes from the selected-id set passed to the constructor,
 * which the caller keeps and changes. Row taps go through DraftViewHolder.onClick, which routes
 * them to onDraftClick in edit mode and to onItemClick otherwise. After setMode the caller must
 * rebind rows, because the mode is read only while binding and when a row is tapped.
 */
package com.yixia.plugin.ui.drafts.ui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.plugin.ui.R;
import com.yixia.plugin.ui.drafts.data.Draft;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import tv.yixia.bobo.image.ImageLoaderHelper;
import video.util.ViewUtils;
import com.kg.v1.device.DeviceInfo;

public class DraftsAdapter extends RecyclerView.Adapter {
    /**
     * Each row's view type equals the current mode, so these constants double as view-type ids;
     * MODE_EDIT evaluates to 1.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = MODE_NORMAL + 1;
    private Context context;
    private List<Draft> drafts;
    /**
     * Ids of checked drafts; the adapter only reads this set, testing each draft.id with contains,
     * while the caller adds and removes ids.
     */
    private Set<String> selectedIds;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private int thumbWidth = -1;
    /**
     * Starts at MODE_NORMAL, so a newly built adapter always opens in normal mode.
     */
    private int mode = 0;

    private DraftsAdapter.OnDraftClickListener listener;

    /**
     * 草稿项点击监听器接口。
     * 定义了草稿列表项在编辑模式和普通模式下的点击事件处理方法。
     */
    public static interface OnDraftClickListener {
        /**
         * 编辑模式下草稿项点击事件回调。
         *
         * @param draft    被点击的草稿对象。
         * @param position 被点击项在列表中的位置。
         */
        void onDraftClick(Draft draft, int position);

        /**
         * 普通模式下列表项点击事件回调。
         *
         * @param view     被点击的视图。
         * @param position 被点击项在列表中的位置。
         */
        void onItemClick(View view, int position);
    }

    /**
     * 构造函数。
     *
     * @param context      上下文环境。
     * @param drafts       草稿列表数据。
     * @param selectedIds  已选中的草稿ID集合。
     */
    public DraftsAdapter(Context context, List<Draft> drafts, Set<String> selectedIds) {
        this.context = context;
        this.drafts = drafts;
        this.selectedIds = selectedIds;

        if (thumbWidth < 0) {
            thumbWidth = DeviceInfo.getScreenWidth() - (int) ViewUtils.dpToPx(context, 30.0F);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.plugin_layout_draft_item, parent, false);
        // Each holder keeps the listener that is set when the holder is created; a listener set
        // afterwards reaches only the edit-mode path, which reads the adapter's field directly.
        return new DraftViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DraftViewHolder draftViewHolder = (DraftViewHolder) holder;
        Draft draft = drafts.get(position);
        ImageLoaderHelper.displayImage(context, Uri.parse("file://" + draft.thumbnailPath).toString(), ((DraftViewHolder) holder).thumbnail);
        // The view type is the mode, so this choice between checkbox and more button is the same
        // for every row in the list.
        if (getItemViewType(position) == MODE_EDIT) {
            draftViewHolder.checkBox.setVisibility(View.VISIBLE);
            draftViewHolder.moreButton.setVisibility(View.GONE);
        } else {
            draftViewHolder.checkBox.setVisibility(View.GONE);
            draftViewHolder.moreButton.setVisibility(View.VISIBLE);
        }
        // Checked state is set again on every bind, so a recycled holder never keeps the tick from
        // a previous row.
        draftViewHolder.checkBox.setChecked(selectedIds.contains(draft.id));
        // A null or empty title falls back to the literal text 草稿.
        draftViewHolder.titleView.setText(TextUtils.isEmpty(draft.title) ? "草稿" : draft.title);
        // updateTime must hold a decimal count of epoch milliseconds; a null or non-numeric string
        // makes Long.parseLong throw during binding.
        draftViewHolder.dateView.setText(dateFormat.format(new Date(Long.parseLong(draft.updateTime))));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the shared mode gives all rows one view type, so holders are reused across
        // mode switches and only rebinding changes how they look.
        return mode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return drafts == null ? 0 : drafts.size();
    }

    /**
     * 设置草稿点击事件监听器。
     *
     * @param draftClickListener 要设置的 OnDraftClickListener 实例。
     */
    public void setOnDraftClickListener(DraftsAdapter.OnDraftClickListener draftClickListener) {
        this.listener = draftClickListener;
}

    /**
     * 获取当前模式。
     * @return 当前列表模式 (MODE_NORMAL 或 MODE_EDIT)。
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置列表模式。
     * @param mode 目标模式 (MODE_NORMAL 或 MODE_EDIT)。
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 草稿项的ViewHolder。
     * 用于缓存草稿列表项中的UI组件。
     */
    public class DraftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Listener captured at construction; it is used only for clicks in normal mode.
         */
        DraftsAdapter.OnDraftClickListener listener;
        CheckBox checkBox;
        ImageView thumbnail;
        TextView titleView;
        TextView dateView;
        View moreButton;

        /**
         * ViewHolder构造函数。
         * @param itemView 列表项的根视图。
         * @param listener 草稿项点击事件监听器。
         */
        public DraftViewHolder(View itemView, DraftsAdapter.OnDraftClickListener listener) {
            super(itemView);
            this.listener = listener;
            checkBox = (CheckBox) itemView.findViewById(R.id.draft_delete_IV);
            thumbnail = (ImageView) itemView.findViewById(R.id.draft_icon_IV);
            titleView = (TextView) itemView.findViewById(R.id.draft_title_TV);
            dateView = (TextView) itemView.findViewById(R.id.draft_date_TV);
            moreButton = itemView.findViewById(R.id.draft_more_btn);

            // The whole row is the click target, and the handler reads the adapter's mode at the
            // moment of the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        /**
         * 点击事件处理。
         * 根据当前模式（编辑或普通），选择不同的行为：
         * - 编辑模式: 通过适配器的监听器触发 onDraftClick 回调。
         * - 普通模式: 触发 onItemClick 回调。
         */
        public void onClick(View v) {
            // getLayoutPosition is the row's index in the current layout and is used directly as
            // the index into drafts.
            if (mode == MODE_EDIT) {
                // 编辑模式下，选中这一行
                Draft draft = drafts.get(getLayoutPosition());
                if (DraftsAdapter.this.listener != null) {
                    DraftsAdapter.this.listener.onDraftClick(draft, getLayoutPosition());
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(v, getLayoutPosition());
                }
            }
        }
    }
}
