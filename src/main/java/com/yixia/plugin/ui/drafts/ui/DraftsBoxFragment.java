/*
 * Drives the drafts box screen: it lists drafts from a DraftListPresenter, lets the user switch
 * into an edit mode to select and delete drafts, and opens a draft on a normal tap. The presenter
 * is asked for drafts in onStart and answers through showDrafts or showEmpty. Selection counts,
 * select-all and deletion go through the presenter, while the adapter and the shared selected-id
 * set drive how rows look. A bottom edit area is measured once after the first layout, collapsed
 * to zero, and then animated open or shut as the mode toggles. Every view click passes through one
 * debounced onClick.
 */
package com.yixia.plugin.ui.drafts.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.plugin.tools.shoot.ViewAttributeUtil;
import com.yixia.plugin.ui.R;
import com.yixia.plugin.ui.drafts.data.Draft;
import com.yixia.plugin.ui.drafts.presenter.DraftListPresenter;
import com.yixia.plugin.ui.drafts.presenter.DraftPresenter;
import com.yixia.plugin.ui.drafts.view.DraftListView;

import java.util.List;
import java.util.Set;

public class DraftsBoxFragment extends Fragment implements View.OnClickListener, DraftListView {
    /**
     * Minimum gap between two accepted clicks in onClick; one gap is shared by every button.
     */
    public static final int CLICK_DEBOUNCE_MS = 200; // 200ms防抖阈值
    private DraftPresenter presenter = null;
    private RecyclerView recyclerView = null;
    private View listLayout = null;
    private View emptyView = null;
    private ImageView moreIcon = null;
    private TextView choiceAllText = null;
    private DraftsAdapter adapter = null;
    private TextView deleteText = null;
    private View rootView;
    private View editArea = null;
    /**
     * Natural height of the edit area, captured once after the first layout and used as the target
     * when expanding.
     */
    private int editAreaHeight = 0;
    
    // 防抖相关字段
    private long lastClickTime = 0;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if the fragment's view is created again, so
        // the divider is added only on first inflation and does not stack.
        if (null == rootView) {
            rootView = View.inflate(getContext(), R.layout.plugin_kg_mine_drafts_box, null);
            ((RecyclerView) rootView.findViewById(R.id.draft_RV)).addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        }
        // Views are looked up again and a new presenter is built on every call, even when the root
        // view is reused.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        ImageView backImage = (ImageView) rootView.findViewById(R.id.title_back_img);
        backImage.setOnClickListener(this);
        backImage.setVisibility(View.VISIBLE);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(R.string.plugin_kg_drafts_box);

        moreIcon = (ImageView) view.findViewById(R.id.title_more_tx);
        ViewAttributeUtil.applyAttribute(moreIcon, ViewAttributeUtil.SRC_ATTR, R.mipmap.kg_mine_del_dmodel, false);
        moreIcon.setOnClickListener(this);

        // The presenter is created here, so onStart depends on onCreateView having run first,
        // which the fragment lifecycle ensures.
        presenter = new DraftListPresenter(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.draft_RV);
        listLayout = view.findViewById(R.id.draft_layout);
        emptyView = view.findViewById(R.id.draft_empty_ll);
        deleteText = (TextView) view.findViewById(R.id.delete_tx);
        choiceAllText = (TextView) view.findViewById(R.id.choice_all_tx);

