/*
 * Keeps integer settings in one private SharedPreferences file through a lazily created,
 * process-wide instance. getInstance is synchronized, so concurrent first calls build only one
 * store, and later calls ignore their context argument.
 */
package video.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device settings the UI measures once and keeps (keyboard height, WebP support).
 */
public final class SettingsStore {

    private static SettingsStore instance;

    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        // The application context is used rather than the caller's, so the long-lived instance
        // does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("video_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a getInt made right after already sees the
        // new value.
        prefs.edit().putInt(key, value).apply();
    }
}
