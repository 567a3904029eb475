/*
 * Drives the short-video editor under Robolectric with fake local clips. localVideo writes a small
 * file and registers its duration, size, first frame and one video track with the media shadows.
 * openFromDraft opens the editor the way a draft does and lays it out at 1080 by 1920, and drag
 * sends a one-step horizontal touch. The tests then check the cut tip and the release button
 * against the selected length, the cropped output file, and the title dialog.
 */
package com.lab.ugcmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lab.ugcmodule.record.RecordPaths;
import com.lab.ugcmodule.view.RangeSeekBarView;
import com.smart.video.UserPages;
import com.video.editor.launcher.EditorLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import server.TestServer;

/** J34: a local video reopened from a draft is trimmed and titled in the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditShortVideoActivityTest {

    /** A video file the media framework describes: its length, size and first frame. */
    public static String localVideo(String name, int seconds) throws IOException {
        // The file sits in the recording root directory and holds 4096 zero bytes, the same bytes
        // handed to the extractor shadow as the track's samples.
        File file = new File(RecordPaths.getRootDir(org.robolectric.RuntimeEnvironment.getApplication()), name);
        byte[] samples = new byte[4096];
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(samples);
        }
        String path = file.getPath();
        // Metadata values are strings, so 12 seconds is registered as 12000.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "360");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        // A frame at time 0, a tenth of the 360 by 640 video size in each direction.
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 360, 640), samples);
        return path;
    }

    public static EditShortVideoActivity openFromDraft(String path) {
        // The drafts screen only serves as the context from which openProject starts the editor;
        // that intent is then captured and used to build the editor.
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        EditorLauncher.getInstance().openProject(drafts, path);
        Intent open = shadowOf(drafts).getNextStartedActivity();
        ActivityController<EditShortVideoActivity> editor = Robolectric.buildActivity(EditShortVideoActivity.class, open);
        editor.setup();
        // Exact specs give the decor view a 1080 by 1920 size, so the strip edges read later have
        // real positions.
        editor.get().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        editor.get().getWindow().getDecorView().layout(0, 0, 1080, 1920);
        // Runs work the editor posted during setup and layout before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.get();
    }

    static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and a y of 10; only x changes, from from to to.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void aLocalVideoIsTrimmedAndTitled() throws Exception {
        final EditShortVideoActivity editor = openFromDraft(localVideo("local.mp4", 12));

        UserPages.tap(editor.findViewById(com.bit.yk.R.id.me));
        View strip = editor.findViewById(R.id.edit_cut_thumb_recycleview);
        TextView tip = (TextView) editor.findViewById(R.id.edit_cut_tip_text);
        // Before any drag the tip reports all 12 seconds selected.
        assertEquals("已选取12秒", tip.getText().toString());
        // Dragging from the strip's right edge to its middle halves the selection, from 12 to 6
        // seconds.
        drag(editor.findViewById(R.id.edit_cut_timeLineBar), strip.getRight(), strip.getLeft() + strip.getWidth() / 2f);
        assertEquals("已选取6秒", tip.getText().toString());

        // Removing any earlier result lets the length check below prove that this release wrote
        // the file.
        final File cropped = new File(RecordPaths.getCropResultPath());
        cropped.delete();
        editor.findViewById(R.id.edit_menu_release).performClick();
        // The condition turns true once the cut tip is no longer visible or no longer shown.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.findViewById(R.id.edit_cut_tip_text).getVisibility() != View.VISIBLE
                        || !editor.findViewById(R.id.edit_cut_tip_text).isShown();
            }
        });
        assertTrue(cropped.length() > 0);
        assertTrue(editor.findViewById(com.bit.yk.R.id.ii).isShown());

        UserPages.tap(editor.findViewById(com.bit.yk.R.id.ii));
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_input);
        // A title of only spaces is refused and the dialog stays open.
        input.setText("  ");
        ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_ok).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A real title closes the dialog and appears on ii.
        input.setText("my trip");
        ShadowDialog.getLatestDialog().findViewById(R.id.ugc_title_edit_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("my trip", ((TextView) editor.findViewById(com.bit.yk.R.id.ii)).getText().toString());
    }

    @Test
    public void overLongSelectionsAndShortClipsAreNotCropped() throws Exception {
        EditShortVideoActivity editor = openFromDraft(localVideo("long.mp4", 200));
        UserPages.tap(editor.findViewById(com.bit.yk.R.id.me));
        View strip = editor.findViewById(R.id.edit_cut_thumb_recycleview);
        View done = editor.findViewById(R.id.edit_menu_release);
        // 200 seconds exceeds the 120-second limit the tip names, so release starts disabled.
        assertFalse(done.isEnabled());
        assertEquals("最多选取120秒，已选取200秒", ((TextView) editor.findViewById(R.id.edit_cut_tip_text)).getText().toString());
        // Halving gives 100 seconds, within the limit, which enables release.
        drag(editor.findViewById(R.id.edit_cut_timeLineBar), strip.getRight(), strip.getLeft() + strip.getWidth() / 2f);
        assertTrue(done.isEnabled());

        EditShortVideoActivity shortOne = openFromDraft(localVideo("short.mp4", 3));
        UserPages.tap(shortOne.findViewById(com.bit.yk.R.id.me));
        View shortStrip = shortOne.findViewById(R.id.edit_cut_thumb_recycleview);
        // Halving the 3-second clip leaves 1.5 seconds; after release no crop file exists, yet ii
        // is shown as it is after a crop.
        drag(shortOne.findViewById(R.id.edit_cut_timeLineBar), shortStrip.getRight(), shortStrip.getLeft() + shortStrip.getWidth() / 2f);
        File cropped = new File(RecordPaths.getCropResultPath());
        cropped.delete();
        UserPages.tap(shortOne.findViewById(R.id.edit_menu_release));
        assertFalse(cropped.exists());
        assertTrue(shortOne.findViewById(com.bit.yk.R.id.ii).isShown());
    }
}
