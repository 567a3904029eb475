package video.perfection.com.playermodule.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** J09: the recommend feed of the home tab (page 18) from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void recommendFeedLoadsFromTheServer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerFragmentForSquare square = new PlayerFragmentForSquare();
        square.setPageConfig(18, null, 0, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();

        final PlayerSquareDataFragment data = (PlayerSquareDataFragment)
                square.getChildFragmentManager().findFragmentByTag("tagInFragmentSquareDataFragment");
        TestServer.await(() -> data.getPlayList() != null && !data.getPlayList().isEmpty());
        // the live room on the air first (the feed asks for lives), then the six videos
        assertEquals(7, data.getPlayList().size());
        assertEquals(14, data.getPlayList().get(0).getCardType());
        assertEquals("v1", data.getPlayList().get(1).resolveVideo().getVideo().getVideoId());
        assertTrue(data.isEmptyTipHidden());
    }
}
