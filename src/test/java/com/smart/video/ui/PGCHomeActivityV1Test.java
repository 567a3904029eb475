/*
 * Opens u2's home through PageRouter page tag 1 while u4 is signed in, using the shared test
 * server. It checks what PGCHomeActivityV1 shows: the name, the fan count, the works count, a
 * visible second button and two video cards. Then it taps the follow button and expects the follow
 * stored on the server and the button showing 已关注.
 */
package com.smart.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.UserPages;
import com.smart.video.maincard.cards.UserVideoCardItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;
import video.perfection.com.commonbusiness.ui.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class PGCHomeActivityV1Test {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        UserPages.reset();
        UserPages.login("13800000004");
    }

    @After
    public void tearDown() throws Exception {
        UserPages.forgetTaps();
    }

    private static String text(PGCHomeActivityV1 home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void pageTagOneShowsTheUsersHomeWhoseFollowButtonFollows() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("uid", "u2");
        // openPage is handed the application, so the started intent is read from the application's
        // shadow and used to build the activity. The uid argument has to reach the page through
        // that intent.
        PageRouter.getInstance().openPage(RuntimeEnvironment.getApplication(), 1, args);
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PGCHomeActivityV1 home = Robolectric.buildActivity(PGCHomeActivityV1.class, intent).setup().get();
        // The name is awaited because the profile arrives from the server after setup. The counts
        // checked next are read only once it has.
        UserPages.await(() -> "阿美".equals(text(home, R.id.nav_user_name_txt)));

        assertEquals("2", text(home, R.id.user_fan_txt));
        assertEquals("作品 2", text(home, R.id.nav_item1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_edit_two).getVisibility());
        RecyclerView videos = home.findViewById(R.id.lst_view);
        // Two video cards are expected, matching the 作品 2 count shown above.
        UserPages.await(() -> UserPages.cards(videos, UserVideoCardItemView.class) == 2);

        UserPages.pause();
        home.findViewById(R.id.user_edit_one).performClick();
        // The stored pair u4 to u2 and the button label are each awaited, since neither is in
        // place when the click returns.
        UserPages.await(() -> TestServer.get().store().follows("u4", "u2"));
        UserPages.await(() -> "已关注".equals(text(home, R.id.user_edit_one)));
        assertTrue(home.findViewById(R.id.user_edit_one).isSelected());
    }
}
