/*
 * Builds MainActivity and checks two parts of its home tab. The first is the live page: the home
 * pager is turned to index 1, and the PlayerFragmentLive is found among the home fragment's child
 * fragments. The second is the exit event logged when the recommend feed is paused.
 * UserPages.analytics collects the analytics events sent while its block runs, and the exit event
 * carries the time the feed was shown, in milliseconds.
 */
package com.smart.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.UserPages;
import com.smart.video.maincard.cards.LiveListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import tv.yixia.bobo.livekit.activity.BbPlayerActivity;

/** J09 and J14: the home tab of the main screen, its recommend feed and its live list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() throws Exception {
        UserPages.reset();
    }

    @After
    public void tearDown() throws Exception {
        UserPages.forgetTaps();
    }

    @Test
    public void theLiveTabListsTheRoomsOnTheAirAndATapOpensTheRoom() throws Exception {
        UserPages.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home container is looked up by the tag the main screen gives it.
        HomeFragmentContainer home = (HomeFragmentContainer) main.getSupportFragmentManager().findFragmentByTag("main_tab_home");
        ((ViewPager) home.getView().findViewById(R.id.pager_content)).setCurrentItem(1);
        UserPages.idle();
        // The loop keeps the last PlayerFragmentLive among the children. If there is none, live
        // stays null and the next line fails.
        PlayerFragmentLive live = null;
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof PlayerFragmentLive) {
                live = (PlayerFragmentLive) child;
            }
        }
        final RecyclerView list = live.mListView;
        // Exactly one LiveListItemView must be bound before the tap.
        UserPages.await(() -> UserPages.cards(list, LiveListItemView.class) == 1);

        UserPages.pause();
        // Every live card in the list is clicked, and with one card that is room l1.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LiveListItemView) {
                list.getChildAt(i).performClick();
            }
        }
        Intent room = UserPages.startedIntent(main, BbPlayerActivity.class);
        // The fragment keeps the tapped room's id and sends the same id as the live_id extra.
        assertEquals("l1", live.getCurrentLiveId());
        assertEquals("l1", room.getStringExtra("live_id"));
    }

    @Test
    public void theTimeTheRecommendFeedWasShownIsReportedOnPause() throws Throwable {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> events = UserPages.analytics(() -> {
            // the app times the show by the wall clock
            Thread.sleep(1000);
            main.pause();
        });
        // Takes the first event that starts with tab_recommend_exit {time= and strips every
        // non-digit. For example, tab_recommend_exit {time=1003} gives 1003.
        long shown = events.stream().filter(event -> event.startsWith("tab_recommend_exit {time="))
                .mapToLong(event -> Long.parseLong(event.replaceAll("\\D", ""))).findFirst().getAsLong();
        // The lower bound comes from the one second slept. The upper bound of a minute turns away
        // a value that is not a millisecond count of this show.
        assertTrue(String.valueOf(shown), shown >= 1000 && shown < 60000);
    }
}
