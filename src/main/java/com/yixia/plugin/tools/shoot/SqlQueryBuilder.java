/*
 * Collects a table name and AND-joined where clauses, then runs a query, delete or update with
 * them on a given SQLiteDatabase. Each where call wraps its clause in parentheses, so an OR inside
 * it cannot bind across the AND. Each call also appends its arguments in call order, matching the
 * order of the ? placeholders. Clauses pile up across calls; there is no reset.
 */
package com.yixia.plugin.tools.shoot;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one table's query, delete or update; each where() adds a clause joined with AND and
 * its arguments.
 */
public class SqlQueryBuilder {

    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public SqlQueryBuilder table(String table) {
        this.table = table;
        return this;
    }

    public SqlQueryBuilder where(String clause, String[] args) {
        // A null or empty clause is skipped together with its args, so stray args never shift the
        // placeholders.
        if (!TextUtils.isEmpty(clause)) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            // Example: where("a=?", {"1"}) then where("b=? OR c=?", {"2","3"}) gives (a=?) AND
            // (b=? OR c=?) with args 1, 2, 3.
            selection.append('(').append(clause).append(')');
            if (args != null) {
                selectionArgs.addAll(Arrays.asList(args));
            }
        }
        return this;
    }

    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy, String limit) {
        return db.query(distinct, table, columns, getSelection(), getSelectionArgs(), null, null, orderBy, limit);
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    private String getSelection() {
        // With no clauses this is null, which SQLiteDatabase takes as no filter: query returns,
        // and delete or update touch, every row of the table.
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] getSelectionArgs() {
        // With no args this is an empty array.
        return selectionArgs.toArray(new String[0]);
    }
}
