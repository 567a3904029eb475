package com.yixia.plugin.tools.list;

import android.support.annotation.af;

import java.util.List;

public interface PluginRecordSource {

    void queryAll(RecordListCallback callback);

    void update(PluginRecord meta, ActionCallback callback);

    interface RecordListCallback {
        void onLoaded(@af List<PluginRecord> data);

        void onEmpty();
    }

    interface ActionCallback {
        void onSuccess();

        void onFailure();
    }
}
