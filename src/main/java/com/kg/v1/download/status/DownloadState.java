package com.kg.v1.download.status;

/**
 * Where a download stands.
 */
public enum DownloadState {
    WAITING, DOWNLOADING, FINISHED, FAILED
}
