/*
 * Feeds push payloads to the app's message receiver as broadcasts sent to this package, then
 * checks the notifications shown and the activities started. A message is shown only if its
 * package list holds this package as an exact entry and it carries a title and content. A repeated
 * message id is shown once, and a message from a device whose manufacturer is the one set in the
 * test needs its own flag. A nowJump message starts the page at once instead of notifying.
 * Messages from the vendor presenter are shown one push interval apart, an interval that comes
 * from the global config fetched at app create.
 */
package tv.yixia.base.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.lanveto.push.PushClient;
import com.lanveto.push.hwpush.HwMessage;
import com.lanveto.push.hwpush.HwMessagePresenter;
import com.kg.v1.common.ConfigStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import tv.yixia.base.push.XPushBaseReceiver;
import tv.yixia.base.push.bean.XPushMessage;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class XPushMessageReceiverTest {
    /** App create fetches from the API host: the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The broadcast is delivered on the main looper, so idling it makes the receiver run before
     * the caller's asserts.
     */
    private void deliver(String payload) throws Exception {
        XPushMessage msg = new XPushMessage();
        msg.setData(payload.getBytes("UTF-8"));
        app.sendBroadcast(new Intent(XPushBaseReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XPushMessage.KEY_DATA_MSG, msg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * extra is appended after the vid field, so it must start with a comma; the values are joined
     * in without escaping, so they must not contain quotes.
     */
    private static String payload(String msgId, String pkgs, String extra) {
        return "{\"appId\":1,\"msgId\":\"" + msgId + "\",\"pkgName\":\"" + pkgs + "\",\"title\":\"New video\","
                + "\"content\":\"Watch it\",\"vid\":\"v9\"" + extra + "}";
    }

    @Test
    public void messageForThisPackageIsShownOnce() throws Exception {
        // A comma-separated list naming this package among others is enough.
        deliver(payload("r1", "com.other,com.bit.yk", ""));
        // The same message id again shows nothing new, hence the count of one.
        deliver(payload("r1", "com.bit.yk", ""));
        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("New video", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the main screen with the message's video id.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.smart.video.MainActivity", open.getComponent().getClassName());
        assertEquals("v9", open.getStringExtra(PushClient.EXTRA_VID));
    }

    @Test
    public void otherPackageEmptyBodyAndXiaomiRuleDrop() throws Exception {
        // With a space after the comma, the entry does not match this package, so the list is not
        // trimmed.
        deliver(payload("r2", "com.other, com.bit.yk", ""));
        // A message without title and content shows nothing.
        deliver("{\"appId\":1,\"msgId\":\"r3\",\"pkgName\":\"com.bit.yk\"}");
        // MANUFACTURER is a static final field, so it is set by reflection; from here on the
        // device counts as that manufacturer.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        deliver(payload("r4", "com.bit.yk", ""));
        assertEquals(0, shown().size());
        // Only the added flag lets a message through on that manufacturer.
        deliver(payload("r5", "com.bit.yk", ",\"spushForMi\":1"));
        assertEquals(1, shown().size());
    }

    @Test
    public void nowJumpOpensThePageAtOnce() throws Exception {
        deliver(payload("r6", "com.bit.yk", ",\"nowJump\":1"));
        // nowJump skips the notification and starts the page directly, carrying the message id.
        assertEquals(0, shown().size());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("r6", open.getStringExtra(PushClient.EXTRA_MSG_ID));
    }

    @Test
    public void vendorMessagesAreShownOneIntervalApart() throws Exception {
        // app create's global config (replacement server: 120 s between shown pushes)
        TestServer.await(() -> ConfigStore.getInstance().getLong("push_show_interval", 0) == 120000);
        // The presenter is attached to the shared PushClient, so its messages take the same
        // showing path as the receiver's.
        HwMessagePresenter hw = new HwMessagePresenter();
        hw.init(app);
        hw.attachView(PushClient.shared());
        for (String id : new String[] {"h1", "h2", "h3"}) {
            HwMessage hwMsg = new HwMessage();
            hwMsg.setMessage("{\"id\":\"" + id + "\",\"title\":\"From Huawei\"}");
            hw.handlerMsg(hwMsg);
        }
        // All three arrive together, but only the first is shown at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown().size());
        // Each 120-second step of the looper clock releases one more message: one, then two, then
        // three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(2, shown().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(3, shown().size());
        // None of these messages opens an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
