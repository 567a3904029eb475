// Stand-in for DBFlow's FlowManager: a small working ORM core. It opens one SQLite file per
// @Database class, creates each @Table's table on first use, and hands out reflective adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FlowManager {

    private static FlowConfig config;
    private static final Map<String, DatabaseHelper> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /**
     * Keeps the config. A config with another context (a new application) closes the databases
     * opened for the old one.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (config != null && config.getContext() != flowConfig.getContext()) {
            for (DatabaseHelper helper : databases.values()) {
                helper.close();
            }
            databases.clear();
        }
        config = flowConfig;
    }

    /** Throws IllegalStateException until init has been called. */
    public static synchronized Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return config.getContext();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            adapter = new ModelAdapter<>(table);
            adapters.put(table, adapter);
        }
        return adapter;
    }

    /** The database holding the table, with the table created if it was missing. */
    public static synchronized SQLiteDatabase getWritableDatabaseForTable(Class<?> table) {
        Table tableAnnotation = table.getAnnotation(Table.class);
        if (tableAnnotation == null) {
            throw new IllegalArgumentException(table.getName() + " is not annotated with @Table");
        }
        Class<?> databaseClass = tableAnnotation.database();
        Database database = databaseClass.getAnnotation(Database.class);
        String name = database != null && database.name().length() > 0
                ? database.name() : databaseClass.getSimpleName();
        int version = database != null ? database.version() : 1;

        DatabaseHelper helper = databases.get(name);
        if (helper == null) {
            helper = new DatabaseHelper(getContext(), name + ".db", version);
            databases.put(name, helper);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (helper.createdTables.add(table)) {
            db.execSQL(getModelAdapter(table).getCreationQuery());
        }
        return db;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        final Set<Class<?>> createdTables = new HashSet<>();

        DatabaseHelper(Context context, String fileName, int version) {
            super(context, fileName, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created on first use with CREATE TABLE IF NOT EXISTS.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No migrations: existing tables are kept as they are.
        }
    }
}
