/*
 * Operations a draft list screen calls on its presenter: loading, access and opening by position,
 * and a selection set for batch deletion. Positions refer to the presenter's current list.
 */
package com.yixia.plugin.ui.drafts.presenter;

import com.yixia.plugin.ui.drafts.data.Draft;

/**
 * 草稿列表-持有者
 */

public interface DraftPresenter {

    void loadDrafts();

    void deleteDraft(int index);

    Draft getDraft(int position);

    int getCount();

    /**
     * 恢复草稿
     */
    boolean resumeDraft(int position);

    /**
     * 编辑草稿
     */
    boolean editDraft(int position);

    /**
     * 打开草稿
     */
    boolean openDraft(int position);

    void setSelected(int position, boolean isSelected);

    void selectAll(boolean isSelected);

    int getSelectedCount();

    void deleteSelected();
}
