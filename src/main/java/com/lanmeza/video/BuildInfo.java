/*
 * Compile-time constants for this build: application id, build type, flavor, and version code and
 * name, with DEBUG off.
 */
package com.lanmeza.video;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.bit.yk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "yk";
    public static final int VERSION_CODE = 2437;
    public static final String VERSION_NAME = "1.4.0";
}
