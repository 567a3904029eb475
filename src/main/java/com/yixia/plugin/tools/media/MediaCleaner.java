/*
 * Collects the media ids stored in the local music-collection table and hands them to
 * MediaReporter. This runs on each logged-in LoginEvent once register has subscribed the instance
 * to the default EventBus, or on a direct call to reportRecentMediaIds. The query runs on a pool
 * thread, and MediaReporter clears the table only after the server accepts the list.
 */
package com.yixia.plugin.tools.media;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.plugin.tools.db.DbContract;
import com.yixia.plugin.tools.list.MediaReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.perfection.com.commonbusiness.event.LoginEvent;
import yixia.lib.core.util.AppContext;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * MediaCleaner reports the locally stored media ids once the user has logged in
 */
public class MediaCleaner {

    private static MediaCleaner instance;

    public static MediaCleaner getInstance() {
        if (instance == null) {
            synchronized (MediaCleaner.class) {
                if (instance == null) {
                    instance = new MediaCleaner();
                }
            }
        }
        return instance;
    }

    public void register() {
        // Without this call onLoginEvent is never invoked.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.isLoggedIn()) {
            reportRecentMediaIds();
            Log.d("UserLoginEvent", "UserLoginEvent.LoginStatus.MiaoPaiUserLoginSucceed");
        }
    }

    public void reportRecentMediaIds() {
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Application context = AppContext.getApplication();
                if (context != null) {
                    ContentResolver resolver = context.getContentResolver();
                    Cursor cursor = null;
                    try {
                        // Newest rows first by _id; the null projection fetches all columns.
                        cursor = resolver.query(DbContract.MusicCollectUris.getContentUri(context), null, null, null, "_id desc");
                        if (cursor != null) {
                            StringBuilder builder = new StringBuilder();
                            while (cursor.moveToNext()) {
                                String mediaId = cursor.getString(cursor.getColumnIndex("media_id"));
                                // Null or empty ids are skipped, so they never produce empty
                                // entries such as "1,,2".
                                if (!TextUtils.isEmpty(mediaId)) {
                                    builder.append(mediaId).append(",");
                                }
                            }

                            String realMediaIds;
                            // Strips the trailing comma, so "12,34," becomes "12,34". With no ids
                            // the builder is empty and "" is reported, which still sends a
                            // request; only a null cursor skips reporting.
                            if ((builder.length() - 1) > 0) {
                                realMediaIds = builder.subSequence(0, builder.length() - 1).toString();
                            } else {
                                realMediaIds = "";
                            }
                            MediaReporter.getInstance().reportMediaIds(realMediaIds);
                        }
                    } finally {
                        // The cursor is closed even when reporting throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        });
    }
}
