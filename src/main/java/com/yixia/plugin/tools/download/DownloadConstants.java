/*
 * Task type used both when enqueueTask stores tasks and when DownloadManager loads them.
 */
package com.yixia.plugin.tools.download;

public interface DownloadConstants {
    int TASK_TYPE_DEFAULT = 1;
}
