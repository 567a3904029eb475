/*
 * Mutable holder for one download_task_list row; toContentValues maps each field to its column,
 * with localPath stored as local_path, and SqliteTaskStore uses it for both insert and update.
 */
package com.yixia.plugin.tools.download;

import android.content.ContentValues;

public class TaskRecord {
    public int id;
    public String url;
    public String localPath;
    public long date;
    public int status; //0 downloading; 1: finished
    public int type;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("local_path", localPath);
        values.put("date", date);
        values.put("status", status);
        values.put("type", type);
        return values;
    }

}
