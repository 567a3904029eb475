package com.kg.v1.download.bean;

/**
 * One file to download: its address (and a backup), the video it belongs to and where it is kept.
 */
public class DownloadRequest {

    public String id;
    public String taskId;
    public String videoId;
    public String name;
    public String url;
    public String backupUrl;
    public String savePath;
    public String pageName;
    /** For {@link com.kg.v1.download.Downloader}: the download's name, key and file type ("zip" is unpacked into savePath). */
    public String title;
    public String key;
    public String fileType;
}
