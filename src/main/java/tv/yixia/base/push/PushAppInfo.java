package tv.yixia.base.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanveto.push.L;

import java.util.UUID;

import yixia.lib.core.util.AppContext;

/**
 * What the push proxy knows of its app, in any process: the XPush app id (manifest meta-data
 * {@link #META_APP_ID}) and a device uuid kept in the push preferences. Being a main-thread
 * Handler, it also takes the proxy's debug notes (what 2: connected).
 */
public class PushAppInfo extends Handler {
    public static final String META_APP_ID = "XPUSH_APPID";
    private static final String PREFS = "xpush";
    private static volatile PushAppInfo instance;

    private PushAppInfo() {
        super(Looper.getMainLooper());
    }

    public static PushAppInfo getInstance() {
        if (instance == null) {
            synchronized (PushAppInfo.class) {
                if (instance == null) {
                    instance = new PushAppInfo();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    /**
     * @return the app id, or null when the manifest gives none
     */
    public String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object appId = meta != null ? meta.get(META_APP_ID) : null;
            return appId != null ? String.valueOf(appId) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            L.d("XPush", "push service connected");
        }
    }
}