        deleteText.setOnClickListener(this);
        choiceAllText.setOnClickListener(this);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Row moves animate over 300 ms.
        defaultItemAnimator.setMoveDuration(300);
        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        editArea = view.findViewById(R.id.editor_execute_area);
        // Runs after a layout pass: it stores the measured height if none is stored yet,
        // unregisters itself so it fires only once, and collapses the area so the screen opens in
        // normal mode.
        editArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (editAreaHeight == 0) {
                    editAreaHeight = editArea.getMeasuredHeight();
                }
                editArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setEditAreaHeight(0);
            }
        });
    }
    /**
     * 显示空视图。
     * 当没有草稿或草稿已全部删除时调用。
     */
    @Override
    public void showEmpty() {
        // Besides the list, the title icon that toggles edit mode is hidden as well.
        listLayout.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Drafts are requested each time the fragment starts, and the results arrive through
        // showDrafts or showEmpty.
        presenter.loadDrafts();
    }

    @Override
    public void showDrafts(List<Draft> drafts, final Set<String> selectedIds) {
        // A null or empty list shows the empty view instead.
        if (null != drafts && !drafts.isEmpty()) {
            moreIcon.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so it starts in normal mode even if edit mode
            // was active before.
            adapter = new DraftsAdapter(getActivity(), drafts, selectedIds);
            adapter.setOnDraftClickListener(new DraftsAdapter.OnDraftClickListener() {
                        @Override
                        public void onDraftClick(Draft draft, int position) {
                            // 编辑模式下，选择或取消选中
                            adapter.notifyItemChanged(position);
                            // Toggles the id in the same set the adapter reads, then refreshes
                            // both button labels.
                            if (selectedIds.contains(draft.id)) {
                                selectedIds.remove(draft.id);
                            } else {
                                selectedIds.add(draft.id);
                            }
                            updateDeleteCount();
                            updateChoiceAllText();
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // Opens the tapped draft and then asks for it by position, both
                            // through the presenter and in this order.
                            presenter.openDraft(position);
                            presenter.getDraft(position);
                        }
                    }
            );
            listLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is attached after its listener is set, so every holder it creates
            // receives that listener.
            recyclerView.setAdapter(adapter);
        } else {
            //空页面
            showEmpty();
        }
    }
    /**
     * 确认删除所选草稿。
     * 如果未选中任何草稿，则提示用户。
     * 否则，显示确认对话框，确认后通过Presenter执行删除操作并更新UI。
     */
    public void confirmDelete() {
        // With a selected count of zero or less, a tip toast is shown and no dialog.
        if (presenter.getSelectedCount() <= 0) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.draft_edit_delete_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = null;
        // The dark holo theme is applied only from API 11 up; older versions use the default
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        else
            builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.plugin_prompt_common_tip_title_dialog, null);
        ViewAttributeUtil.setViewEnabled(dialogView, true);
        TextView dialogTitleTx = (TextView) dialogView.findViewById(R.id.common_dialog_titleTx);
        TextView dialogMessageTx = (TextView) dialogView.findViewById(R.id.common_dialog_messageTx);
        TextView dialogNegativeBt = (TextView) dialogView.findViewById(R.id.common_dialog_cancelTx);
        TextView dialogPositiveBt = (TextView) dialogView.findViewById(R.id.common_dialog_confirmTx);
        builder.setView(dialogView);

        String title = getString(R.string.draft_box_delete_item);
        String confirm = getString(R.string.plugin_common_dialog_delete);
        String cancel = getString(R.string.plugin_common_dialog_cancel);

        // The title row is hidden, so the delete prompt appears as the message text above both
        // buttons.
        dialogTitleTx.setVisibility(View.GONE);
        dialogMessageTx.setVisibility(View.VISIBLE);
        dialogPositiveBt.setVisibility(View.VISIBLE);
        dialogNegativeBt.setVisibility(View.VISIBLE);

        // reset text
        dialogMessageTx.setText(title);
        dialogPositiveBt.setText(confirm);
        dialogNegativeBt.setText(cancel);
        ViewAttributeUtil.applyAttribute(dialogNegativeBt, ViewAttributeUtil.TEXT_COLOR_ATTR, R.color.plugin_theme_text_color_8024242C_dmodel, true);
        // show builds and displays the dialog; the returned handle is kept so both buttons can
        // dismiss it.
        final Dialog dialog = builder.show();

        dialogPositiveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1.执行删除
                presenter.deleteSelected();
                // 2. 根据剩下的条数，判断是刷新还是显示空页面
                if (presenter.getCount() - presenter.getSelectedCount() > 0) {
                    // refresh
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached when getCount minus getSelectedCount, read after deleteSelected
                    // returns, is zero or less; for example 3 and 3 give 0 and land here, while 5
                    // and 2 give 3 and refresh the list instead.
                    showEmpty();
                }
                updateDeleteCount();
                updateChoiceAllText();
                dialog.dismiss();
            }
        });

        dialogNegativeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog and leaves the selection as it was.
                dialog.dismiss();
            }
        });
    }

    /**
     * 更新删除按钮的文本以显示所选草稿的数量。
     * 例如：删除(3)
     */
    private void updateDeleteCount() {
        // Zero selected leaves the suffix empty, while three selected passes "(3)" as the format
        // argument to draft_delete_count.
        int count = presenter.getSelectedCount();
        deleteText.setText(getString(R.string.draft_delete_count, count == 0 ? "" : ("(" + count + ")")));
    }

    /**
     * 更新"全选/取消全选"按钮的文本。
     * 根据是否已全选所有项，显示"取消全选"或"全选"。
     */
    private void updateChoiceAllText() {
        // Equal counts, including zero of zero, show draft_choice_none; any other pair shows
        // draft_choice_all.
        if (presenter.getSelectedCount() == presenter.getCount()) {
            choiceAllText.setText(R.string.draft_choice_none);
        } else {
            choiceAllText.setText(R.string.draft_choice_all);
        }
    }

    /**
     * 处理视图点击事件。
     *
     * @param v 被点击的视图。
     */
    @Override
    public void onClick(View v) {
        // 实现防抖逻辑，防止200ms内重复点击
        long currentTime = System.currentTimeMillis();
        // Example: after a click accepted at 1000 ms, a click at 1150 ms returns here (gap 150 <
        // 200), and because lastClickTime stays at 1000 a click at 1210 ms is accepted.
        if (currentTime - lastClickTime < CLICK_DEBOUNCE_MS) {
            return;
        }
        lastClickTime = currentTime;

        int id = v.getId();
        if (id == R.id.title_back_img) {
            // getActivity can return null when the fragment is detached, so finishing is guarded.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.delete_tx) {
            // confirmDelete only shows the dialog and returns, so these label updates run before
            // the user answers; the dialog's confirm handler refreshes them again after deleting.
            confirmDelete();
            updateDeleteCount();
            updateChoiceAllText();
        } else if (id == R.id.choice_all_tx) {
            // Works as a toggle: with all drafts selected it clears the selection, and otherwise
            // (for example 3 of 5 selected) it selects everything.
            if (presenter.getSelectedCount() == presenter.getCount()) {
                presenter.selectAll(false);
            } else {
                presenter.selectAll(true);
            }
            updateDeleteCount();
            updateChoiceAllText();
            // A full rebind makes every checkbox show the new selection.
            adapter.notifyDataSetChanged();
        } else if (id == R.id.title_more_tx) {
            if (adapter.getMode() == DraftsAdapter.MODE_NORMAL) {
                adapter.setMode(DraftsAdapter.MODE_EDIT);
                // Expands to the height measured after the first layout.
                animateEditArea(editAreaHeight);
            } else {
                // 1.修改模式
                adapter.setMode(DraftsAdapter.MODE_NORMAL);
                // 2.取消所有选择
                presenter.selectAll(false);
                // 3.隐藏编辑区域
                animateEditArea(0);
            }
            updateDeleteCount();
            updateChoiceAllText();
            // A full rebind is needed because rows read the mode only while binding, and that is
            // when each row swaps its checkbox and more button.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取编辑区域的当前高度。
     * @return 编辑区域的高度（像素）。
     */
    public int getEditAreaHeight() {
        ViewGroup.LayoutParams layoutParams = editArea.getLayoutParams();
        // Negative layout heights such as MATCH_PARENT or WRAP_CONTENT are reported as 0, so the
        // animation starts from a concrete pixel value.
        return layoutParams.height < 0 ? 0 : layoutParams.height;
    }

    /**
     * 设置编辑区域的高度。
     * @param height 目标高度（像素）。
     */
    public void setEditAreaHeight(int height) {
        // Negative targets are clamped to 0.
        height = height < 0 ? 0 : height;
        ViewGroup.LayoutParams layoutParams = editArea.getLayoutParams();
        layoutParams.height = height;
        editArea.setLayoutParams(layoutParams);
    }

    /**
     * 使用动画平滑地展开或收起编辑区域。
     * 仅在API 12 (HONEYCOMB_MR1) 或更高版本上执行动画，否则直接设置高度。
     * @param toHeight 编辑区域的目标高度，0表示收起，正数表示展开。
     */
    private void animateEditArea(int toHeight) {
        // Animates on API 12 and above; older versions jump straight to the target height.
        if (Build.VERSION.SDK_INT > 11) {
            // Starts from the current layout height rather than from the stored full height.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(getEditAreaHeight(), toHeight);
            valueAnimator.setDuration(100).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Frames that arrive after the fragment has been removed are skipped, so its
                    // views are not resized once it is detached.
                    if (!DraftsBoxFragment.this.isAdded()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        setEditAreaHeight(((Integer) animation.getAnimatedValue()));
                    }
                }
            });
            valueAnimator.start();
        } else {
            setEditAreaHeight(toHeight);
        }
    }

}
