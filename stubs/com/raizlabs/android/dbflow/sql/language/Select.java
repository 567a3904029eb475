// Stand-in for DBFlow's Select: SELECT * FROM a model table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    public Select() {
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
