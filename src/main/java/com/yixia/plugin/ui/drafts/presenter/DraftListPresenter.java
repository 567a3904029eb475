/*
 * Keeps the in-memory list of NEW drafts and the set of selected draft ids behind a DraftListView.
 * loadDrafts must succeed first: it fills the list through LoadDraftsTask and creates the
 * selection set. The index-based methods for deleting, selecting and opening all work against that
 * list. Deletions remove items from the list and mark rows deleted through DraftNotifier without
 * reloading. Opening a draft launches a plugin activity from the view's Fragment with a parameter
 * map.
 */
package com.yixia.plugin.ui.drafts.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.yixia.plugin.tools.api.resolution.ResolutionCodes;
import com.yixia.plugin.tools.shoot.LoginStateUtil;
import com.yixia.plugin.tools.shoot.TransitionUtil;
import com.yixia.plugin.tools.shoot.ViewAttributeUtil;
import com.yixia.plugin.ui.drafts.task.LoadDraftsTask;
import com.yixia.plugin.ui.drafts.data.Draft;
import com.yixia.plugin.ui.drafts.data.DraftNotifier;
import com.yixia.plugin.ui.drafts.data.SqliteDraftStore;
import com.yixia.plugin.ui.drafts.view.DraftListView;
import com.yixia.plugin.ui.loader.PluginLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import yixia.lib.core.arch.task.BaseTask;
import yixia.lib.core.arch.task.TaskExecutor;
import yixia.lib.core.util.AppContext;
import yixia.lib.core.util.Logger;

/**
 * 草稿列表-持有者
 */

public class DraftListPresenter implements DraftPresenter {


    private LoadDraftsTask loader;
    private DraftListView view;

    private List<Draft> drafts = new ArrayList<>();
    /**
     * Created on the first successful load and kept across reloads, so selected ids survive a
     * reload; it stays null until then.
     */
    private Set<String> selectedIds = null;


    public DraftListPresenter(DraftListView view) {
        this.view = view;

        loader = new LoadDraftsTask(SqliteDraftStore.getInstance(AppContext.getContext()));
    }


    @Override
    public void loadDrafts() {
        LoadDraftsTask.LoadDraftsRequest request = new LoadDraftsTask.LoadDraftsRequest();

        TaskExecutor.getInstance().execute(loader, request, new BaseTask.Callback<LoadDraftsTask.LoadDraftsResult>() {
            @Override
            public void onSuccess(LoadDraftsTask.LoadDraftsResult result) {
                if(selectedIds == null){
                    selectedIds = new HashSet<>();
                }

                List<Draft> list = result.getDrafts();

                // Refills the existing list in place, so each showDrafts call receives the same
                // list object.
                drafts.clear();
                for (Draft draft : list) {
                    // Rows marked DELETED stay in the table, so only NEW ones are kept here. For
                    // example, rows NEW, DELETED, NEW become a two-item list.
                    if(TextUtils.equals(draft.status,Draft.STATUS_NEW)) {
                        drafts.add(draft);
                    }
                }

                view.showDrafts(drafts, selectedIds);
            }

            @Override
            public void onFailure() {
                // An empty table also lands here, because LoadDraftsTask maps onEmpty to
                // onFailure; the previous list is left unchanged.
                view.showEmpty();
            }
        });
    }

    @Override
    public void deleteDraft(int index) {

        // Indexes at or past the end of the list are ignored.
        if(drafts == null || drafts.size() <= index){
            return;
        }

        Draft draft = drafts.remove(index);

        selectedIds.remove(draft.id);

        // Marks the row DELETED through the provider, which notifies registered observers; the
        // view is not refreshed here.
        DraftNotifier.deleteDraft(view.getContext(), draft);
    }


    @Override
    public Draft getDraft(int position) {

        try {
            // An out-of-range position is logged and gives null.
            return drafts.get(position);
        } catch (Exception e) {
            Logger.e("draft", e.getMessage());
        }

        return null;
    }

    @Override
    public int getCount() {
        return drafts == null || drafts.isEmpty() ? 0 : drafts.size();
    }

    @Override
    public int getSelectedCount() {
        return selectedIds == null ? 0 : selectedIds.size();
    }

