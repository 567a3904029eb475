/*
 * Uploads a comma-separated list of media ids to the plugins service, tagged with an app id
 * derived from the package name and, when logged in, the user id. After a successful HTTP response
 * it clears the local music-collection table on a pool thread, so ids are removed only once the
 * server accepted them. It is used as a lazily created singleton.
 */
package com.yixia.plugin.tools.list;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.plugin.tools.api.ApiClient;
import com.yixia.plugin.tools.db.DbContract;
import com.yixia.plugin.tools.shoot.LoginStateUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import yixia.lib.core.util.AppContext;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * MediaReporter media reporter
 */
public class MediaReporter {

    private static final String TAG = MediaReporter.class.getSimpleName();

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE on the first getInstance call, and
     * class loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final MediaReporter INSTANCE = new MediaReporter();
    }

    private MediaReporter() {
    }

    public static MediaReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reportMediaIds(String mediaIds) {
        Map<String, String> map = new HashMap<>();
        map.put("media_ids", mediaIds);
        map.put("appid", String.valueOf(getAppId()));
        String userId = LoginStateUtil.getUserId();
        // The user id is left out when it is empty or equals the "unlogin" marker.
        if (!TextUtils.isEmpty(userId) && !"unlogin".equals(userId)) {
            map.put("userId", userId);
        }
        map.put("device_type", "1");

        ApiClient.getInstance().getPluginsService().addToMusicCollection(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // onResponse fires for any HTTP status, so a non-2xx reply returns here and the
                // local rows are kept.
                if (!response.isSuccessful()) {
                    return;
                }
                // The delete runs on a pool thread, off the callback thread, and its null
                // selection removes every row of the table.
                ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        Application context = AppContext.getApplication();
                        if (context != null) {
                            context.getContentResolver().delete(DbContract.MusicCollectUris.getContentUri(context), null, null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Maps the package name to an id by substring match, tested in order so the first match wins.
     * Returns 0 when nothing matches or the lookup throws, e.g. when AppContext has no application
     * yet.
     */
    private int getAppId() {
        int id = 0;
        try {
            String packName = AppContext.getApplication().getPackageName();
            if (packName.contains("com.yixia.videoeditor")) {
                id = 1;
            } else if (packName.contains("tv.yixia.bobo")) {
                id = 2;
            } else if (packName.contains("com.yixia.daily")) {
                id = 3;
            } else if (packName.contains("com.lizi.video")) {
                id = 4;
            } else if (packName.contains("tv.bobo.lite")) {
                id = 5;
            } else if (packName.contains("com.bit.yk")) {
                id = 6;
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to get package: " + e.getMessage());
        }
        return id;
    }
}
