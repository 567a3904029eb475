/*
 * Fixed build constants for this package: release build type, empty flavor, debug disabled, plus
 * version code and name.
 */
package com.lanmeza.video.push.ge;

public final class GeBuildInfo {
  public static final String APPLICATION_ID = "com.lanmeza.video.push.ge";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2111;
  public static final String VERSION_NAME = "2.11.1.0";
  public static final boolean DEBUG = false;
}
