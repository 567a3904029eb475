/*
 * Process-wide SQLiteOpenHelper for module_tools.db at version 1. It holds four tables: draft,
 * musiccollect, download_task_list and devices_resolution. getInstance builds the one instance on
 * first use, using double-checked locking on a volatile field, and gives it the application
 * context.
 */
package com.yixia.plugin.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plug-in tools database: drafts and collected music written by the plug-ins, the download
 * task list and the cached device record resolutions.
 */
public class ModuleToolsDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "module_tools.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, not onCreate, for existing database
     * files.
     */
    private static final int DB_VERSION = 1;

    private static volatile ModuleToolsDbHelper instance;

    public static ModuleToolsDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ModuleToolsDbHelper.class) {
                if (instance == null) {
                    // The application context is stored, so an activity passed in is not held by
                    // the singleton.
                    instance = new ModuleToolsDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private ModuleToolsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this on the first database open, not at construction, and only when
     * the file has no schema yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A draft is keyed by id and package_name together, so two packages may use the same draft
        // id.
        db.execSQL("CREATE TABLE draft (id TEXT NOT NULL, package_name TEXT NOT NULL, clazz_name TEXT,"
                + " thumbnail_path TEXT, title TEXT, update_time TEXT, status TEXT, PRIMARY KEY (id, package_name))");
        db.execSQL("CREATE TABLE musiccollect (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id TEXT)");
        // INTEGER PRIMARY KEY makes id an alias of the rowid, so an insert without id gets one
        // assigned.
        db.execSQL("CREATE TABLE download_task_list (id INTEGER PRIMARY KEY, url TEXT, local_path TEXT,"
                + " date INTEGER, status INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE devices_resolution (device_name TEXT PRIMARY KEY, camera_preview_width INTEGER,"
                + " camera_preview_height INTEGER, support_capture INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
