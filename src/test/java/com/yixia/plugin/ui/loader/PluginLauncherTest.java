/*
 * Exercises the full capture path against the test server. The first startPluginAction, on a
 * mobile network, should ask for consent before downloading. Confirming should install the plug-in
 * at version 3 and unpack the "beauty" resource, and a toast should ask for a second tap. The
 * second startPluginAction should then launch the plug-in's capture activity with its init action.
 * The setUp method supplies what the download path needs on the host: free space on the files
 * directory and a bound FileDownloader service.
 */
package com.yixia.plugin.ui.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.qihoo360.replugin.RePlugin;
import com.smart.video.MainActivity;
import com.yixia.plugin.tools.module2.ModulePaths;
import com.yixia.plugin.ui.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.TestServer;

/** J36: the shooting plug-in and its resources come from the server, are verified, installed on the host and started from the "+" tab. */
@RunWith(RobolectricTestRunner.class)
public class PluginLauncherTest {

    /**
     * The plug-in name queried through RePlugin for installation and version.
     */
    private static final String PLUGIN = "yixia.video.core";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the condition every 50 ms through TestServer.await.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        TestServer.await(Duration.ofMillis(50), condition);
    }

    private static Callable<Boolean> installed() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RePlugin.isPluginInstalled(PLUGIN);
            }
        };
    }

    /**
     * Makes the shadow ConnectivityManager report a connected active network of the given type;
     * the consent step is tied to a mobile connection.
     */
    private void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, subtype 0, available and the
        // coarse state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @BeforeClass
    public static void server() throws Exception {
        // Called once for the class, so the shared server exists before any test's requests.
        TestServer.get();
    }

    /** Space on the device, and FileDownloader's download service bound in this process as the system would bind it. */
    @Before
    public void device() {
        // Registers 100000 total, free and available blocks for the files directory, so free-space
        // checks on it pass.
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
        // A bindService call in Robolectric returns nothing unless a binder is registered. The
        // binder from a created SeparateProcessService is therefore registered under that
        // component's name.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
    }

    @Test
    public void capturePluginIsConsentedInstalledThenStartedFromThePlusTab() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginLauncher.getInstance().startPluginAction(main, PluginLauncher.TYPE_CAPTURE);
        // on a mobile network the resources download only after the user agrees
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Before consent, the resource file is expected to be absent.
        assertFalse(new File(ModulePaths.getVersionDir("beauty", 1) + "model.bin").exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming starts the downloads; the test waits until RePlugin reports the plug-in
        // installed, then checks the version and the unpacked resource.
        await(installed());
        assertEquals(3, RePlugin.getPluginVersion(PLUGIN));
        assertTrue(new File(ModulePaths.getVersionDir("beauty", 1) + "model.bin").isFile());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "插件已准备好，请再点一次".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The second start finds the plug-in installed and is expected to launch its activity.
        PluginLauncher.getInstance().startPluginAction(main, PluginLauncher.TYPE_CAPTURE);
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the first non-null one
                // is kept; later polls would otherwise see null.
                started[0] = started[0] != null ? started[0] : shadowOf(main).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals("com.yixia.capture.ui.capture.CaptureActivity", started[0].getComponent().getClassName());
        assertEquals("com.yixia.capture.action.CAPTURE_INIT", started[0].getAction());
    }
}
