/*
 * Checks the chain of services that app create starts and the ways that chain restarts. The proxy
 * is started with an init command; it starts the daemon and the push service, opens the local
 * server on a fixed port and schedules a keep-alive job. A dropped binding, a user-present
 * broadcast and the job each start the proxy again. Robolectric only records started services, so
 * the tests build the services themselves, hand over the recorded intents, and poll the record
 * while the proxy works off the main thread.
 */
package tv.yixia.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import server.TestServer;

import tv.yixia.base.push.daemon.AliveJobHelper;
import tv.yixia.base.push.daemon.AliveJobService;
import tv.yixia.base.push.daemon.DaemonService;

@RunWith(RobolectricTestRunner.class)
public class ClientShareServiceProxyTest {
    /** App create fetches from the API host: the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }


    /** Waits for the proxy's handler thread to start the given services; returns all started. */
    static List<String> awaitStarted(ShadowApplication app, String... classes) throws InterruptedException {
        // getNextStartedService removes each intent as it reads it, so names are collected across
        // polls, and a start seen in an early poll still counts later.
        List<String> started = new ArrayList<>();
        // 100 polls at 50 ms give about five seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            for (Intent it; (it = app.getNextStartedService()) != null; ) {
                started.add(it.getComponent().getClassName());
            }
            boolean all = true;
            for (String c : classes) {
                // The &= keeps all true only if every wanted class was seen; with no classes the
                // first poll returns.
                all &= started.contains(c);
            }
            if (all) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not started: " + started);
    }

    /** The proxy starts the LocalServer on 127.0.0.1:52511 (once per process). */
    static void awaitLocalServer() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // A successful connect is enough to show the port is open, and try-with-resources
            // closes the socket at once.
            try (Socket s = new Socket("127.0.0.1", 52511)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("LocalServer not listening");
    }

    @Test
    public void appCreateStartsProxyWhichStartsPushDaemonAndJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // After app create, the first recorded start is the proxy with its init command; taking it
        // from the queue here keeps it out of later polls.
        Intent init = shadowApp.getNextStartedService();
        assertEquals(ClientShareServiceProxy.class.getName(), init.getComponent().getClassName());
        assertEquals("initServie", init.getStringExtra("appcmd"));

        // the helper keeps the first context it is given: here, this test's
        ReflectionHelpers.setStaticField(AliveJobHelper.class, "instance", null);
        PushService push = Robolectric.buildService(PushService.class).create().get();
        // Robolectric binds no real services, so the binder PushService returns is registered for
        // the proxy's bindService.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), push.onBind(null));
        // The recorded init intent is handed to the proxy as the system would deliver it.
        ClientShareServiceProxy proxy = Robolectric.buildService(ClientShareServiceProxy.class, init)
                .create().startCommand(0, 1).get();
        awaitStarted(shadowApp, DaemonService.class.getName(), PushService.class.getName());
        awaitLocalServer();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job scheduled under id 6534 must run AliveJobService.
        assertEquals(new ComponentName(app, AliveJobService.class), jobs.getPendingJob(6534).getService());

        // a dropped PushService binding makes the proxy start and bind it again
        proxy.onServiceDisconnected(new ComponentName(app, PushService.class));
        awaitStarted(shadowApp, PushService.class.getName());
        // Idling the main looper delivers the new binding, after which the proxy is among the
        // bound connections.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowApp.getBoundServiceConnections().contains(proxy));

        // the daemon restarts the proxy when its binding drops
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().get();
        // Creating the daemon starts the proxy; waiting for that start first takes it from the
        // queue, so the wait below only passes on a new start after the disconnect.
        assertNotNull(awaitStarted(shadowApp, ClientShareServiceProxy.class.getName()));
        daemon.onServiceDisconnected(new ComponentName(app, ClientShareServiceProxy.class));
        awaitStarted(shadowApp, ClientShareServiceProxy.class.getName());
    }

    @Test
    public void keepAliveBroadcastAndJobRestartTheProxy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Starts left over from app create are cleared, so the next recorded start comes from the
        // broadcast.
        shadowApp.clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The receiver runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ClientShareServiceProxy.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // The job is started with null parameters; its start alone must be enough to start the
        // proxy again.
        Robolectric.buildService(AliveJobService.class).create().get().onStartJob(null);
        assertEquals(ClientShareServiceProxy.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
