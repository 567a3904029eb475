package tv.yixia.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.await;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.List;

import server.PushArea;
import server.PushServer;
import server.ReplacementServer;

import video.perfection.com.commonbusiness.base.SwipeActivity;

/** The push link from app create: PushService logs in on the replacement server, passes on the app state the screens report, and shows what the server pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
        System.setProperty("api.domain", server.url());
    }

    /** Hands the proxy the state reports PushClient sent it. */
    private static void feedReports(ShadowApplication shadowApp, ClientShareServiceProxy proxy) {
        for (Intent it; (it = shadowApp.getNextStartedService()) != null; ) {
            if ("reportStat".equals(it.getStringExtra("appcmd"))) {
                proxy.onStartCommand(it, 0, 2);
            }
        }
    }

    @Test
    public void pushedMessageIsAckedAndShown() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        final PushServer push = PushArea.of(server);
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                Robolectric.buildService(PushService.class).create().get().onBind(null));
        ClientShareServiceProxy proxy = Robolectric.buildService(ClientShareServiceProxy.class,
                shadowApp.getNextStartedService()).create().startCommand(0, 1).get();
        await(() -> push.getRegistration("1") != null);
        assertTrue(push.getRegistration("1").contains("\"pkgName\":\"com.bit.yk\""));

        // a screen of the app reports the app state: 1 when it resumes, 2 when the app has left
        // the foreground and it stops
        ActivityController<SwipeActivity> screen = Robolectric.buildActivity(SwipeActivity.class).setup();
        feedReports(shadowApp, proxy);
        await(() -> Integer.valueOf(1).equals(push.getState("1")));
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(bg));
        screen.pause().stop();
        feedReports(shadowApp, proxy);
        await(() -> Integer.valueOf(2).equals(push.getState("1")));

        JsonObject fields = new JsonObject();
        fields.addProperty("title", "Hot now");
        fields.addProperty("content", "A new clip");
        final String msgId = push.push("1", "com.bit.yk", fields);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).size() == 1);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals("Hot now", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        await(() -> push.isAcked(msgId));
    }
}
