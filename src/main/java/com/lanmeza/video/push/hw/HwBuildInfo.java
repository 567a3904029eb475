/*
 * Fixed release-build constants for this package; here the version name repeats the version code
 * as a string.
 */
package com.lanmeza.video.push.hw;

public final class HwBuildInfo {
  public static final String APPLICATION_ID = "com.lanmeza.video.push.hw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2705;
  public static final String VERSION_NAME = "2705";
  public static final boolean DEBUG = false;
}
