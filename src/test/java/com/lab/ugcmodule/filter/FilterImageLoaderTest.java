/*
 * Checks that filter images are read from the "ugc" module that a global config request downloads.
 * The test starts the replacement server and gives the app's files directory room on the shadowed
 * file system. It then requests the config and waits until the module's download has completed.
 * Finally it loads one image that exists and one that does not, through the static loadImage
 * callback.
 */
package com.lab.ugcmodule.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.smart.video.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.TestServer;
import video.perfection.com.commonbusiness.download.DownloadManagerDelegate;

/** The "ugc" module the global config lists is downloaded and unpacked; the filter images load from it. */
@RunWith(RobolectricTestRunner.class)
public class FilterImageLoaderTest {

    @Test
    public void filterImagesComeFromTheDownloadedModule() throws Exception {
        TestServer.get();
        // Registers block counts for the files directory with the shadowed StatFs, so space
        // queries on that directory answer with room for the module.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
        GlobalConfig.getInstance().requestConfig();
        // Polls until the download manager reports "ugc" complete; the image loads below read from
        // the unpacked module.
        TestServer.await(() -> DownloadManagerDelegate.getInstance().isCompleted("ugc"));

        Bitmap image = FilterImageLoader.loadImageCallback.loadImage("lookup.png", null);
        // The bitmap comes back 8 pixels wide, which is the size of the module's lookup.png; a
        // name the module lacks yields null, not an exception.
        assertEquals(8, image.getWidth());
        assertNull(FilterImageLoader.loadImageCallback.loadImage("missing.png", null));
    }
}
