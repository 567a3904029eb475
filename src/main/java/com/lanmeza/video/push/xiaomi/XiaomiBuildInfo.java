/*
 * Fixed release-build constants; APPLICATION_ID differs from this class's package name, and the
 * version name equals the version code.
 */
package com.lanmeza.video.push.xiaomi;

public final class XiaomiBuildInfo {
  public static final String APPLICATION_ID = "com.lanmeza.video.push.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 345;
  public static final String VERSION_NAME = "345";
  public static final boolean DEBUG = false;
}
