package tv.yixia.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.smart.video.MainActivity;

import org.junit.After;
import org.junit.Before;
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
import video.perfection.com.playermodule.player.OuterSquarePlayFragment;
import video.perfection.com.playermodule.player.PlayerActivityForSquare;
import video.perfection.com.playermodule.player.PlayerFragmentForSquare;
import video.perfection.com.playermodule.player.Players;

/** The push link from app create: PushService logs in on the replacement server, passes on the app state the screens report, and shows what the server pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final String domain = System.getProperty("api.domain");
    private ReplacementServer server;
    private PushServer push;

    /** A server of its own for each test, so that no link of an earlier test takes its messages. */
    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        System.setProperty("api.domain", server.url());
        push = PushArea.of(server);
    }

    /** The build's API domain again, for the tests after (TestServer starts on its port). */
    @After
    public void restoreDomain() {
        System.setProperty("api.domain", domain);
    }

    /** The push link as app create starts it: the proxy binds PushService, which registers the app. */
    private ClientShareServiceProxy connect(Application app) throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                Robolectric.buildService(PushService.class).create().get().onBind(null));
        ClientShareServiceProxy proxy = Robolectric.buildService(ClientShareServiceProxy.class,
                shadowApp.getNextStartedService()).create().startCommand(0, 1).get();
        await(() -> push.getRegistration("1") != null);
        return proxy;
    }

    private String push(String vid, boolean nowJump) throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("title", "Hot now");
        fields.addProperty("content", "A new clip");
        fields.addProperty("vid", vid);
        fields.addProperty("nowJump", nowJump ? 1 : 0);
        return push.push("1", "com.bit.yk", fields);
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
        ClientShareServiceProxy proxy = connect(app);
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

        final String msgId = push("", false);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).size() == 1);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals("Hot now", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        await(() -> push.isAcked(msgId));
    }

    /**
     * J37: the main screen opens a message's video in the square player: the tapped notification's
     * on start, a nowJump message's at once on the running screen; a message without one leaves it.
     */
    @Test
    public void aMessagesVideoOpensFromTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connect(app);
        Players.wifiAndMedia();
        push("v2", false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).size() == 1);
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        assertEquals("v2", playedVideo(app));

        push("v3", true);
        main.newIntent(startedMain(app));
        assertEquals("v3", playedVideo(app));

        push("", true);
        main.newIntent(startedMain(app));
        assertTrue(main.get().findViewById(com.smart.video.R.id.main_tab_home).isSelected());
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    private static Intent startedMain(Application app) throws Exception {
        Intent[] started = new Intent[1];
        Players.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // a running main screen is handed the intent (onNewIntent), not started again
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        return started[0];
    }

    /** The video of the square player the main screen started, once it plays. */
    private static String playedVideo(Application app) throws Exception {
        Intent[] started = new Intent[1];
        Players.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PlayerActivityForSquare.class.getName(), started[0].getComponent().getClassName());
        ActivityController<PlayerActivityForSquare> player = Robolectric.buildActivity(PlayerActivityForSquare.class, started[0]).setup();
        Players.await(() -> Players.playing(player.get().getWindow().getDecorView()));
        PlayerFragmentForSquare square = (PlayerFragmentForSquare) player.get().getSupportFragmentManager().getFragments().get(0);
        String played = ((OuterSquarePlayFragment) square.getChildFragmentManager()
                .findFragmentByTag("tagInFragmentSquarePlayFragment")).getCurrentPlayVideoId();
        player.pause().stop().destroy();
        return played;
    }
}
