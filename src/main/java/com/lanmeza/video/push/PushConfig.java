/*
 * Fixed configuration for the push module: display label, package names, channel, build type,
 * config and version numbers, and an enabled flag parsed from the literal "true" when the class
 * loads.
 */
package com.lanmeza.video.push;

public final class PushConfig {
    public static final String APP_LABEL = "有矿小视频";
    public static final String BUILD_TYPE = "debug";
    public static final String CHANNEL = "";
    public static final int CONFIG_VERSION = 1;
    public static final boolean ENABLED = Boolean.parseBoolean("true");
    public static final String LEGACY_PACKAGE = "com.perfect.youkuang";
    public static final String PACKAGE_NAME = "com.lanmeza.video.push";
    public static final String PARTNER_PACKAGE = "com.perfect.youkuang";
    public static final String VERSION_NAME = "1.0";
}
