/*
 * Builds the on-disk locations for downloaded modules, each nested under the app's private files
 * dir as module/<package>/<version>/.
 */
package com.yixia.plugin.tools.module2;

import android.support.annotation.NonNull;

import java.io.File;

import yixia.lib.core.util.AppContext;
import video.base.common.core.util.Md5Util;

public class ModulePaths {
    private static final String DIR_NAME = "module";

    protected static String getModuleRoot() {
        return AppContext.getContext().getFilesDir() + File.separator + DIR_NAME + File.separator;
    }

    public static String getPackageDir(@NonNull String packageName) {
        return getModuleRoot() + packageName + File.separator;
    }

    public static String getVersionDir(String packageName, int version) {
        return getPackageDir(packageName) + version + File.separator;
    }

    public static String getApkPath(String packageName, int version, String url) {
        // The file name is the MD5 of the url, so different urls for the same version get distinct
        // files.
        return getVersionDir(packageName, version) + Md5Util.md5(url) + ".apk";
    }

    public static String getZipPath(String packageName, int version) {
        // The zip is named after its version, so version 3 gives .../3/3.zip.
        return getVersionDir(packageName, version) + version + ".zip";
    }

    // Directory named after the last path segment of the url, without its extension.
    public static String getExtractPath(String packageName, int version, String url) {
        // The url needs a dot after its last slash: .../res/skin.zip gives skin, while a url
        // without such a dot makes substring throw.
        String dirName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        return getVersionDir(packageName, version) + dirName;
    }

}
