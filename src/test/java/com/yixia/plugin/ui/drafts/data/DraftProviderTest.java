/*
 * Inserts drafts through the content resolver at the draft path under DraftAuthority's URI. It
 * reads them back three ways: through SqliteDraftStore, through DraftNotifier and through per-item
 * URIs. queryAll turns the store's asynchronous callback into a blocking call by means of a latch.
 * The tests expect drafts ordered by updateTime with the newest first. They also expect deletion
 * to mark the draft's status rather than remove its row, and item URIs to match on both id and
 * package.
 */
package com.yixia.plugin.ui.drafts.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yixia.plugin.tools.db.DbContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Drafts a plug-in writes through the manifest's DraftProvider, as the drafts box reads them. */
@RunWith(RobolectricTestRunner.class)
public class DraftProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void insert(String id, String title, long time) {
        Draft draft = new Draft();
        draft.id = id;
        draft.packageName = "yixia.video.core";
        draft.clazzName = "com.yixia.publish.VSPublishActivity";
        draft.title = title;
        draft.updateTime = String.valueOf(time);
        draft.status = Draft.STATUS_NEW;
        // updateTime is stored as the decimal string of the given number, and the ordering
        // assertions below rely on those numbers.
        context.getContentResolver().insert(DbContract.DraftUris.appendDraftPath(DraftAuthority.getContentUri(context)), draft.toContentValues());
    }

    private List<Draft> queryAll() throws InterruptedException {
        // The one-element array lets the anonymous callback hand the list back; the latch
        // countDown/await pair makes the write visible to the test thread.
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        SqliteDraftStore.getInstance(context).queryAll(new DraftStore.QueryCallback() {
            @Override
            public void onEmpty() {
                done.countDown();
            }

            @Override
            public void onLoaded(List<Draft> drafts) {
                result[0] = drafts;
                done.countDown();
            }
        });
        // The test fails after 5 seconds rather than hanging if neither callback runs.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        @SuppressWarnings("unchecked") List<Draft> drafts = (List<Draft>) result[0];
        return drafts;
    }

    @Test
    public void listsNewestFirstAndDeletesSoftly() throws Exception {
        // The count is taken first, so the later assertions hold whatever drafts already exist.
        int before = DraftNotifier.countDrafts(context);
        insert("11", "first", 91000L);
        insert("12", "second", 93000L);
        insert("13", "third", 92000L);

        // The times 91000, 93000 and 92000 give the expected order second (93000), third (92000),
        // first (91000).
        List<Draft> drafts = queryAll();
        assertEquals("second", drafts.get(0).title);
        assertEquals("third", drafts.get(1).title);
        assertEquals("first", drafts.get(2).title);
        assertEquals(before + 3, DraftNotifier.countDrafts(context));

        // Deletes the newest draft, which is "second" with id "12".
        DraftNotifier.deleteDraft(context, drafts.get(0));

        // The count drops by one, yet the next query still returns id "12" first with
        // STATUS_DELETED. countDrafts skips deleted rows, while queryAll still lists them.
        assertEquals(before + 2, DraftNotifier.countDrafts(context));
        Draft deleted = queryAll().get(0);
        assertEquals("12", deleted.id);
        assertEquals(Draft.STATUS_DELETED, deleted.status);
    }

    @Test
    public void oneDraftByIdAndPackage() {
        insert("21", "mine", 10L);
        // The item URI carries both the id and the package name.
        Uri item = DbContract.DraftUris.buildItemUri(DraftAuthority.getContentUri(context), "21", "yixia.video.core");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(item, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("title", "renamed");
        assertEquals(1, resolver.update(item, values, null, null));
        // The same id under another package matches no row, so the package is part of the key.
        assertEquals(0, resolver.update(DbContract.DraftUris.buildItemUri(DraftAuthority.getContentUri(context), "21", "other.pkg"), values, null, null));
    }
}
