package com.lab.ugcmodule.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lab.ugcmodule.EditShortVideoActivity;
import com.lab.ugcmodule.EditShortVideoActivityTest;
import com.lab.ugcmodule.R;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    private VideoUploadEvent published;

    @Subscribe
    public void onTabEvent(VideoUploadEvent event) {
        published = event;
    }

    /** Taps release; the upload service the editor asks for runs (as the system would start it) until the outcome. */
    private void release(EditShortVideoActivity editor) throws Exception {
        EventBus.getDefault().register(this);
        editor.findViewById(com.bit.yk.R.id.mf).performClick();
        Intent start = null;
        for (int i = 0; i < 50 && start == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (MediaUploadService.class.getName().equals(next.getComponent().getClassName())) {
                    start = next;
                }
            }
        }
        assertEquals(MediaUploadService.ACTION_START_MEDIA_UPLOAD, start.getAction());
        Robolectric.buildService(MediaUploadService.class, start).create().startCommand(0, 1);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.ugc_video_release_failed);
        for (int i = 0; i < 100 && published == null && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void withoutASessionTheUploadIsNotPublished() throws Exception {
        ReplacementServer server = TestServer.get();
        UserSession.getInstance().setToken(null);
        int published = server.requestCount("video/publish");
        EditShortVideoActivity editor = EditShortVideoActivityTest.openFromDraft(EditShortVideoActivityTest.localVideo("anon.mp4", 5));
        release(editor);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ugc_video_release_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(published + 1, server.requestCount("video/publish"));
        assertNull(this.published);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void editedVideoUploadsAndPublishes() throws Exception {
        ReplacementServer server = TestServer.get();
        UserPages.signIn("13900000035");
        String path = EditShortVideoActivityTest.localVideo("publish.mp4", 8);
        EditShortVideoActivity editor = EditShortVideoActivityTest.openFromDraft(path);
        UserPages.tap(editor.findViewById(com.bit.yk.R.id.ii));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_input)).setText("sunset");
        ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_ok).performClick();
        release(editor);

        assertNotNull(published);
        assertEquals("index_tab_follow", published.getTab());
        Intent main = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JsonObject video = null;
        for (JsonObject candidate : server.store().videos.values()) {
            if ("sunset".equals(candidate.get("title").getAsString())) {
                video = candidate;
            }
        }
        assertEquals(8, video.get("duration").getAsInt());
        boolean uploaded = false;
        for (byte[] file : server.store().files.values()) {
            uploaded |= Arrays.equals(Files.readAllBytes(Paths.get(path)), file);
        }
        assertTrue(uploaded);
    }
}
