// Stand-in for DBFlow's Property: a typed column of a model table (the generated *_Table classes
// hold these as static fields), used to build conditions and orderings.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    public Operator<T> eq(T value) {
        return Operator.<T>op(columnName).eq(value);
    }

    @Override
    public String getQuery() {
        return "`" + columnName + "`";
    }
}
