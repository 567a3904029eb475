/*
 * Plain record of one draft row, read back by SqliteDraftStore.queryAll and written by save, with
 * the string status that DraftNotifier changes to mark a draft deleted.
 */
package com.yixia.plugin.ui.drafts.data;

import android.content.ContentValues;

/**
 * 草稿数据
 */

public class Draft {


    //ID，所属包名，草稿状态
    public String id;
    public String packageName;
    public String clazzName;
    public String thumbnailPath;
    public String title;
    public String updateTime;
    public String status;

    //草稿状态
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_DELETED = "DELETED";


    /**
     * Keys are the draft table's snake_case column names, and every field is copied even when
     * null, so an update through these values also overwrites columns with null.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("id", id);
        values.put("package_name", packageName);
        values.put("clazz_name", clazzName);
        values.put("thumbnail_path", thumbnailPath);
        values.put("title", title);
        values.put("update_time", updateTime);
        values.put("status", status);

        return values;
    }
}
