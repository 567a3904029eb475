/*
 * Stores download task records in the download_task_list table of the ModuleToolsDbHelper
 * database. Each operation wraps its SQL in a Runnable handed to the shared ThreadPoolManager
 * executor and returns at once; results reach the caller only through the callback, on that worker
 * thread. Rows are identified by the id FileDownloadUtils.generateId gives for a url and local
 * path, and the status column separates downloading rows (0) from finished ones (1). Database
 * exceptions are logged and turned into a null record, a partial or empty list, or false.
 */
package com.yixia.plugin.tools.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.yixia.plugin.tools.db.ModuleToolsDbHelper;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.AppContext;
import yixia.lib.core.util.ThreadPoolManager;

public class SqliteTaskStore implements TaskStore {
    private static final String TAG = SqliteTaskStore.class.getSimpleName();
    /**
     * Created once, with the application context, when the singleton is built.
     */
    private final ModuleToolsDbHelper dbHelper = ModuleToolsDbHelper.getInstance(AppContext.getContext());
    private ThreadPoolManager executor = ThreadPoolManager.getInstance();

    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialization makes it happen only once.
     */
    private static class InstanceHolder {
        private static final SqliteTaskStore instance = new SqliteTaskStore();
    }

    private SqliteTaskStore() {
    }

    public static SqliteTaskStore getInstance() {
        return InstanceHolder.instance;
    }


    @Override
    public void addTask(final int type, final String url, final String localPath, final AddCallback callback) {
        // Runs on the executor; the callback gets the stored record on success and null otherwise.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean succeed = false;
                // An empty url or path skips the database and reports null.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {

                    // Rows are keyed by the value FileDownloadUtils.generateId returns for url and localPath, so this
                    // record replaces any row already holding that id.
                    int id = FileDownloadUtils.generateId(url, localPath);
                    String countQuery = String.format("SELECT count(*) FROM %s WHERE %s=?", "download_task_list", "id");
                    TaskRecord taskRecord = new TaskRecord();
                    taskRecord.id = id;
                    taskRecord.url = url;
                    taskRecord.localPath = localPath;
                    taskRecord.type = type;
                    taskRecord.status = 0;
                    // Every add, including one that overwrites an existing row, resets status to 0
                    // and date to now, so re-adding a finished task makes it downloading again and
                    // the newest entry in getDownloadingTasks.
                    taskRecord.date = System.currentTimeMillis();

                    Cursor cursor = null;
                    try {
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        cursor = sqLiteDatabase.rawQuery(countQuery, new String[]{String.valueOf(id)});
                        // If the count query returns no row, neither update nor insert runs and
                        // succeed stays false.
                        if (cursor != null && cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            if (count > 0) {
                                int affectedRows = sqLiteDatabase.update("download_task_list", taskRecord.toContentValues(),
                                        "id=?", new String[]{String.valueOf(id)});
                                // Success means at least one row changed.
                                succeed = affectedRows != 0;
                                Log.d(TAG, "update succeed: " + succeed);
                            } else {
                                long rowId = sqLiteDatabase.insert("download_task_list", null, taskRecord.toContentValues());
                                // insert returns -1 when the row could not be written.
                                succeed = rowId != -1;
                                Log.d(TAG, "insert succeed: " + succeed);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "add task occurred error! " + e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (callback != null) {
                        callback.onTaskAdded(succeed ? taskRecord : null);
                    }
                } else {
                    if (callback != null) {
                        callback.onTaskAdded(null);
                    }
                }
            }
        };
        // Returns before the work runs, so the row may not exist yet when addTask returns.
        executor.getExecutor().execute(task);
    }

    @Override
    public void getDownloadingTasks(final int type, final DownloadingListCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<TaskRecord> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                    String query = String.format("SELECT * FROM %s WHERE %s=? AND %s=? ORDER BY %s ASC",
                            "download_task_list", "type", "status",
                            "date");
                    cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(type), "0"});
                    // no rows: the callback is not invoked
                    if (cursor == null || !cursor.moveToLast()) {
                        // Returning inside try still runs finally, so the cursor is closed.
                        return;
                    }
                    do {
                        TaskRecord taskRecord = new TaskRecord();
                        taskRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
                        taskRecord.url = cursor.getString(cursor.getColumnIndex("url"));
                        taskRecord.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                        taskRecord.date = cursor.getLong(cursor.getColumnIndex("date"));
                        // Status and type come from the query filter rather than from the row.
                        taskRecord.status = 0;
                        taskRecord.type = type;
                        list.add(taskRecord);
                    } while (cursor.moveToPrevious());
                } catch (Exception e) {
                    Log.e(TAG, "get downloading task list occurred error! " + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }
        };
        executor.getExecutor().execute(task);
    }

    @Override
    public void getDownloadedTasks(final int type, final DownloadedListCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<TaskRecord> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                    String query = String.format("SELECT * FROM %s WHERE %s=? AND %s=? ORDER BY %s ASC",
                            "download_task_list", "type", "status",
                            "date");
                    cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(type), "1"});
                    // no rows: the callback is not invoked
                    if (cursor == null || !cursor.moveToLast()) {
                        return;
                    }
                    do {
                        TaskRecord taskRecord = new TaskRecord();
                        taskRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
                        taskRecord.url = cursor.getString(cursor.getColumnIndex("url"));
                        taskRecord.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                        taskRecord.date = cursor.getLong(cursor.getColumnIndex("date"));
                        taskRecord.type = type;
                        taskRecord.status = 1;
                        list.add(taskRecord);
                    } while (cursor.moveToPrevious());
                } catch (Exception e) {
                    Log.e(TAG, "get downloaded task list occurred error! " + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }
        };
        executor.getExecutor().execute(task);
    }

    @Override
    public void getTask(final String url, final String localPath, final TaskCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                TaskRecord taskRecord = null;
                try {
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                    // The id is the value FileDownloadUtils.generateId returns for url and localPath. Only the first
                    // matching row is read.
                    String query = String.format("SELECT * FROM %s WHERE %s=?", "download_task_list", "id");
                    cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(FileDownloadUtils.generateId(url, localPath))});
                    if (cursor != null && cursor.moveToNext()) {
                        taskRecord = new TaskRecord();
                        taskRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
                        taskRecord.url = cursor.getString(cursor.getColumnIndex("url"));
                        taskRecord.localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                        taskRecord.date = cursor.getLong(cursor.getColumnIndex("date"));
                        taskRecord.status = cursor.getInt(cursor.getColumnIndex("status"));
                        taskRecord.type = cursor.getInt(cursor.getColumnIndex("type"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "get task occurred error! " + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (callback != null) {
                    callback.onTaskLoaded(taskRecord);
                }
            }
        };
        executor.getExecutor().execute(task);
    }

    @Override
    public void deleteTask(final String url, final String localPath, final DeleteCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int affectedRows = 0;
                try {
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                    affectedRows = sqLiteDatabase.delete("download_task_list", "id=?",
                            new String[]{String.valueOf(FileDownloadUtils.generateId(url, localPath))});
                } catch (Exception e) {
                    Log.e(TAG, "delete task occurred an error! " + e.getMessage());
                }
                if (callback != null) {
                    callback.onResult(affectedRows > 0);
                }
            }
        };
        executor.getExecutor().execute(task);
    }
}
