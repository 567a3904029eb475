/*
 * Contract the presenter drives: show the filtered drafts with the selected ids, show an empty
 * state, and supply a Context for deletions.
 */
package com.yixia.plugin.ui.drafts.view;

import android.content.Context;

import com.yixia.plugin.ui.drafts.data.Draft;

import java.util.List;
import java.util.Set;

/**
 * 草稿列表-视图
 */

public interface DraftListView {
    void showDrafts(List<Draft> drafts, Set<String> selectedIds);

    Context getContext();

    void showEmpty();
}
