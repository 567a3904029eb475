/*
 * Builds a small resource zip at the path ModulePaths gives for a plug-in name and version 3, then
 * points a ResourcePluginLoader at it together with the CRC of the whole zip file. Each test
 * changes one input. With a matching CRC and md5, the test expects the file unpacked into the
 * version directory, the zip deleted and two share_res_sp entries written. A wrong CRC expects
 * nothing unpacked, and a wrong md5 expects no file name recorded. Each test uses its own plug-in
 * name, so one test's files or preference keys cannot satisfy another's.
 */
package com.yixia.plugin.tools.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yixia.plugin.tools.module2.ModulePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import video.base.common.core.util.Md5Util;

/** A downloaded resource zip is installed only when its CRC and every file's md5 check out. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePluginLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static final byte[] MODEL = "model weights".getBytes();

    /**
     * The md5 argument goes into the "name#md5" line of meta.data, not into the bytes written for
     * model.bin, so a test can make the two disagree.
     */
    private ResourcePluginLoader loader(String name, String md5) throws Exception {
        File zip = new File(ModulePaths.getZipPath(name, 3));
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("beauty/meta.data"));
        out.write(("model.bin#" + md5 + "\n").getBytes());
        out.putNextEntry(new ZipEntry("beauty/model.bin"));
        out.write(MODEL);
        out.close();
        // The CRC is taken over the file read back after close, so it covers the finished archive,
        // central directory included, exactly as the loader will read it.
        CRC32 crc = new CRC32();
        crc.update(java.nio.file.Files.readAllBytes(zip.toPath()));

        ResourcePluginLoader loader = new ResourcePluginLoader();
        loader.pluginName = name;
        loader.version = 3;
        loader.url = "http://127.0.0.1/module/beauty.zip";
        // Long.toHexString gives lowercase hex with no leading zeros; the loader is expected to
        // compare against that form.
        loader.expectedCrc = Long.toHexString(crc.getValue());
        return loader;
    }

    @Test
    public void verifiedZipIsUnpackedAndRecorded() throws Exception {
        String md5 = Md5Util.md5("model weights");
        assertTrue(loader("so_ok", md5).load(context, null, null));
        String path = ModulePaths.getVersionDir("so_ok", 3) + "model.bin";
        assertTrue(new File(path).exists());
        assertFalse(new File(ModulePaths.getZipPath("so_ok", 3)).exists());
        // Two records are expected: the file name maps to its installed path, and
        // "<plugin>_string" maps back to the file name.
        assertEquals(path, context.getSharedPreferences("share_res_sp", 0).getString("model.bin", ""));
        assertEquals("model.bin", context.getSharedPreferences("share_res_sp", 0).getString("so_ok_string", ""));
    }

    @Test
    public void wrongCrcLeavesZipUnpacked() throws Exception {
        ResourcePluginLoader loader = loader("so_crc", Md5Util.md5("model weights"));
        // Only the expected CRC is broken; the zip and its md5 line stay valid, so a refusal can
        // come only from the CRC check.
        loader.expectedCrc = "0";
        assertFalse(loader.load(context, null, null));
        assertFalse(new File(ModulePaths.getVersionDir("so_crc", 3) + "model.bin").exists());
    }

    @Test
    public void wrongMd5IsRefused() throws Exception {
        assertFalse(loader("so_md5", Md5Util.md5("other")).load(context, null, null));
        // The empty default means the key was never written, or was written empty, for the refused
        // plug-in.
        assertEquals("", context.getSharedPreferences("share_res_sp", 0).getString("so_md5_string", ""));
    }
}
