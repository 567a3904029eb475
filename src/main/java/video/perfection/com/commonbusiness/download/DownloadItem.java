/*
 * Base type for a download entry identified by its key: equality and hashing use only the key, the
 * folder path comes from rootDir plus the segment number, and subclasses report the download
 * state.
 */
package video.perfection.com.commonbusiness.download;

import android.text.TextUtils;

import java.io.File;

public abstract class DownloadItem {

    public String rootDir;

    public int segment;

    public String key;

    public String label;

    protected boolean finished = false;

    public DownloadItem() {
    }

    public String getPath() {
        // Returns null unless rootDir is set and segment is positive; no separator is added before
        // segment, so rootDir "/d/" with segment 3 gives "/d/3/".
        if (rootDir == null || segment <= 0) return null;

        return rootDir + segment + File.separator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DownloadItem)) {
            return super.equals(obj);
        }

        // Two items with null keys also compare equal, because TextUtils.equals treats two nulls
        // as equal.
        return TextUtils.equals(this.key, ((DownloadItem) obj).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    public abstract boolean isAvailable();

    public abstract boolean isStarted();

    protected abstract boolean isPaused();

    public boolean isFinished() {
        return finished;
    }

    protected abstract boolean isRunning();
}
