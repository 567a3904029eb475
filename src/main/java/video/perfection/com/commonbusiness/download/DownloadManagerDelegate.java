/*
 * Process-wide singleton that forwards every DownloadManager call to an implementation installed
 * with setDelegate. Until one is installed, calls do nothing, isDownloading and isCompleted answer
 * false and getTask answers null, so callers can use the instance at any time. Each call reads the
 * current implementation, so replacing it redirects later calls, while listeners added earlier
 * stay with the old implementation.
 */
package video.perfection.com.commonbusiness.download;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Delegate for the {@link DownloadManager} implementation in use.
 */
public class DownloadManagerDelegate implements DownloadManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DownloadManagerDelegate instance = new DownloadManagerDelegate();

    private DownloadManager delegate;

    private DownloadManagerDelegate() {
    }

    public static DownloadManagerDelegate getInstance() {
        return instance;
    }

    public void setDelegate(@NonNull DownloadManager delegate) {
        this.delegate = delegate;
        // Each newly installed implementation is forced out of wifi-only mode, so a caller wanting
        // wifi-only must call setWifiOnly(true) after setDelegate.
        setWifiOnly(false);
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        if (delegate != null) {
            delegate.setWifiOnly(wifiOnly);
        }
    }

    @Override
    public void updateConfig(JSONObject config) {
        if (delegate != null) {
            delegate.updateConfig(config);
        }
    }

    @Override
    public void start() {
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public boolean isDownloading(String key) {
        if (delegate != null) {
            return delegate.isDownloading(key);
        }
        // With no implementation installed an item is reported as not downloading.
        return false;
    }

    @Override
    public boolean isCompleted(@NonNull String key) {
        if (delegate != null) {
            return delegate.isCompleted(key);
        }
        return false;
    }

    @Override
    public void addListener(@NonNull DownloadListener listener) {
        if (delegate != null) {
            delegate.addListener(listener);
        }
    }

    @Override
    public void removeListener(@NonNull DownloadManager.DownloadListener listener) {
        if (delegate != null) {
            delegate.removeListener(listener);
        }
    }

    @Override
    public void updateProgress(String key, int segmentIndex, int progress) {
        if (delegate != null) {
            delegate.updateProgress(key, segmentIndex, progress);
        }
    }

    @Override
    public DownloadItem getTask(String key) {
        if (delegate != null) {
            return delegate.getTask(key);
        }
        // Null here also means no implementation is installed, which callers cannot tell apart
        // from an unknown key.
        return null;
    }

    @Override
    public void addCompletionListener(@NonNull DownloadListener listener) {
        if (delegate != null) {
            delegate.addCompletionListener(listener);
        }
    }

}
