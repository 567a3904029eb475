/*
 * Robolectric test of the general and service channel proxies as a plug-in calls them. One test
 * runs through sign-in and user lookup, then opening a scheme URI with extra arguments and sharing
 * a link as a send intent. It finishes with events forwarded to a registered ChannelCallback and
 * an unknown general call that returns its bundle. The shared test server has to be running first,
 * and the session is signed out after each test, so the current user is null at the start.
 */
package tv.yixia.bobo.plugin.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.smart.video.UserPages;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.TestServer;

import tv.yixia.bobo.plugin.foundation.ChannelCallback;
import tv.yixia.bobo.plugin.foundation.User;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.user.UserSession;

/** The channels as a plug-in calls them, with the delegates app create gave them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelProxyTest {
    /** App create fetches from the API host: the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept; only its start matters here.
        TestServer.get();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserSession.getInstance().setLogin(false);
    }

    @Test
    public void userSchemeShareAndEvents() throws Exception {
        GeneralChannelProxy general = GeneralChannelProxy.getInstance();
        ServiceChannelProxy service = ServiceChannelProxy.getInstance();
        // Before sign-in the general proxy reports no current user.
        assertNull(general.getCurrentUser());
        MineDataWrapper login = UserPages.signIn("13800000001");
        // queryUser returns the signed-in user, u1 (小林), and the general proxy's current user
        // carries the same token as the sign-in result.
        User user = service.queryUser("publish");
        assertEquals("u1", user.getUserId());
        assertEquals("小林", user.getUserName());
        assertEquals(login.getToken(), general.getCurrentUser().getToken());

        Bundle args = new Bundle();
        args.putString("from", "plugin");
        // Because the call starts from the application context, the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK. It has the scheme URI as its data and the bundle's entries as
        // extras.
        general.openScheme(app, "bbscheme://user/home?uid=u7", "ugc", args, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("bbscheme://user/home?uid=u7"), opened.getData());
        assertEquals("plugin", opened.getStringExtra("from"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ShareBean bean = new ShareBean();
        bean.shareTitle = "My clip";
        bean.shareContent = "Look";
        service.share("https://share.example/v/1", bean);
        // The share starts an intent that wraps the send intent in EXTRA_INTENT; the send text is
        // the share content, a space, then the link.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Look https://share.example/v/1", send.getStringExtra(Intent.EXTRA_TEXT));

        final List<String> events = new ArrayList<>();
        service.setListener(new ChannelCallback() {
            @Override
            public void onUserResult(boolean flag, User user, String url) {
            }

            @Override
            public void onChannelEvent(String source, String what, Bundle bundle) {
                events.add(source + ":" + what);
            }
        });
        // sendEvent takes the event first and the source second, and the listener receives them as
        // source then what, giving "ugc:publish_done".
        service.sendEvent("publish_done", "ugc");
        assertEquals("[ugc:publish_done]", events.toString());
        Bundle b = new Bundle();
        // Checked by identity: an unknown action returns the same bundle object that was passed
        // in.
        assertTrue(general.generalChannel(app, "ugc", "unknown", b) == b);
    }
}
