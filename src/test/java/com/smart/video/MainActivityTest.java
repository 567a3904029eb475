/*
 * Starts MainActivity under Robolectric and checks which bottom tab is selected and the index
 * stored under "pv_bottom_tab_select": 0 for home, 1 for follow, 3 for mine. The second test signs
 * in against the reset server and opens the follow tab to read its feed. It then posts a
 * VideoUploadEvent as the editor does after publishing, and checks that the activity switches to
 * the follow tab.
 */
package com.smart.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kg.v1.common.PreferenceManager;
import com.lab.ugcmodule.event.VideoUploadEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;
import video.perfection.com.playermodule.player.PlayerFragmentForSquare;
import video.perfection.com.playermodule.player.Players;
import video.perfection.com.playermodule.player.PlayerSquareDataFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns -1 when no tab has been stored yet.
     */
    private static int storedTab() {
        return PreferenceManager.getInstance().getInt("pv_bottom_tab_select", -1);
    }

    @Test
    public void appStartsFromItsManifestOnTheHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VideoApplication);
        // The intent is resolved from the manifest, so the test fails if the launcher entry names
        // another activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        assertEquals(0, storedTab());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_mine).getVisibility());
        activity.findViewById(R.id.main_tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.main_tab_mine).isSelected());
        assertEquals(3, storedTab());
    }

    @Test
    public void theFollowTabShowsTheFollowFeedAndAPublishShowsIt() throws Exception {
        // Restores the seed data, so the follow feed's content below is known.
        TestServer.get().reset();
        UserPages.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View follow = main.findViewById(R.id.main_tab_follow);
        // The tab's label is compared exactly as the layout sets it.
        assertEquals("关注", ((TextView) follow).getText().toString());
        UserPages.tap(follow);
        assertTrue(follow.isSelected());
        assertEquals(1, storedTab());
        // The follow tab's fragment is found by a tag equal to the tab's id name.
        PlayerSquareDataFragment feed = Players.feedOf((PlayerFragmentForSquare)
                main.getSupportFragmentManager().findFragmentByTag("main_tab_follow"));
        // the live room, then the videos of u2, the one user u1 follows
        assertEquals(3, feed.getPlayList().size());
        assertEquals("v4", feed.getPlayList().get(2).resolveVideo().getVideo().getVideoId());

        UserPages.tap(main.findViewById(R.id.main_tab_home));
        // Back on home first, so the event below has a tab to switch away from.
        assertEquals(0, storedTab());
        // what the editor posts once a video is published
        EventBus.getDefault().post(new VideoUploadEvent("index_tab_follow", true));
        // No looper run comes between the post and this check.
        assertTrue(follow.isSelected());
        assertEquals(1, storedTab());
    }
}
