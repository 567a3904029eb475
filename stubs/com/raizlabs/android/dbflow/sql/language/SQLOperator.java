// Stand-in for DBFlow's SQLOperator: one condition of a WHERE clause (column, operation, value).
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {

    String columnName();

    String operation();

    Object value();
}
