/*
 * Storage contract for drafts: a synchronous count by status, plus save, load-all and delete,
 * which report back through callbacks instead of return values.
 */
package com.yixia.plugin.ui.drafts.data;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * 数据存取层
 */
public interface DraftStore {

    int countByStatus(String with);

    void save(Draft draft, OperationCallback callback);

    void queryAll(QueryCallback callback);

    void delete2(String id, String packageName, OperationCallback callback);

    interface OperationCallback {
        void onSuccess();

        void onFailure();
    }

    interface QueryCallback {
        void onEmpty();

        void onLoaded(@NonNull List<Draft> drafts);
    }
}
