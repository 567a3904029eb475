/*
 * Fixed build constants for a release build of the kkMine flavor, with debugging switched off.
 */
package com.yixia.plugin.ui;

public final class AppBuildConfig {
  public static final String applicationId = "com.yixia.plugin.ui";
  public static final String buildType = "release";
  public static final String flavor = "kkMine";
  public static final int versionCode = 10001;
  public static final String versionName = "1.0-kkMine";
  public static final boolean debug = false;
}
