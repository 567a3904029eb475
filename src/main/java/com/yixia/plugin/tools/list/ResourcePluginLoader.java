/*
 * Installs and verifies a resource-only plugin shipped as a zip. load checks the zip's CRC32
 * against expectedCrc and unpacks it into the plugin's version directory. It then reads the
 * meta.data list of resource names and MD5s and requires every listed file to exist and match its
 * digest. On success it records each resource's path in the "share_res_sp" preferences, plus a
 * '#'-joined name list under the plugin name. resourceNames and md5s are parallel lists filled by
 * prepare and shared by the verifying and saving steps.
 */
package com.yixia.plugin.tools.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.yixia.plugin.tools.module.ModuleManager;
import com.yixia.plugin.tools.module2.ModulePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import video.base.common.core.util.Md5Util;
import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.ThreadPoolManager;

/**
 * ResourcePluginLoader resource plugin
 */
public class ResourcePluginLoader extends PluginLoader {

    public static final int TYPE_FULL = 1;
    public static final int TYPE_PARTIAL = 2;
    private static final String TAG = ResourcePluginLoader.class.getSimpleName();
    /**
     * Must be in Long.toHexString form, lower-case hex without leading zeros; e.g. a CRC of
     * 0x0A1B2C3D must be given as "a1b2c3d".
     */
    public String expectedCrc;
    /**
     * Parallel with md5s: md5s.get(i) is the expected digest of resourceNames.get(i). prepare
     * fills both from meta.data unless resourceNames is already set.
     */
    public List<String> resourceNames;
    public List<String> md5s;
    public int retryCount;

    @Override
    public boolean isAvailable() {
        // Returns false unconditionally; load does not consult it.
        return false;
    }

