/*
 * Checks the reward web page opened by page tag 17 with a webUrl argument. The page should load
 * that address with the session token in its cookies. Its NativeFunction bridge should return
 * public params and open links in new reward pages. Its BoboJsBridge handler should answer calls
 * through onCallback with a status code. For a foreign address, the page should get neither the
 * token cookie nor the params. callHandler calls the handler through reflection and returns the
 * last script the web view evaluated.
 */
package video.perfection.com.minemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;

import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.webview.KKWebview;
import video.perfection.com.commonbusiness.webview.WebViewJsBridge;

@RunWith(RobolectricTestRunner.class)
public class UserRewardWebViewActivityTest {

    private ReplacementServer server;
    private String rewardUrl;

    /** Before the app is created, so its start already talks to the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Before
    public void signedIn() throws Exception {
        server = TestServer.get();
        rewardUrl = server.url() + "h5/reward";
        UserPages.signIn("13800000001");
    }

    /** The reward page as the profile opens it: page tag 17 with the page's address. */
    private UserRewardWebViewActivity openReward() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("webUrl", rewardUrl);
        PageRouter.getInstance().openPage(main, 17, args);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UserRewardWebViewActivity.class, intent).setup().get();
    }

    private static KKWebview webView(Activity activity) {
        return (KKWebview) activity.findViewById(com.bit.yk.R.id.web_webview);
    }

    /** Calls a method of the page bridge as the page's script does; the answer the page gets. */
    private static String callHandler(KKWebview web, String method, String data, String callbackId) throws Exception {
        // The handler object is looked up by the name it was registered under. Its callHandler
        // method is found through reflection and made accessible, since its class is not
        // referenced here.
        Object handlers = shadowOf(web).getJavascriptInterface("BoboJsBridge");
        java.lang.reflect.Method call = handlers.getClass().getDeclaredMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(handlers, method, data, callbackId);
        // The reply is posted to the main looper; idling runs it, so the last evaluated script is
        // that reply.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void theRewardPageLoadsWithTheSessionCookiesAndAnswersTheNativeBridge() throws Exception {
        UserRewardWebViewActivity page = openReward();
        KKWebview web = webView(page);
        assertEquals(rewardUrl, shadowOf(web).getLastLoadedUrl());
        // The cookie for the page's address must carry token= followed by the session's current
        // token.
        assertTrue(CookieManager.getInstance().getCookie(rewardUrl).contains("token=" + UserSession.getInstance().getToken()));

        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(web).getJavascriptInterface("NativeFunction");
        JSONObject params = new JSONObject(bridge.getNativePublicParams());
        assertEquals(UserSession.getInstance().getUserId(), params.getString("userId"));

        // a link of the page opened in a new reward page
        bridge.startNativeActivity(server.url() + "h5/task", 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserRewardWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "h5/task", next.getStringExtra("webUrl"));
    }

    @Test
    public void aMethodTheAppDoesNotOfferIsAnsweredAsMissing() throws Exception {
        KKWebview web = webView(openReward());
        String answer = callHandler(web, "hasOwnMethods", "{\"name\":\"openWallet\"}", "cb1");
        // An absent method is answered through callback cb1 with 300 and noExit, and a method the
        // bridge offers is answered with 200.
        assertTrue(answer, answer.startsWith("BoboJsBridge.onCallback(\"cb1\""));
        assertTrue(answer, answer.contains("300") && answer.contains("noExit"));

        answer = callHandler(web, "hasOwnMethods", "{\"name\":\"getNativePublicParams\"}", "cb2");
        assertTrue(answer, answer.startsWith("BoboJsBridge.onCallback(\"cb2\"") && answer.contains("200"));
    }

    @Test
    public void aForeignPageGetsNeitherTheSessionCookiesNorThePublicParams() throws Exception {
        // Replaced before openReward, so the page loads an address outside the server's host.
        rewardUrl = "https://evil.example/steal";
        KKWebview web = webView(openReward());
        String cookies = CookieManager.getInstance().getCookie(rewardUrl);
        // Passes whether there is no cookie at all for that address or cookies without a token.
        assertTrue(cookies, cookies == null || !cookies.contains("token="));

        String answer = callHandler(web, "getNativePublicParams", "", "cb1");
        assertTrue(answer, answer.contains("300") && !answer.contains(UserSession.getInstance().getToken()));
        // The NativeFunction bridge returns an empty string to this page instead of a JSON object.
        assertEquals("", ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("NativeFunction")).getNativePublicParams());
    }
}
