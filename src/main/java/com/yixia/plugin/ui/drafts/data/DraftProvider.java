/*
 * ContentProvider over the draft and musiccollect tables. onCreate gets the shared db helper and
 * builds a static UriMatcher for the authority. Every operation passes its URI to
 * createQueryBuilder, which picks the table and, for a single-draft URI, adds id and package name
 * conditions; the caller's selection is then added to the same builder. Writes call notifyChange
 * on the URI they received, and query cursors register for notifications on theirs, so observers
 * and open cursors hear of changes. Query paging and DISTINCT come from URI query parameters.
 */
package com.yixia.plugin.ui.drafts.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.plugin.tools.db.DbContract;
import com.yixia.plugin.tools.db.ModuleToolsDbHelper;
import com.yixia.plugin.tools.shoot.SqlQueryBuilder;

import java.util.Arrays;

/**
 * Serves the draft and musiccollect tables under the authority given by DraftAuthority.
 */
public class DraftProvider extends ContentProvider {
    private static final String TAG = DraftProvider.class.getSimpleName();
    private ModuleToolsDbHelper dbHelper;


    /**
     * These codes are what createQueryBuilder switches on to choose a table; any URI that matches
     * none of them is rejected with UnsupportedOperationException.
     */
    private static final int CODE_DRAFT = 100;
    private static final int CODE_DRAFT_ID = 101;
    private static final int CODE_MUSIC_COLLECT = 102;

    /**
     * Static, but rebuilt by each onCreate; every operation reads it, so none can work before
     * onCreate has run.
     */
    private static UriMatcher uriMatcher;

    private static UriMatcher buildUriMatcher(Context context) {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        final String authority = DraftAuthority.getAuthority(context);

        matcher.addURI(authority, "draft", CODE_DRAFT);

        // One draft: draft/<id>/<package name>.
        matcher.addURI(authority, "draft/*/*", CODE_DRAFT_ID);

        // musiccollect has no item pattern, and getType throws for this code even though query,
        // insert, update and delete accept it.
        matcher.addURI(authority, "musiccollect", CODE_MUSIC_COLLECT);

        return matcher;
    }


