// Stand-in for DBFlow's Delete: DELETE FROM a model table.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public Delete() {
    }

    /** Deletes the rows matching all conditions; no condition deletes every row. */
    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        new Delete().from(table).where(conditions).execute();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
