// Stand-in for DBFlow's Where: conditions (joined with AND) and orderings of a query, which it
// runs against the table's SQLite database.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();

    Where(From<T> from) {
        this.from = from;
    }

    Where<T> addConditions(SQLOperator... added) {
        if (added != null) {
            for (SQLOperator condition : added) {
                conditions.add(condition);
            }
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(property.getQuery()).append(ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        return query(null);
    }

    public T querySingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void execute() {
        if (!from.delete) {
            query(null);
            return;
        }
        List<String> args = new ArrayList<>();
        String selection = selection(args);
        database().delete(tableName(), selection, args.toArray(new String[0]));
    }

    private List<T> query(String limit) {
        List<String> args = new ArrayList<>();
        String selection = selection(args);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> rows = new ArrayList<>();
        Cursor cursor = database().query(tableName(), null, selection, args.toArray(new String[0]),
                null, null, orderBy.length() > 0 ? orderBy.toString() : null, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private String selection(List<String> args) {
        if (conditions.isEmpty()) {
            return null;
        }
        StringBuilder sql = new StringBuilder();
        for (SQLOperator condition : conditions) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('`').append(condition.columnName()).append("` ");
            Object value = condition.value();
            // A null value compared with "=" becomes IS NULL here, so such rows match; DBFlow
            // writes = NULL for eq(null), which matches no row.
            if (value == null) {
                sql.append("=".equals(condition.operation()) ? "IS" : condition.operation()).append(" NULL");
            } else {
                sql.append(condition.operation()).append(" ?");
                args.add(ModelAdapter.toArgument(value));
            }
        }
        return sql.toString();
    }

    private String tableName() {
        return "`" + FlowManager.getModelAdapter(from.table).getTableName() + "`";
    }

    private SQLiteDatabase database() {
        return FlowManager.getWritableDatabaseForTable(from.table);
    }
}
