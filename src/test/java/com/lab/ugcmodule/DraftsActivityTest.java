/*
 * Saves two DraftModel rows, opens DraftsActivity and checks its list: a click on a draft row
 * starts the editor with that draft's project path, and confirming delete removes both the row and
 * its database entry.
 */
package com.lab.ugcmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import video.perfection.com.commonbusiness.db.DraftModel;

/** J33: the drafts a user saved, opened from the draft tile's intent: listed, reopened, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftsActivityTest {

    /**
     * Values go into the JSON by plain concatenation, so they must hold no quote or backslash;
     * save then writes the row through DBFlow.
     */
    private static void save(String project, String title) {
        new Gson().fromJson("{\"projectPath\":\"" + project + "\",\"videoTitle\":\"" + title + "\"}", DraftModel.class).save();
    }

    @Test
    public void draftsAreListedReopenedAndDeleted() {
        save("/sdcard/UGC/a.mp4", "first");
        save("/sdcard/UGC/b.mp4", "second");
        DraftsActivity activity = Robolectric.buildActivity(DraftsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DraftsActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Measuring and laying out makes the RecyclerView bind its rows, without which
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // two drafts and the tip row
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1 is the second saved draft, so rows follow save order with the tip row after them.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditShortVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/sdcard/UGC/b.mp4", open.getStringExtra(EditShortVideoActivity.EXTRA_VIDEO_PATH));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.kk_ugc_draft_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the confirmation posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the second draft is left, so querySingle returns it.
        assertEquals("second", new Select().from(DraftModel.class).querySingle().getVideoTitle());
    }
}
