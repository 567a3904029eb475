/*
 * Implements DraftStore with direct SQL on the draft table through the shared db helper, bypassing
 * DraftProvider, so its writes raise no content notifications. It is a lazily created singleton.
 * countByStatus runs on the calling thread. The other three operations hand a Runnable to the
 * shared executor and return at once, and their results arrive only through callbacks.
 */
package com.yixia.plugin.ui.drafts.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yixia.plugin.tools.db.ModuleToolsDbHelper;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * Process-wide access to the draft table. Queries, saves and deletes run on the ThreadPoolManager
 * executor, and their callbacks fire on that thread.
 */
public class SqliteDraftStore implements DraftStore {
    private static final String TAG = SqliteDraftStore.class.getSimpleName();

    private final ModuleToolsDbHelper dbHelper;
    private ThreadPoolManager executor;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed store
     * to other threads.
     */
    private static volatile SqliteDraftStore instance;


    /**
     * The context passed on the first call builds the helper; later calls ignore their argument.
     */
    public static SqliteDraftStore getInstance(Context context){
        if(instance == null){
            synchronized (SqliteDraftStore.class){
                if(instance == null){
                    instance = new SqliteDraftStore(context);
                }
            }
        }

        return instance;
    }

    private SqliteDraftStore(@NonNull Context context) {
        dbHelper = ModuleToolsDbHelper.getInstance(context);

        executor = ThreadPoolManager.getInstance();
    }

    @Override
    public int countByStatus(String with) {

        // The table name is a fixed constant, and the status value is bound as an argument rather
        // than formatted into the SQL.
        String sql = String.format("SELECT count(*) FROM %s where status=?;", "draft");

        try {
            int count = 0;
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{with});

            try {
                // count(*) always yields one row, so getCount is 1 and the real number is read
                // from column 0. For example, three NEW rows give getCount 1, then getInt 3.
                count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToNext();
                    int index = 0;
                    count = cursor.getInt(index);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        } catch (Exception ex) {
            // Any error, including a failed open, is logged and ends as 0, so callers cannot tell
            // a failure from having no drafts.
            ex.printStackTrace();
            Logger.e(TAG, ex.getMessage());
        }

        return 0;
    }

    @Override
    public void queryAll(QueryCallback callback) {

        // Created outside the runnable and filled on the executor thread; onLoaded receives this
        // same list object.
        final List<Draft> drafts = new ArrayList<>();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Builds "SELECT
                // id,package_name,clazz_name,thumbnail_path,title,update_time,status FROM draft
                // ORDER BY update_time DESC". Rows of every status are returned; filtering to NEW
                // happens in the presenter.
                String sql = String.format("SELECT %s FROM %s ORDER BY %s DESC",
                        TextUtils.join(",",
                                new String[]{
                                        "id",
                                        "package_name",
                                        "clazz_name",
                                        "thumbnail_path",
                                        "title",
                                        "update_time",
                                        "status"
                                }),
                        "draft",
                        "update_time");

                // An exception from this call is thrown on the executor thread before the try
                // block, so no callback fires.
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);

                try {
                    while ((cursor != null) && cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                        String packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                        String clazzName = cursor.getString(cursor.getColumnIndexOrThrow("clazz_name"));
                        String thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_path"));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        String updateTime = cursor.getString(cursor.getColumnIndexOrThrow("update_time"));
                        String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));

                        Draft draft = new Draft();
                        draft.id = id;
                        draft.packageName = packageName;
                        draft.clazzName = clazzName;
                        draft.thumbnailPath = thumbnailPath;
                        draft.title = title;
                        draft.updateTime = updateTime;
                        draft.status = status;

                        drafts.add(draft);
                    }


                    // With a null callback the query still runs. An empty table reports onEmpty,
                    // never onLoaded with an empty list.
                    if (callback != null) {
                        if (drafts.size() == 0) {
                            callback.onEmpty();
                        } else {
                            callback.onLoaded(drafts);
                        }

                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };

        executor.getExecutor().execute(runnable);
    }

    @Override
    public void save(final Draft draft, final OperationCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checks for a row with the same (id, package_name) key to decide between update
                // and insert.
                String sql = String.format("SELECT count(*) FROM %s WHERE %s=? AND %s=?",
                        "draft",
                        "id",
                        "package_name");

                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues values = draft.toContentValues();

                // Stays -1 if the count query returns no row, which is reported as failure.
                long ret = -1;
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql, new String[]{draft.id, draft.packageName});
                    if (cursor != null && cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        if (count > 0) {
                            // update
                            ret = db.update("draft", values,
                                    "id=? AND package_name=?",
                                    new String[]{draft.id, draft.packageName});
                        } else {
                            // insert
                            ret = db.insert("draft", null, values);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (callback != null) {
                    // ret is either the number of updated rows or the new rowid; insert returns -1
                    // on failure, and an update matching no rows gives 0. Both of these report
                    // onFailure.
                    if (ret > 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        };

        executor.getExecutor().execute(runnable);
    }

    @Override
    public void delete2(final String id, final String packageName, final OperationCallback callback) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Deletes by the (id, package_name) pair; onSuccess follows if any row was
                // removed, and onFailure if nothing matched.
                int deletes = dbHelper.getWritableDatabase()
                        .delete("draft",
                                "id=? AND package_name=?",
                                new String[]{id, packageName});
                if (callback != null) {
                    if (deletes > 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        };

       executor.getExecutor().execute(runnable);
    }
}
