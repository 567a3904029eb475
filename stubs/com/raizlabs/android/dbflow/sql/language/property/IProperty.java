// Stand-in for DBFlow's IProperty: a column that queries can order by.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The quoted column name as it appears in SQL. */
    String getQuery();
}
