/*
 * Robolectric tests of the go-live screen as an anchor uses it, against the shared test server.
 * goLivePage resets the server, signs in through the player test's login and follows the main
 * screen's jump. It then builds the started BbPusherActivity and returns its controller, so a test
 * can drive its teardown. pickCover answers the gallery pick with a small file and waits for the
 * upload. liveOf and dialog find, in turn, the store's live record and the dialogs opened from the
 * page.
 */
package tv.yixia.bobo.livekit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.smart.video.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;
import server.TestServer;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.fragment.LivePreviewFragment;
import tv.yixia.bobo.livekit.util.JumpUtils;

@RunWith(RobolectricTestRunner.class)
public class BbPusherActivityTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<BbPusherActivity> goLivePage(String phone) throws Exception {
        // This class has no @Before, so the reset happens here; pickCover's wait for exactly one
        // stored file depends on the store starting empty.
        server.reset();
        BbPlayerActivityTest.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpUtils.startLivePusherAction(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BbPusherActivity.class.getName(), started.getComponent().getClassName());
        // The controller, not the activity, is returned so a test can run pause, stop and destroy
        // after finishing the live.
        return Robolectric.buildActivity(BbPusherActivity.class, started).setup();
    }

    /** Picks an image from the gallery as the cover; the page uploads it. */
    private static void pickCover(BbPusherActivity activity) throws Exception {
        File cover = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // Seven bytes in all, which is the length the first test checks on the uploaded file.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        activity.findViewById(R.id.id_live_cover_add_imageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result straight to the activity with the file's URI, so no gallery app
        // is involved.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        TestServer.await(() -> server.store().files.size() == 1);
    }

    private static JsonObject liveOf(String user) {
        for (JsonObject live : server.store().lives.values()) {
            // Returns the first live whose user_id matches, or null when the user has none; the
            // permission test relies on the null.
            if (user.equals(live.get("user_id").getAsString())) {
                return live;
            }
        }
        return null;
    }

    private static Fragment dialog(FragmentActivity activity, Fragment parent, String tag) {
        // A null parent looks in the activity's own fragment manager; otherwise it looks among the
        // parent's child fragments.
        return (parent == null ? activity.getSupportFragmentManager() : parent.getChildFragmentManager()).findFragmentByTag(tag);
    }

    @Test
    public void anAnchorStartsRetitlesAndFinishesALive() throws Exception {
        ActivityController<BbPusherActivity> controller = goLivePage("13800000002");
        BbPusherActivity activity = controller.get();
        activity.findViewById(R.id.id_live_start_button).performClick();
        // With no title entered, the first tap is refused with the title toast, before any cover
        // is picked.
        assertEquals("请填写直播标题", ShadowToast.getTextOfLatestToast());

        pickCover(activity);
        assertEquals(7, server.store().files.values().iterator().next().length);

        ((EditText) activity.findViewById(R.id.id_live_title_edittext)).setText("第一次直播");
        activity.findViewById(R.id.id_live_start_button).performClick();
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.id_video_container_view) instanceof LivePreviewFragment);
        // This JsonObject is the store's own record, so later checks on it, the new title and the
        // finished status, see server-side changes.
        JsonObject live = liveOf("u2");
        assertEquals("第一次直播", live.get("title").getAsString());
        assertTrue(live.get("cover").getAsString().contains("/files/"));

        // The notice entry sits in the more panel, which is opened first, with the looper idled so
        // the panel is laid out before the tap.
        activity.findViewById(R.id.id_panel_more_imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.id_panel_notice_textView).performClick();
        TestServer.await(() -> dialog(activity, null, "LiveModifyTitleDialogFr") != null);
        Fragment title = dialog(activity, null, "LiveModifyTitleDialogFr");
        ((EditText) title.getView().findViewById(R.id.live_modify_title_et)).setText("第二个标题");
        title.getView().findViewById(R.id.live_send_title_tv).performClick();
        TestServer.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("第二个标题", live.get("title").getAsString());

        // Taken before the exit tap, because the exit dialog is a child of this overlay fragment.
        Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.id_video_container_view);
        activity.findViewById(R.id.id_live_exit_imageView).performClick();
        TestServer.await(() -> dialog(activity, overlay, "ExitLiveFragment") != null);
        dialog(activity, overlay, "ExitLiveFragment").getView().findViewById(R.id.id_confirm_button).performClick();
        assertTrue(activity.isFinishing());
        // The status is awaited only after the controller has run the activity through destroy.
        controller.pause().stop().destroy();
        TestServer.await(() -> "finished".equals(live.get("status").getAsString()));
    }

    @Test
    public void aUserWithoutPermissionCannotGoLive() throws Exception {
        // This phone signs in as u1, and no live is created for u1 below.
        BbPusherActivity activity = goLivePage("13800000001").get();
        pickCover(activity);
        ((EditText) activity.findViewById(R.id.id_live_title_edittext)).setText("试试");
        activity.findViewById(R.id.id_live_start_button).performClick();
        TestServer.await(() -> "没有直播权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, liveOf("u1"));
        // The set-up form stays visible after the refusal, so the page does not switch to the live
        // view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_Content).getVisibility());
    }
}