    @Override
    public boolean editDraft(int position) {
        Draft draft = getDraft(position);
        if (draft == null) {
            return false;
        }

        // Without a Fragment view nothing is launched, yet true is still returned.
        if (view == null || !(view instanceof Fragment)) {
            return true;
        }
        Fragment fragment = (Fragment) view;

        FragmentActivity activity = fragment.getActivity();

        Map<String, Object> map = new HashMap<>();
        // The draft id goes under the publish params key, while resumeDraft sends it as draft_id.
        map.put("com.yixia.publish.extra.params.json", draft.id);

        map.put("isPlayerFilled", false);
        map.put("allowBack", false);
        // 日夜间模式
        map.put("night_model",  "default");
        map.put("user_id", LoginStateUtil.getUserId());
        map.put("user_token", LoginStateUtil.getUserToken());
        // 标识草稿，动作分开处理
        map.put("from_draft", "yes");

        // 标识每条草稿来源
        String source = "-1";
        map.put("source", source);

        // 视频宽高
        map.put("record_width", ResolutionCodes.recordWidth);

        map.put("record_height", ResolutionCodes.recordHeight);

        // The launch is skipped if the fragment has no activity or the activity is finishing.
        // editDraft opens the publish plugin by type, while resumeDraft starts the draft's own
        // clazzName.
        if (activity != null && !activity.isFinishing()) {
            PluginLauncher.getInstance().startPluginWithParams(activity, PluginLauncher.TYPE_PUBLISH, map);
            TransitionUtil.disableOverrideTransition(view.getContext());//消除转场动画
        }


        return true;
    }

    @Override
    public boolean resumeDraft(int position) {
        Draft draft = getDraft(position);
        if (draft == null) {
            return false;
        }

        if (view == null || !(view instanceof Fragment)) {
            return true;
        }
        Fragment fragment = (Fragment) view;

        FragmentActivity activity = fragment.getActivity();

        Map<String, Object> map = new HashMap<>();

        map.put("draft_id", draft.id);
        // The night-mode value comes from ViewAttributeUtil here, whereas editDraft always sends
        // default.
        map.put("night_model", ViewAttributeUtil.isEnabled() ? "default" : "night");
        //添加用户信息
        map.put("user_id", LoginStateUtil.getUserId());
        map.put("user_token", LoginStateUtil.getUserToken());
        // 标识草稿，动作分开处理
        map.put("from_draft", "yes");

        // 标识每条草稿来源
        String source = "-1";
        map.put("source", source);

        // 视频宽高
        map.put("record_width", ResolutionCodes.recordWidth);

        map.put("record_height", ResolutionCodes.recordHeight);

        if (activity != null && !activity.isFinishing()) {
            PluginLauncher.getInstance().startPluginByClass(activity, draft.clazzName, map);
            TransitionUtil.disableOverrideTransition(view.getContext());//消除转场动画
        }

        return true;
    }

    @Override
    public boolean openDraft(int position) {
        Draft draft = getDraft(position);
        if (draft == null) {
            return false;
        }

        // Drafts whose class name contains VSPublishActivity go to the publish editor, and all
        // others resume their own activity, so clazzName must be non-null. The result of either
        // call is dropped, and false is returned.
        if (draft.clazzName.contains("VSPublishActivity")) {
            editDraft(position);
        } else {
            resumeDraft(position);
        }
        return false;
    }


    @Override
    public void setSelected(int position, boolean isSelected) {
        // An empty list is a no-op; otherwise the position must be in range or get throws.
        if (drafts == null || drafts.isEmpty()) {
            return;
        }
        Draft draft = drafts.get(position);

        String id = draft.id;

        if (isSelected) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
    }

    /**
     * Adds or removes every id in the current list; selected ids of drafts no longer listed are
     * left as they are.
     */
    @Override
    public void selectAll(boolean isSelected) {
        if (drafts == null || drafts.isEmpty()) {
            return;
        }

        for (Draft draft : drafts) {
            if (isSelected) {
                selectedIds.add(draft.id);
            } else {
                selectedIds.remove(draft.id);
            }
        }

    }


    @Override
    public void deleteSelected() {
        if (drafts == null) {
            return;
        }

        // Iterates a copy and removes the drafts afterwards, so the list is not changed while it
        // is being walked.
        List<Draft> tmps = new ArrayList<>();
        tmps.addAll(drafts);

        List<Draft> toDeletes = new ArrayList<>();

        for (Draft tmp : tmps) {
            // Each selected draft is marked deleted separately, giving one provider update and one
            // notification per draft.
            if (selectedIds.contains(tmp.id)) {
                DraftNotifier.deleteDraft(view.getContext(), tmp);
                toDeletes.add(tmp);
                selectedIds.remove(tmp.id);
            }
        }

        drafts.removeAll(toDeletes);

    }

}
