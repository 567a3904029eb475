// Stand-in for DBFlow's @PrimaryKey: marks a (possibly auto-increment) primary-key column.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    /** An integer key that SQLite assigns on insert when the field holds 0 or null. */
    boolean autoincrement() default false;
}
