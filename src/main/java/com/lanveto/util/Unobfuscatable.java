package com.lanveto.util;

/**
 * Marker for classes whose names must survive obfuscation (they are found by name, e.g. from the
 * manifest or by other packages).
 */
public interface Unobfuscatable {
}
