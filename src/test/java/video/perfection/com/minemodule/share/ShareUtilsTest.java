/*
 * Drives the share flow that LoginManager.share opens from a MainActivity, against the test
 * server. Each test checks which sheet opens and clicks an entry found by row id and position. It
 * then checks the outcome: clipboard text, the started intent, or a ShareResultEvent on the
 * default EventBus. The test instance subscribes itself to collect those events. Before each test
 * a fixed phone number signs in.
 */
package video.perfection.com.minemodule.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.event.ShareResultEvent;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    /**
     * This is set again before each test from the shared TestServer, and it is used for the
     * expected URLs.
     */
    private ReplacementServer server;
    /**
     * onShareResultEvent fills this list while the instance is registered on the bus.
     */
    private final List<ShareResultEvent> results = new ArrayList<>();

    /**
     * Events arrive here only while this instance is registered, which happens in the failed-share
     * test alone.
     */
    @Subscribe
    public void onShareResultEvent(ShareResultEvent event) {
        results.add(event);
    }

    /** Before the app is created, so its start already talks to the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Before
    public void signedIn() throws Exception {
        // Every test starts signed in as the same phone number.
        server = TestServer.get();
        UserPages.signIn("13800000002");
    }

    /** The share sheet as a page opens it, and the entry of a share way in it. */
    private static View entry(Dialog sheet, int rowId, int position) {
        // Idling the main looper lets the sheet fill its rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView row = (RecyclerView) sheet.findViewById(rowId);
        // measure(0, 0) passes an UNSPECIFIED spec on both axes. The 2000-wide layout leaves room
        // for all of a row's entries to become children, so getChildAt(position) finds them.
        row.measure(0, 0);
        row.layout(0, 0, 2000, 300);
        return row.getChildAt(position);
    }

    @Test
    public void theProfilesShareSheetCopiesTheLinkTheServerGives() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bean is built from the signed-in user's info with page 22, so the link names that
        // user.
        LoginManager.getInstance().share(main, ShareBean.translateFromUser(UserSession.getInstance().getUserInfo(), 22));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CommonShareDialog);
        // row 2 of a user's page: more, then the link
        entry(sheet, R.id.share_recycler_view_row_2, 1).performClick();
        final ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy happens only after the link arrives, so the test polls the clipboard.
        TestServer.await(() -> clipboard.hasPrimaryClip());
        assertEquals(server.url() + "share/user/u2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aShareTheSignInServiceRefusesIsReportedAsFailedForItsPage() throws Exception {
        // The instance registers before sharing so the failure event is not missed.
        EventBus.getDefault().register(this);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareBean bean = new ShareBean();
        bean.shareId = "v1";
        bean.shareType = ShareBean.ShareType.VIDEO_SHARE;
        // The page set here must come back as pageFrom in the result event.
        bean.page = 29;
        LoginManager.getInstance().share(main, bean);
        // no app of the platforms is installed: Sina, which shares through its web page, is the
        // sheet's first entry
        entry(ShadowDialog.getLatestDialog(), R.id.share_recycler_view_row_1, 0).performClick();
        // The proxy starts only after the share link arrives, so the test waits for a started
        // activity.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent proxy = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareProxyActivity.class.getName(), proxy.getComponent().getClassName());
        // The share_bean extra carries the web URL the server gave for video v1.
        assertEquals(server.url() + "share/video/v1", ((ShareBean) proxy.getParcelableExtra("share_bean")).shareWebUrl);

        // The proxy is started with the captured intent. It must post a failed result for page 29
        // and finish.
        ShareProxyActivity share = Robolectric.buildActivity(ShareProxyActivity.class, proxy).setup().get();
        TestServer.await(() -> !results.isEmpty());
        assertEquals(ShareResultEvent.RESULT_FAILED, results.get(0).result);
        assertEquals(29, results.get(0).pageFrom);
        assertTrue(share.isFinishing());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theSheetsReportEntryOpensTheReportPageForTheVideo() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareBean bean = new ShareBean();
        bean.shareId = "v3";
        bean.contentId = "c3";
        bean.shareType = ShareBean.ShareType.VIDEO_SHARE;
        LoginManager.getInstance().share(main, bean);
        // row 2 of someone else's video: save, report, more, link
        entry(ShadowDialog.getLatestDialog(), R.id.share_recycler_view_row_2, 1).performClick();
        // No wait is needed here: the report page starts at once on the click.
        Intent report = shadowOf(main).getNextStartedActivity();
        // The "page" extra names the fragment class. report_id is the share id v3, not the content
        // id c3.
        assertEquals("video.perfection.com.playermodule.ui.ReportFragment", report.getStringExtra("page"));
        assertEquals("v3", report.getBundleExtra("bundle").getString("report_id"));
    }

    /** The image share sheet hands the proxy a file URI whose path is the capture in the cache. */
    @Test
    public void theImageShareSheetHandsTheProxyTheCaptureInTheExternalCacheDir() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as a web page's image share asks for it
        ShareBean bean = new ShareBean();
        // With only gravity set to CENTER, share opens the CommonAppShareDialog sheet.
        bean.gravity = Gravity.CENTER;
        LoginManager.getInstance().share(main, bean);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CommonAppShareDialog);
        // WeChat, Moments, QQ, then Sina, which needs no app installed
        entry(sheet, R.id.share_recycler_view_row_1, 3).performClick();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // UserPages.startedIntent picks out the intent that starts ShareProxyActivity.
        Intent proxy = UserPages.startedIntent(main, ShareProxyActivity.class);
        String thumb = ((ShareBean) proxy.getParcelableExtra("share_bean")).shareThumbUrl;
        // the path the proxy reads the image from
        String path = Uri.parse(thumb).getPath();
        // The URI itself is the failure message. The trailing "/" requires a file inside the
        // directory, not a sibling whose name starts the same.
        assertTrue(thumb, path.startsWith(main.getExternalCacheDir().getAbsolutePath() + "/"));
    }
}
