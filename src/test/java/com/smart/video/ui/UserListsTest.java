/*
 * Checks user lists reached from the mine tab and from FollowActivity against the shared test
 * server, with u1's phone signed in by setUp. minePage() waits for the mine pager's adapter and
 * the requested page's view. follow() opens FollowActivity with a page style and a user id.
 * titles() waits for a row holding the given view id, then joins the texts of all bound rows with
 * commas. The tests use style 1 for a user's follows, 2 for fans, 3 for friends to add, 4 for
 * contacts and 5 for Sina friends.
 */
package com.smart.video.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.UserPages;
import com.smart.video.follow.FollowActivity;
import com.smart.video.maincard.cards.UserVideoCardItemView;
import com.smart.video.maincard.cards.DraftCardItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;
import video.perfection.com.commonbusiness.db.DraftModel;

@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        UserPages.reset();
        UserPages.login("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        UserPages.forgetTaps();
    }

    /** The list of the given page of the mine tab's pager. */
    public static RecyclerView minePage(MainActivity main, int page) throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        UserPages.await(() -> pager.getAdapter() != null
                && ((UserHomeActivity.ListFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
        return ((UserHomeActivity.ListFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.lst_view);
    }

    private static FollowActivity follow(int style, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("key_page_style", style).putExtra("key_userid", userId);
        return Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
    }

    /**
     * Only rows that are bound as children are read, so a list of two gives text such as 小林,老王.
     */
    private static String titles(Activity page, int id) throws Exception {
        RecyclerView list = page.findViewById(R.id.lst_view);
        UserPages.await(() -> list.findViewById(id) != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null) {
                // A comma goes before every name except the first.
                names.append(names.length() > 0 ? "," : "").append(name.getText());
            }
        }
        return names.toString();
    }

    @Test
    public void theOwnVideosListStartsWithTheDraftTile() throws Exception {
        // A saved draft must make the own works list start with a DraftCardItemView, ahead of the
        // one video card.
        new DraftModel().save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        RecyclerView videos = minePage(main, 0);
        UserPages.await(() -> UserPages.cards(videos, UserVideoCardItemView.class) == 1);
        // The check compares the first child's exact class, so a subclass of the draft tile would
        // fail it.
        assertEquals(DraftCardItemView.class, videos.getChildAt(0).getClass());
    }

    @Test
    public void theLikesTabListsTheLikedVideos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // nav_item2 switches to the likes page, which is index 1 of the pager.
        main.findViewById(R.id.nav_item2).performClick();
        RecyclerView liked = minePage(main, 1);
        UserPages.await(() -> UserPages.cards(liked, UserVideoCardItemView.class) == 1);
    }

    @Test
    public void anotherUsersFollowedListIsThatUsers() throws Exception {
        // Style 1 with u2 lists whom u2 follows, not whom the signed-in u1 follows.
        assertEquals("小夏", titles(follow(1, "u2"), R.id.title_txt));
    }

    @Test
    public void theFansPageListsTheFollowers() throws Exception {
        assertEquals("小林,老王", titles(follow(2, "u2"), R.id.title_txt));
    }

    @Test
    public void theContactsAndSinaPagesListTheFriendsFoundAmongTheUploads() throws Exception {
        // The signed-in user's store entry gets one uploaded contact and one Sina friend. The
        // dashed phone 138-0000-0003 must still find 老王, and Sina id 55, set as u4's thirdId
        // sina:55, must find 小夏.
        JsonObject me = TestServer.get().store().users.get("u1");
        JsonArray contacts = new JsonArray();
        JsonObject contact = new JsonObject();
        contact.addProperty("phone", "138-0000-0003");
        contacts.add(contact);
        me.add("contacts", contacts);
        JsonArray sina = new JsonArray();
        JsonObject friend = new JsonObject();
        friend.addProperty("id", "55");
        sina.add(friend);
        me.add("sinaFriends", sina);
        TestServer.get().store().users.get("u4").addProperty("thirdId", "sina:55");

        // Styles 4 and 5 are opened without a user id and list the signed-in user's contacts and
        // Sina friends.
        assertEquals("老王", titles(follow(4, null), R.id.title_txt));
        assertEquals("小夏", titles(follow(5, null), R.id.title_txt));
    }

    @Test
    public void theAddFriendPageRecommendsFriendsToFollow() throws Exception {
        // This login replaces setUp's, so the follow tapped below is stored as u2 following u1.
        UserPages.login("13800000002");
        FollowActivity page = follow(3, "u2");
        assertEquals("小林,老王", titles(page, R.id.title_txt));
        UserPages.pause();
        ((RecyclerView) page.findViewById(R.id.lst_view)).findViewById(R.id.right_ly).performClick();
        UserPages.await(() -> TestServer.get().store().follows("u2", "u1"));
    }
}
