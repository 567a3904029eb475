// Stand-in for DBFlow's Operator: a condition on one column, made by Property.eq(value).
package com.raizlabs.android.dbflow.sql.language;

/**
 * Only equality conditions can be built here; DBFlow's Operator also offers notEq, greaterThan,
 * like and more.
 */
public class Operator<T> implements SQLOperator {

    private final String columnName;
    private String operation = "=";
    private Object value;

    private Operator(String columnName) {
        this.columnName = columnName;
    }

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    public Operator<T> eq(T value) {
        this.operation = "=";
        this.value = value;
        return this;
    }

    @Override
    public String columnName() {
        return columnName;
    }

    @Override
    public String operation() {
        return operation;
    }

    @Override
    public Object value() {
        return value;
    }
}
