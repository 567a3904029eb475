// Stand-in for DBFlow's SQLite: entry point of the query builder (select / delete).
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    public static Delete delete() {
        return new Delete();
    }
}
