/*
 * Callback-based source of PluginRecord entries. queryAll reports a non-null list or empty, and
 * update reports success or failure for one record.
 */
package com.yixia.plugin.tools.list;

import android.support.annotation.NonNull;

import java.util.List;

public interface PluginRecordSource {

    void queryAll(RecordListCallback callback);

    void update(PluginRecord meta, ActionCallback callback);

    interface RecordListCallback {
        void onLoaded(@NonNull List<PluginRecord> data);

        void onEmpty();
    }

    interface ActionCallback {
        void onSuccess();

        void onFailure();
    }
}
