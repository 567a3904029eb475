/*
 * Source-retained marker annotation that the compiler drops from class files.
 */
package com.lanvevio.host;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker {
}