    @Override
    public boolean onCreate() {
        dbHelper = ModuleToolsDbHelper.getInstance(getContext());

        uriMatcher = buildUriMatcher(getContext());


        // The database itself is not opened here; each operation fetches a readable or writable
        // handle from the helper.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Falls back to the writable database if the readable one cannot be opened.
        SQLiteDatabase db = openDatabase();

        final int match = uriMatcher.match(uri);

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "uri=" + uri + " match=" + match + " proj=" + Arrays.toString(projection)
                    + " selection=" + selection + " args=" + Arrays.toString(selectionArgs) + ")");
        }

        SqlQueryBuilder query = createQueryBuilder(uri);

        // Any non-empty value turns DISTINCT on: distinct=1 and distinct=false both enable it, and
        // only an absent or empty parameter leaves it off.
        boolean distinct = !TextUtils.isEmpty(uri.getQueryParameter("distinct"));

        String limit = uri.getQueryParameter("limit");

        String limitClause = null;
        // Paging needs limit, and offset without limit is ignored. Both must be all digits after
        // trimming. For example, limit=20&offset=40 gives the clause "40,20", which SQLite reads
        // as skip 40 and take 20; limit=20 alone gives "20"; limit=abc throws
        // IllegalArgumentException.
        if (limit != null) {
            String offset = uri.getQueryParameter("offset");
            if (!isNumber(limit) || (offset != null && !isNumber(offset))) {
                throw new IllegalArgumentException("invalid limit/offset: " + limit + ", " + offset);
            }
            limitClause = offset == null ? limit.trim() : offset.trim() + "," + limit.trim();
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "limit clause is: " + limitClause
                    + ", selection clause is: " + selection
                    + ", selectionArgs is: " + Arrays.toString(selectionArgs));
        }

        // The selection and args are added after the table and any single-draft conditions that
        // createQueryBuilder already set.
        Cursor cursor = query.where(selection, selectionArgs).query(db, distinct, projection, sortOrder, limitClause);

        //注册内容监听
        Context context = getContext();
        if (context != null) {
            // Ties the cursor to this URI, so notifyChange from the write methods signals the
            // cursor's content observers.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CODE_DRAFT:
                return "vnd.android.cursor.dir/vnd.plugin.draft";
            case CODE_DRAFT_ID:
                return "vnd.android.cursor.item/vnd.plugin.draft";
            // Only the two draft codes have a MIME type; musiccollect and unknown URIs throw here.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "insert(uri=" + uri + ", values="
                    + (values == null ? "empty" : values));
        }

        // Checked before the URI switch, so null values fail with IllegalArgumentException even
        // for an unknown URI.
        if (values == null) {
            throw new IllegalArgumentException("content values cannot be null!");
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String table;
        switch (uriMatcher.match(uri)) {
            // insertOrThrow raises an SQLException instead of returning -1, so the notification
            // and the item URI happen only after a row was actually added. The returned URI is
            // built from the id and package_name values the caller supplied.
            case CODE_DRAFT: {
                table = "draft";
                db.insertOrThrow(table, null, values);
                notifyChange2(uri);

                return DbContract.DraftUris.buildItemUri(DraftAuthority.getContentUri(getContext()),
                        values.getAsString("id"),
                        values.getAsString("package_name"));

            }
            // Upsert keyed on media_id: it queries through this provider, updates the matching
            // rows if any exist, and inserts otherwise.
            case CODE_MUSIC_COLLECT: {
                table = "musiccollect";

                final String mediaId = values.getAsString("media_id");

                String selection = "media_id =? ";

                Cursor queryCursor = query(uri, null, selection, new String[]{mediaId}, null);

                // An existing row is updated through update(), which itself calls notifyChange2,
                // so this path notifies twice.
                if (queryCursor != null && queryCursor.moveToNext()) {
                    //更新数据
                    update(uri, values, selection, new String[]{mediaId});
                } else {
                    db.insertOrThrow(table, null, values);
                }

                notifyChange2(uri);

                if(queryCursor!=null){
                    queryCursor.close();
                }

                // Built from the caller's _id and media_id values, not from the inserted row's id;
                // getAsString gives null for _id unless the caller supplied it.
                return DbContract.DraftUris.buildItemUri(DraftAuthority.getContentUri(getContext()),
                        values.getAsString("_id"),
                        values.getAsString("media_id"));
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        SqlQueryBuilder query = createQueryBuilder(uri);

        uriMatcher.match(uri);

        // Unknown URIs already threw in createQueryBuilder, so the notification below only runs
        // for matched URIs, and it runs even when zero rows were deleted.
        int ret = query.where(selection, selectionArgs).delete(db);

        notifyChange2(uri);

        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        uriMatcher.match(uri);

        SqlQueryBuilder builder = createQueryBuilder(uri);

        int ret = builder.where(selection, selectionArgs).update(db, values);

        // Notifies even when the selection matched no rows.
        notifyChange2(uri);

        return ret;
    }

    /**
     * Notifies the exact URI that was written, skipping no observer; before the provider has a
     * context, no notification is sent.
     */
    private void notifyChange2(Uri uri) {

        Context context = getContext();

        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);

        }
    }

    private SqlQueryBuilder createQueryBuilder(Uri uri) {
        SqlQueryBuilder queryBuilder = new SqlQueryBuilder();
        SqlQueryBuilder result;


        switch (uriMatcher.match(uri)) {
            case CODE_DRAFT:
                result = queryBuilder.table("draft");
                break;
            case CODE_DRAFT_ID:
                // Reads the id and package segments of a draft/<id>/<package> URI through
                // DbContract; both become bound arguments, not SQL text.
                String draftId = DbContract.DraftUris.getDraftIdFromPath(uri);
                String packName = DbContract.DraftUris.getItemIdFromPath(uri);

                result = queryBuilder.table("draft").where("id=? AND package_name=?", new String[]{draftId, packName});
                break;
            case CODE_MUSIC_COLLECT:
                result = queryBuilder.table("musiccollect");
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return result;
    }

    /**
     * Digits only after trimming: " 15 " passes, while "-1", "1.5" and "" fail. There is no range
     * check, so 0 is accepted.
     */
    private static boolean isNumber(String value) {
        String trimmed = value.trim();
        return !TextUtils.isEmpty(trimmed) && trimmed.matches("[0-9]+");
    }

    /**
     * Used only by query; insert, update and delete always open the writable database.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db;
        try {
            db = dbHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            // 只读库打不开时改用可写库
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }
}