    @Override
    protected boolean clearCache() {
        // Returns false at once. The pruning runs later on a pool thread, and its outcome is only
        // logged.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String versionDir = ModulePaths.getVersionDir(pluginName, version);
                    File verFile = new File(versionDir);
                    if (verFile.isDirectory()) {
                        String[] files = verFile.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // Keeps an entry named exactly the version number, e.g. "3" for
                                // version 3. Plain files are skipped below, so only other
                                // subdirectories are deleted recursively.
                                return !TextUtils.equals(filename, String.valueOf(version));
                            }
                        });
                        if (files != null && files.length > 0) {
                            for (String file : files) {
                                File childFile = new File(verFile, file);
                                if (childFile.isDirectory()) {
                                    FileUtils.deleteDir(childFile, true);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "clear unused data! " + e.getMessage());
                }
            }
        });

        return false;
    }

    @Override
    public boolean load(Context context, Map<String, ?> extras, ModuleManager.StartCallback callback) {
        // Works synchronously on the calling thread and reports its outcome only through the
        // return value, which is true only when the metadata, existence and MD5 checks all pass.
        boolean loaded = false;

        // verify crc of file
        String zipPath = ModulePaths.getZipPath(pluginName, version);
        File zipFile = new File(zipPath);
        // Without a zip, e.g. after an earlier successful unzip has deleted it, the CRC and unzip
        // steps are skipped and verification runs on the files already present.
        if (zipFile.exists()) {
            long start = System.currentTimeMillis();
            boolean result = verifyCrc(zipFile);
            long end = System.currentTimeMillis();
            Log.d(TAG, "check crc, consume: " + (end - start) + "ms");
            // A CRC mismatch stops here and leaves the zip and any files unpacked before
            // untouched.
            if (!result) {
                return loaded;
            }

            long s = System.currentTimeMillis();
            // Load moves on to the metadata step whatever unzip returns.
            unzip();
            long e = System.currentTimeMillis() - s;
            Log.d(TAG, "unzip, time: " + e);
            Log.d(TAG, "unzip, path: " + zipPath);
        }

        // verify md5 signature of resource
        if (prepare()) {
            // A missing resource returns false before any MD5 is computed.
            if (!resourcesExist()) {
                return false;
            }

            long start = System.currentTimeMillis();
            boolean result = verifySignature();
            long end = System.currentTimeMillis();
            Log.d(TAG, "check signature, consume: " + (end - start) + "ms");
            if (result) {
                // Preferences are written only after every digest matches.
                saveResourceNames(context);
                loaded = true;
            }
        }

        return loaded;
    }

    /**
     * Parses meta.data only when resourceNames is null or empty, so a list already set by a caller
     * or an earlier call is reused and the file is not read again. Returns true when at least one
     * name is known afterwards.
     */
    public boolean prepare() {
        String metaPath = getMetaPath();
        if (resourceNames == null || resourceNames.size() == 0) {
            File metaFile = new File(metaPath);
            if (metaFile.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(metaFile));
                    String line;
                    List<String> nameWithMd5s = new ArrayList<>();
                    while ((line = reader.readLine()) != null) {
                        if (!TextUtils.isEmpty(line)) {
                            nameWithMd5s.add(line);
                        }
                    }

                    // each line of the meta file is "name#md5"
                    if (!nameWithMd5s.isEmpty()) {
                        // The lists are replaced only when the file has at least one non-blank
                        // line. If every line lacks '#', both end up empty and prepare returns
                        // false.
                        resourceNames = new ArrayList<>();
                        md5s = new ArrayList<>();
                        for (String nameWithMd5 : nameWithMd5s) {
                            // Example: "icon.png#abc123" gives name "icon.png" and md5 "abc123".
                            // Lines without '#' are dropped, and anything after a second '#' is
                            // ignored.
                            String[] result = nameWithMd5.split("#");
                            if (result.length >= 2) {
                                resourceNames.add(result[0]);
                                md5s.add(result[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "parse module info failed! " + e.getMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            Log.e(TAG, "parse module info failed! " + e.getMessage());
                        }
                    }
                }
            }
        }

        return resourceNames != null && resourceNames.size() != 0;
    }

    @Override
    public String getPluginPath() {
        return ModulePaths.getZipPath(pluginName, version);
    }

    /**
     * Hashes every resource in list order and stops at the first mismatch. The comparison ignores
     * case, so "ABC" matches "abc". Any exception, e.g. an unreadable file or md5s shorter than
     * resourceNames, yields false.
     */
    private boolean verifySignature() {
        if (resourceNames != null && resourceNames.size() != 0) {
            try {
                int size = resourceNames.size();
                for (int i = 0; i < size; ++i) {
                    String resourcePath = resolvePath(resourceNames.get(i));
                    Log.d(TAG, "valid resource: " + resourcePath);
                    Log.d(TAG, "valid resource md5: " + md5s.get(i));

                    String computeMd5 = Md5Util.getFileMd5(resourcePath);
                    Log.d(TAG, "compute md5: " + computeMd5);

                    if (!computeMd5.equalsIgnoreCase(md5s.get(i))) {
                        return false;
                    }
                }

                return true;
            } catch (Exception e) {
                Log.e(TAG, "check signature err: " + e.toString());
            }
        }

        return false;
    }

    /**
     * Streams the whole file through CheckedInputStream to accumulate the CRC32, then compares its
     * hex form with expectedCrc. A missing file, a read error or a null expectedCrc all give
     * false.
     */
    private boolean verifyCrc(File file) {
        boolean checked = false;
        if (file != null && file.exists()) {
            CheckedInputStream inputStream = null;
            try {
                CRC32 crc32 = new CRC32();
                inputStream = new CheckedInputStream(new FileInputStream(file), crc32);
                long fileSize = file.length();
                byte[] readBuffer = new byte[1024];
                while (inputStream.read(readBuffer) >= 0) ;

                // read returns -1 only at end of stream, so the empty loop has consumed every byte
                // before the checksum is taken.
                String checksum = Long.toHexString(inputStream.getChecksum().getValue());
                checked = expectedCrc.equals(checksum);
                Log.d(TAG, "checksum: " + checksum + ", fileSize: " + fileSize + ", checked: " + checked);
            } catch (Exception e) {
                Log.e(TAG, "check crc sum occurred error: " + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Log.e(TAG, "check crc sum occurred error: " + e.getMessage());
                    }
                }
            }
        }

        return checked;
    }

    /**
     * Extracts the zip into the version directory, copies the extract path's contents into it,
     * then deletes the extract path and the zip. Returns true only when the archive existed and
     * extraction reported success.
     */
    private boolean unzip() {
        File file = new File(getPluginPath());
        String verPath = ModulePaths.getVersionDir(pluginName, version);
        try {
            if (file.isFile()) {
                if (FileUtils.unzip(file.getAbsolutePath(), verPath)) {
                    String extractPath = ModulePaths.getExtractPath(pluginName, version, url);
                    // The copy must precede deleting extractPath, and the zip is deleted last, so
                    // a throw before that point leaves the zip in place.
                    FileUtils.copyDir(extractPath, verPath);
                    FileUtils.deletePath(extractPath);
                    FileUtils.deleteFile(file);

                    return true;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "unzip module err: " + e.toString());
        }

        return false;
    }

    // path list
    private List<String> resolvePaths() {
        // Keeps list order, so index i still lines up with resourceNames and md5s; the list is
        // empty when resourceNames is null.
        List<String> paths = new ArrayList<>();
        if (resourceNames != null) {
            for (String name : resourceNames) {
                paths.add(resolvePath(name));
            }
        }

        return paths;
    }

    private boolean resourcesExist() {
        List<String> paths = resolvePaths();
        // An empty list counts as failure, not as trivially present.
        if (paths == null || paths.size() == 0) {
            return false;
        }

        for (String path : paths) {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * i advances for every path, skipped or not, so resourceNames.get(i) stays paired with its
     * path. E.g. names [a.png, b.png] store each name mapped to its full path, then the name list
     * "a.png#b.png" once the trailing '#' is trimmed.
     */
    private void saveResourceNames(Context context) {
        List<String> resourcePaths = resolvePaths();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String resourcePath : resourcePaths) {
            if (TextUtils.isEmpty(resourcePath)) {
                ++i;
                continue;
            }

            Log.d(TAG, "resource path: " + resourcePath);
            saveResource(context, resourceNames.get(i), resourcePath);

            sb.append(resourceNames.get(i)).append("#");
            ++i;
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String nameList = sb.toString();
        Log.d(TAG, "name list: " + nameList);
        saveNameList(context, nameList);
    }

    private void saveResource(Context context, String key, String value) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("share_res_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, once for each resource.
        editor.commit();
    }

    private void saveNameList(Context context, String nameList) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("share_res_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is pluginName plus "_string"; an empty list is stored as an empty string.
        editor.putString(pluginName + "_string", nameList);
        editor.commit();
    }

    private String getMetaPath() {
        return ModulePaths.getVersionDir(pluginName, version) + "meta.data";
    }

    private String resolvePath(String name) {
        // Joined by plain concatenation, with no separator inserted.
        return ModulePaths.getVersionDir(pluginName, version) + name;
    }
}
