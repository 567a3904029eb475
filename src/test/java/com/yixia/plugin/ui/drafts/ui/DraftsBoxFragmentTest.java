/*
 * Seeds two drafts through the provider, adds DraftsBoxFragment to a bare FragmentActivity and
 * then drives it only by clicks. It enters edit mode and deletes with nothing selected, which
 * should show a tip toast. It then selects all, deletes, confirms the dialog and checks that the
 * empty view replaces the list. tap runs the looper after each click so that posted and delayed
 * work finishes before the next assertion.
 */
package com.yixia.plugin.ui.drafts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.plugin.tools.db.DbContract;
import com.yixia.plugin.ui.R;
import com.yixia.plugin.ui.drafts.data.Draft;
import com.yixia.plugin.ui.drafts.data.DraftAuthority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.TestServer;

/** J33: the plug-in's drafts (written through DraftProvider) in the drafts box: listed, selected in edit mode, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DraftsBoxFragmentTest {

    /** A tap after the box's 200 ms guard against double taps. */
    private static void tap(DraftsBoxFragment box, int id) throws InterruptedException {
        // The sleep is real time on the test thread, not looper time, so consecutive taps are
        // always spaced apart.
        Thread.sleep(250);
        box.getView().findViewById(id).performClick();
        // Advances the main looper 300 ms, so work the click posts with a delay up to that runs.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pluginDraftsAreListedAndDeletedInEditMode() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (String id : new String[]{"31", "32"}) {
            Draft draft = new Draft();
            draft.id = id;
            draft.packageName = "yixia.video.core";
            draft.title = "draft " + id;
            // updateTime equals the id, so "32" is the newer draft.
            draft.updateTime = id;
            draft.status = Draft.STATUS_NEW;
            activity.getContentResolver().insert(DbContract.DraftUris.appendDraftPath(DraftAuthority.getContentUri(activity)), draft.toContentValues());
        }
        DraftsBoxFragment box = new DraftsBoxFragment();
        // commitNow creates the view synchronously, so getView() is non-null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, box).commitNow();
        RecyclerView list = (RecyclerView) box.getView().findViewById(R.id.draft_RV);
        // The list fills asynchronously; it is polled every 50 ms until two items appear, and the
        // assertion then rules out extra rows.
        TestServer.await(Duration.ofMillis(50), () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(box, R.id.title_more_tx);
        // Nothing is selected yet, so delete is expected to show only the tip toast.
        tap(box, R.id.delete_tx);
        assertEquals(activity.getString(R.string.draft_edit_delete_tip), ShadowToast.getTextOfLatestToast());

        tap(box, R.id.choice_all_tx);
        tap(box, R.id.delete_tx);
        // Confirms in the most recent dialog; idling afterwards runs the deletion's posted UI
        // updates before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirmTx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.getView().findViewById(R.id.draft_empty_ll).getVisibility());
        // isShown is false if the draft layout or any of its ancestors is hidden.
        assertTrue(!box.getView().findViewById(R.id.draft_layout).isShown());
    }
}
