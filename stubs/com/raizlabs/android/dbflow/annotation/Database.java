// Stand-in for DBFlow's @Database: names the SQLite file ("<name>.db") and its version.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    /** File name without extension; empty means the simple name of the annotated class. */
    String name() default "";

    int version();
}
