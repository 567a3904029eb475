// Stand-in for DBFlow's ModelAdapter (generated per table in the real library): here one
// reflective adapter per @Table class that maps its @Column/@PrimaryKey fields to SQLite rows.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ModelAdapter<T> {

    private final Class<T> table;
    private final String tableName;
    private final List<Field> columns = new ArrayList<>();
    private final List<Field> keys = new ArrayList<>();
    private Field autoIncrement;

    public ModelAdapter(Class<T> table) {
        Table annotation = table.getAnnotation(Table.class);
        if (annotation == null) {
            throw new IllegalArgumentException(table.getName() + " is not annotated with @Table");
        }
        this.table = table;
        this.tableName = annotation.name().length() > 0 ? annotation.name() : table.getSimpleName();
        for (Class<?> c = table; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                if (primaryKey == null && field.getAnnotation(Column.class) == null) {
                    continue;
                }
                sqlType(field.getType()); // fails early for a type that cannot be stored
                field.setAccessible(true);
                columns.add(field);
                if (primaryKey != null) {
                    keys.add(field);
                    if (primaryKey.autoincrement()) {
                        autoIncrement = field;
                    }
                }
            }
        }
        if (columns.isEmpty()) {
            throw new IllegalArgumentException(table.getName() + " has no @Column fields");
        }
        if (keys.isEmpty()) {
            // A class without any @PrimaryKey makes every column part of the key, so WHERE clauses
            // match on all columns and the CREATE statement gets a composite primary key over all
            // of them. DBFlow instead refuses at compile time a table that defines no primary key.
            keys.addAll(columns);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getCreationQuery() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `")
                .append(tableName).append("`(");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('`').append(columnName(field)).append("` ").append(sqlType(field.getType()));
            if (field == autoIncrement) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        if (autoIncrement == null && keys.size() < columns.size()) {
            sql.append(", PRIMARY KEY(");
            for (int i = 0; i < keys.size(); i++) {
                sql.append(i > 0 ? ", `" : "`").append(columnName(keys.get(i))).append('`');
            }
            sql.append(')');
        }
        return sql.append(')').toString();
    }

    public boolean exists(T model) {
        if (autoIncrement != null && !hasAutoIncrementValue(model)) {
            return false;
        }
        List<String> args = new ArrayList<>();
        String where = keyWhere(model, args);
        return DatabaseUtils.longForQuery(database(),
                "SELECT COUNT(*) FROM `" + tableName + "` WHERE " + where,
                args.toArray(new String[0])) > 0;
    }

    public boolean save(T model) {
        return exists(model) ? update(model) : insert(model) != -1;
    }

    /** Returns the new row id, or -1 when the row could not be inserted. */
    public long insert(T model) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            if (field == autoIncrement && !hasAutoIncrementValue(model)) {
                continue;
            }
            putValue(values, columnName(field), get(field, model));
        }
        long id = database().insert("`" + tableName + "`", columnName(columns.get(0)), values);
        if (id != -1 && autoIncrement != null) {
            setNumber(autoIncrement, model, id);
        }
        return id;
    }

    public boolean update(T model) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            putValue(values, columnName(field), get(field, model));
        }
        List<String> args = new ArrayList<>();
        String where = keyWhere(model, args);
        return database().update("`" + tableName + "`", values, where,
                args.toArray(new String[0])) > 0;
    }

    public boolean delete(T model) {
        List<String> args = new ArrayList<>();
        String where = keyWhere(model, args);
        return database().delete("`" + tableName + "`", where, args.toArray(new String[0])) > 0;
    }

    /** Builds a model from the cursor's current row; columns it does not hold are left alone. */
    public T loadFromCursor(Cursor cursor) {
        T model = newInstance();
        for (Field field : columns) {
            int index = cursor.getColumnIndex(columnName(field));
            if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
                continue;
            }
            set(field, model, readValue(cursor, index, field.getType()));
        }
        return model;
    }

    /** The text form a value is bound with in a WHERE clause. */
    public static String toArgument(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    private SQLiteDatabase database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    private String keyWhere(T model, List<String> args) {
        StringBuilder where = new StringBuilder();
        for (Field field : keys) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            Object value = get(field, model);
            where.append('`').append(columnName(field)).append('`');
            if (value == null) {
                where.append(" IS NULL");
            } else {
                where.append("=?");
                args.add(toArgument(value));
            }
        }
        return where.toString();
    }

    private boolean hasAutoIncrementValue(T model) {
        Object value = get(autoIncrement, model);
        return value != null && ((Number) value).longValue() != 0;
    }

    private T newInstance() {
        try {
            Constructor<T> constructor = table.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(table.getName() + " needs a no-argument constructor", e);
        }
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && column.name().length() > 0 ? column.name() : field.getName();
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setNumber(Field field, Object model, long value) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            set(field, model, (int) value);
        } else if (type == short.class || type == Short.class) {
            set(field, model, (short) value);
        } else if (type == byte.class || type == Byte.class) {
            set(field, model, (byte) value);
        } else {
            set(field, model, value);
        }
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type.isEnum()) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (isInteger(type) || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        // Types outside this list, such as Calendar, BigDecimal or UUID, throw here. DBFlow stores
        // those through its built-in type converters and also takes custom TypeConverters, which
        // this adapter does not consult.
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return Enum.valueOf((Class) type, cursor.getString(index));
    }
}
