/*
 * Adapts the store's asynchronous queryAll to the BaseTask request and result style: process
 * starts the query and returns, and the task's callback fires later on the store's executor
 * thread. An empty table is reported as onFailure rather than as a success with no drafts. The
 * result wraps the store's own list, which holds drafts of every status.
 */
package com.yixia.plugin.ui.drafts.task;

import android.support.annotation.NonNull;

import com.yixia.plugin.ui.drafts.data.Draft;
import com.yixia.plugin.ui.drafts.data.DraftStore;
import com.yixia.plugin.ui.drafts.data.SqliteDraftStore;

import java.util.List;

import yixia.lib.core.arch.task.BaseTask;

/**
 * 加载草稿列表，从SQLite数据库
 */

public class LoadDraftsTask extends BaseTask<LoadDraftsTask.LoadDraftsRequest, LoadDraftsTask.LoadDraftsResult> {
    private final SqliteDraftStore draftStore;

    public LoadDraftsTask(@NonNull SqliteDraftStore draftStore) {
        this.draftStore = draftStore;
    }

    @Override
    protected void process(LoadDraftsRequest request) {
        draftStore.queryAll(new DraftStore.QueryCallback() {
            @Override
            public void onLoaded(@NonNull List<Draft> drafts) {
                LoadDraftsResult result = new LoadDraftsResult(drafts);

                getCallback().onSuccess(result);
            }

            @Override
            public void onEmpty() {
                getCallback().onFailure();
            }
        });
    }

    /**
     * Carries no fields, because a load always reads every draft.
     */
    public static final class LoadDraftsRequest implements Request {

    }


    public static final class LoadDraftsResult implements Result {

        private final List<Draft> drafts;

        public LoadDraftsResult(@NonNull List<Draft> drafts) {
            this.drafts = drafts;
        }

        public List<Draft> getDrafts() {
            return drafts;
        }
    }
}
