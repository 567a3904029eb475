/*
 * Drives video publishing end to end against the replacement server. Each test opens the editor or
 * the publish activity, lets the upload service the app requested run, and waits for a
 * VideoUploadEvent on the EventBus or for a failure toast. The test instance subscribes itself to
 * the bus only while it awaits an outcome, and keeps the last event in a field. The assertions
 * read the server's request counts, its stored videos and files, and the activities started
 * afterwards.
 */
package com.lab.ugcmodule.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lab.ugcmodule.EditShortVideoActivity;
import com.lab.ugcmodule.EditShortVideoActivityTest;
import com.lab.ugcmodule.R;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;
import com.smart.video.maincard.cards.UserVideoCardItemView;
import com.smart.video.ui.UserListsTest;
import com.yixia.publish.YXPublishActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.user.UserSession;

/** J35: the edited video and its cover upload to the server, the video is published, the main screen hears it. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    /**
     * Last VideoUploadEvent the bus delivered while this instance was registered; it stays null
     * when no publish event arrived, which the session-less test checks.
     */
    private VideoUploadEvent published;

    @Subscribe
    public void onTabEvent(VideoUploadEvent event) {
        published = event;
    }

    /** The upload service the app asked for runs, as the system would start it. */
    private static void runUploadService() {
        Intent start = null;
        // Runs at most 50 rounds of 100 ms of main-looper time, five simulated seconds in all.
        // Each round drains every service start recorded so far and discards starts with other
        // actions; the loop ends after the round that found the upload start.
        for (int i = 0; i < 50 && start == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (MediaUploadService.ACTION_START_MEDIA_UPLOAD.equals(next.getAction())) {
                    start = next;
                }
            }
        }
        assertNotNull(start);
        // Builds the service from the captured intent and delivers onStartCommand with flags 0 and
        // start id 1, as the system would on a first start.
        Robolectric.buildService(MediaUploadService.class, start).create().startCommand(0, 1);
    }

    /** Taps release; the upload service the editor asks for runs until the outcome. */
    private void release(EditShortVideoActivity editor) throws Exception {
        // Registers before the click, so an event posted while the upload runs is not missed.
        EventBus.getDefault().register(this);
        // Clicking this editor view is the release tap that makes the app ask for the upload
        // service.
        editor.findViewById(com.bit.yk.R.id.mf).performClick();
        runUploadService();
        // The failure toast also ends the wait, so a failed release stops polling at once instead
        // of running all 100 rounds.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.ugc_video_release_failed);
        // Each round sleeps 20 ms of real time, so background threads can finish their requests,
        // and then idles the looper so their callbacks run on the main thread.
        for (int i = 0; i < 100 && published == null && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void withoutASessionTheUploadIsNotPublished() throws Exception {
        ReplacementServer server = TestServer.get();
        // Without a token the server refuses the publish call.
        UserSession.getInstance().setToken(null);
        // This local count shadows the field of the same name; the field is read as this.published
        // below.
        int published = server.requestCount("video/publish");
        EditShortVideoActivity editor = EditShortVideoActivityTest.openFromDraft(EditShortVideoActivityTest.localVideo("anon.mp4", 5));
        release(editor);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ugc_video_release_failed), ShadowToast.getTextOfLatestToast());
        // Exactly one more publish request reached the server: the upload got as far as the
        // publish call, and that call failed.
        assertEquals(published + 1, server.requestCount("video/publish"));
        assertNull(this.published);
        // After the failure no activity, such as the main screen, was started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void editedVideoUploadsAndPublishes() throws Exception {
        ReplacementServer server = TestServer.get();
        UserPages.signIn("13900000035");
        String path = EditShortVideoActivityTest.localVideo("publish.mp4", 8);
        EditShortVideoActivity editor = EditShortVideoActivityTest.openFromDraft(path);
        // Tapping this view opens the title dialog; the title entered there is how video() finds
        // the stored video later.
        UserPages.tap(editor.findViewById(com.bit.yk.R.id.ii));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_input)).setText("sunset");
        ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_ok).performClick();
        release(editor);

        assertNotNull(published);
        assertEquals("index_tab_follow", published.getTab());
        Intent main = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The local video was made 8 seconds long, so the stored duration must be 8.
        assertEquals(8, video(server, "sunset").get("duration").getAsInt());
        boolean uploaded = false;
        // The server stores uploads under its own keys, so any stored file byte-equal to the local
        // video proves the video itself was uploaded.
        for (byte[] file : server.store().files.values()) {
            uploaded |= Arrays.equals(Files.readAllBytes(Paths.get(path)), file);
        }
        assertTrue(uploaded);
    }

    /** The publish plug-in hands a video to YXPublishActivity: it is uploaded and published under its title. */
    @Test
    public void aHandedVideoIsPublishedUnderItsTitle() throws Exception {
        ReplacementServer server = TestServer.get();
        UserPages.signIn("13900000036");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String path = EditShortVideoActivityTest.localVideo("handed.mp4", 6);
        // The cover is placed beside the video with three bytes of content, so the cover path in
        // the params names an existing file.
        File cover = new File(new File(path).getParent(), "handed.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // The JSON carries the video path, the cover path and the title; the activity reads it
        // from the extra below.
        String params = new JSONObject().put("videoPath", path).put("coverPath", cover.getPath()).put("title", "harbour").toString();
        EventBus.getDefault().register(this);
        Robolectric.buildActivity(YXPublishActivity.class, new Intent(RuntimeEnvironment.getApplication(), YXPublishActivity.class)
                .putExtra("com.yixia.publish.extra.params.json", params)).setup();
        runUploadService();
        UserPages.await(() -> published.isPublished());
        EventBus.getDefault().unregister(this);

        assertEquals(6, video(server, "harbour").get("duration").getAsInt());
        // Opens the mine tab; the wait below re-checks the list's current children until a video
        // card titled "harbour" appears.
        main.findViewById(com.smart.video.R.id.main_tab_mine).performClick();
        RecyclerView videos = UserListsTest.minePage(main, 0);
        UserPages.await(() -> {
            for (int i = 0; i < videos.getChildCount(); i++) {
                if (videos.getChildAt(i) instanceof UserVideoCardItemView && "harbour".equals(((UserVideoCardItemView)
                        videos.getChildAt(i)).getCardDataItem().getVideo().getBasic().getTitle())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Linear search over the server's stored videos by title, returning the first match or null.
     */
    private static JsonObject video(ReplacementServer server, String title) {
        for (JsonObject video : server.store().videos.values()) {
            if (title.equals(video.get("title").getAsString())) {
                return video;
            }
        }
        return null;
    }
}
