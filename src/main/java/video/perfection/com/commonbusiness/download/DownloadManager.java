package video.perfection.com.commonbusiness.download;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Abstraction for download module
 */
public interface DownloadManager {

    /**
     * start downloader
     */
    void start();

    /**
     * @return true if item is downloading
     */
    boolean isDownloading(String key);

    /**
     * @return true if item is completed
     */
    boolean isCompleted(@NonNull String key);

    /**
     * add download listener
     */
    void addListener(@NonNull DownloadListener listener);

    /**
     * remove download listener
     */
    void removeListener(@NonNull DownloadListener listener);

    /**
     * @return null if item is not being download
     */
    DownloadItem getTask(String key);

    /**
     * Add listener for completion events
     */
    void addCompletionListener(@NonNull DownloadListener listener);

    /**
     * Update the config
     *
     * @param config
     */
    void updateConfig(JSONObject config);

    /**
     * Applies to whichever implementation is installed.
     */
    void setWifiOnly(boolean wifiOnly);

    /**
     * Progress is reported per segment of the item named by key.
     */
    void updateProgress(String key, int segmentIndex, int progress);

    /**
     * 下载回调
     */
    interface DownloadListener {
        /**
         * Called with the key of the finished item.
         */
        void onCompleted(String key);

        /**
         * downloadProgress is passed through as the implementation computes it; no range is
         * enforced here.
         */
        void onProgress(String key, int downloadProgress);
    }

    /**
     * 下载区间
     */
    class DownloadRange {
        /**
         * 下载地址
         */
        public String url;
        /**
         * 下载开始的位置
         */
        public int start;
        /**
         * 下载结束的位置
         */
        public int end;

        /**
         * Values are stored as given; nothing checks that start is not after end.
         */
        public DownloadRange(String url, int start, int end) {
            this.url = url;
            this.start = start;
            this.end = end;
        }
    }
}
