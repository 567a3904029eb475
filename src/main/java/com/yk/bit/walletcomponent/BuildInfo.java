/*
 * Fixed build constants of the wallet component: a release, non-debug build with no flavor,
 * version code 12 and version name 1.4.0.
 */
package com.yk.bit.walletcomponent;

/**
 * Build constants of the wallet component.
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.yk.bit.walletcomponent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.4.0";
}
