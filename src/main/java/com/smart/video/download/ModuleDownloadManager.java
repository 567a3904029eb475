/*
 * Restores the last saved config when it is built. updateConfig saves a new config, merges it into
 * items, then calls start. start hands each module that is not finished or running to the shared
 * ModuleDownloader. The callbacks unpack the zip, mark the item finished and notify the listeners,
 * or clear its started flag and report the error code. Callbacks may run on other threads, so
 * items, listeners and the flags use concurrent or volatile storage.
 */
package com.smart.video.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import video.base.core.util.file.FileUtils;
import video.network.NetworkUtils;
import video.perfection.com.commonbusiness.download.DownloadItem;
import video.perfection.com.commonbusiness.download.DownloadManager;
import yixia.lib.core.util.Logger;

/**
 * The downloads of the app's modules (the "ugc" filter images, ...) that the global config lists
 * under "yk.plugin.update": {module: {url, version, md5}}. Each module's zip is fetched by
 * {@link ModuleDownloader} and unpacked into {@code files/modules/<module>/<version>/}, the path
 * its {@link DownloadItem} gives. The last config is kept, so {@link #start()} can go on with it
 * when no new one comes.
 */
public class ModuleDownloadManager implements DownloadManager {

    private static final String TAG = "ModuleDownloadManager";
    private static final String PREFS = "module_download";
    private static final String KEY_CONFIG = "config";

    private final Context context;
    private final ModuleDownloader downloader = new ModuleDownloader();
    /**
     * Keyed by module name. An entry is replaced only when its version or url changes, and entries
     * are never removed.
     */
    private final Map<String, ModuleItem> items = new ConcurrentHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean wifiOnly;

    public ModuleDownloadManager(Context context) {
        // The application context is kept, so the manager holds no shorter-lived context such as
        // an Activity.
        this.context = context.getApplicationContext();
        String saved = prefs().getString(KEY_CONFIG, null);
        if (saved != null) {
            try {
                // A saved config that does not parse is logged and dropped, and items stays empty
                // until updateConfig brings one.
                readConfig(new JSONObject(saved));
            } catch (Exception e) {
                Logger.w(TAG, "bad saved config: " + e);
            }
        }
    }

    /** Keeps the new config and fetches what it lists; null keeps the last one. */
    @Override
    public void updateConfig(JSONObject config) {
        // A null config saves nothing and changes no item; start still runs over the items already
        // known.
        if (config != null) {
            prefs().edit().putString(KEY_CONFIG, config.toString()).apply();
            readConfig(config);
        }
        start();
    }

    /** Fetches every listed module whose version is not there yet (on Wi-Fi only, when so set). */
    @Override
    public void start() {
        // Off Wi-Fi in Wi-Fi-only mode nothing starts and nothing is scheduled. A later start or
        // updateConfig call tries again.
        if (wifiOnly && !NetworkUtils.isWifi(context)) {
            return;
        }
        for (final ModuleItem item : items.values()) {
            // started stays on until the zip is unpacked: the downloader forgets the key before
            // it hands the zip over, and a second fetch would unpack over the first
            if (item.isFinished() || item.started || downloader.isDownloading(item.key)) {
                continue;
            }
            item.started = true;
            // The zip sits in the module's folder and is named after the version, e.g.
            // modules/ugc/3.zip for version 3.
            final File zip = new File(item.rootDir, item.segment + ".zip");
            downloader.download(item.key, item.url, item.md5, zip.getPath(), new ModuleDownloader.DownloadCallback(item.key) {
                @Override
                public void onError(String key, int errorCode, String path, String errorMessage) {
                    // A failure clears started so the next start retries the module. Listeners
                    // learn of it through onProgress, with the error code in place of a progress
                    // value.
                    Logger.w(TAG, key + " download failed: " + errorCode + " " + errorMessage);
                    item.started = false;
                    for (DownloadListener listener : listeners) {
                        listener.onProgress(key, errorCode);
                    }
                }

                @Override
                public void onComplete(String key, String path) {
                    // The item is marked finished before the listeners are told, so isCompleted is
                    // already true inside onCompleted.
                    if (FileUtils.unzip(path, item.getPath())) {
                        item.markFinished();
                        item.started = false;
                        for (DownloadListener listener : listeners) {
                            listener.onCompleted(key);
                        }
                    } else {
                        // A zip that fails to unpack takes the error path, with -1006 as its code.
                        onError(key, -1006, path, "bad zip");
                    }
                    // The zip is deleted after success and after failure alike; only the unpacked
                    // folder stays.
                    new File(path).delete();
                }
            });
        }
    }

    @Override
    public boolean isDownloading(String key) {
        return key != null && downloader.isDownloading(key);
    }

    @Override
    public boolean isCompleted(@NonNull String key) {
        ModuleItem item = items.get(key);
        // Unknown modules count as not completed.
        return item != null && item.isFinished();
    }

    @Override
    public void addListener(@NonNull DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(@NonNull DownloadListener listener) {
        listeners.remove(listener);
    }

    @Override
    public DownloadItem getTask(String key) {
        return key == null ? null : items.get(key);
    }

    @Override
    public void addCompletionListener(@NonNull DownloadListener listener) {
        // Completion listeners share the one listener list, so they also receive the progress and
        // error calls.
        addListener(listener);
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    /**
     * segmentIndex is ignored; only the key and progress reach the listeners.
     */
    @Override
    public void updateProgress(String key, int segmentIndex, int progress) {
        for (DownloadListener listener : listeners) {
            listener.onProgress(key, progress);
        }
    }

    private void readConfig(JSONObject config) {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = config.optJSONObject(key);
            // An entry without a url is skipped, but any item already known under that key stays.
            if (entry == null || entry.optString("url").isEmpty()) {
                continue;
            }
            ModuleItem item = new ModuleItem();
            item.key = key;
            item.label = key;
            item.url = entry.optString("url");
            item.md5 = entry.optString("md5");
            // The module's version is kept in segment and defaults to 1.
            item.segment = entry.optInt("version", 1);
            item.rootDir = new File(context.getFilesDir(), "modules/" + key).getPath() + File.separator;
            ModuleItem known = items.get(key);
            // A repeated config keeps the known item, with its started and finished state.
            // Example: ugc is known at version 2 and the config lists version 3, so a new item
            // replaces it; if the folder for version 3 already exists on disk, the item is marked
            // finished and nothing is downloaded.
            if (known == null || known.segment != item.segment || !known.url.equals(item.url)) {
                if (new File(item.getPath()).isDirectory()) {
                    item.markFinished();
                }
                items.put(key, item);
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One module: its zip's address and checksum, and its unpacked folder. */
    private final class ModuleItem extends DownloadItem {
        String url;
        String md5;
        /**
         * Volatile, because start sets it and the download callbacks clear it.
         */
        volatile boolean started;

        void markFinished() {
            finished = true;
        }

        @Override
        public boolean isAvailable() {
            // Needs both the finished flag and the folder on disk. If the folder is deleted, the
            // item is unavailable even though isCompleted still returns true.
            return finished && new File(getPath()).isDirectory();
        }

        @Override
        public boolean isStarted() {
            return started;
        }

        @Override
        protected boolean isPaused() {
            return false;
        }

        @Override
        protected boolean isRunning() {
            return downloader.isDownloading(key);
        }
    }
}
