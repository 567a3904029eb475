package com.kg.v1.download.bean;

import com.kg.v1.download.status.DownloadState;

/**
 * One download of {@link com.kg.v1.download.Downloader}: its request and where it stands. Its id
 * is made from the request's key.
 */
public class DownloadObject {

    public final DownloadRequest request;
    public volatile DownloadState status = DownloadState.WAITING;

    public DownloadObject(DownloadRequest request) {
        this.request = request;
    }

    public String getId() {
        return buildId(request.key);
    }

    /** The id of the download of a key. */
    public static String buildId(String key) {
        return "dl_" + key;
    }
}
