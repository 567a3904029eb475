// Stand-in for DBFlow's @Table: marks a model class stored in a table of the given database.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** Table name; empty means the simple name of the model class. */
    String name() default "";

    /** The class annotated with {@link Database} that holds this table. */
    Class<?> database();
}
