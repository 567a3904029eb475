/*
 * Searches users through SearchActivity against the shared test server, with one phone signed in
 * by setUp. search() builds the activity, types the keyword and taps confirm. It then waits until
 * the tips view has left its loading state, and leaves the activity and its list in fields for the
 * tests. firstText() waits for a row that holds a view id and returns that view's text. The tests
 * cover a name match, an id match, no match, paging, a follow, and scheme mode, where the tapped
 * user goes out on the EventBus and the page finishes.
 */
package com.smart.video.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.video.R;
import com.smart.video.UserPages;
import com.smart.video.ui.PGCHomeActivityV1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;
import video.perfection.com.commonbusiness.event.UserEvent;
import video.perfection.com.commonbusiness.ui.Tips;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Both fields are replaced on every search() call, and only the test that made the call reads
     * them.
     */
    private SearchActivity search;
    private RecyclerView list;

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

    private void search(boolean scheme, String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("IS_FROM_SCHEME_TRANSFER", scheme);
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        list = search.findViewById(R.id.lst_view);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(keyword);
        search.findViewById(R.id.search_confirm_tx).performClick();
        // Leaving LoadingTip marks the answer as handled whether it is empty or not. The no-result
        // test reads the tip state that follows.
        UserPages.await(() -> ((Tips) search.findViewById(R.id.tips_ly)).getCurrentTipType() != Tips.TipState.LoadingTip);
    }

    private String firstText(int id) throws Exception {
        // Rows bind after the list is filled, so the id is awaited first. The text comes from the
        // first matching view in the list.
        UserPages.await(() -> list.findViewById(id) != null);
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void aKeywordFindsTheUserWhoseCardOpensTheirHome() throws Exception {
        search(false, "阿");
        assertEquals("阿美", firstText(R.id.user_name_tx));
        UserPages.pause();
        list.findViewById(R.id.item_container).performClick();
        // The user card must start an activity whose uid extra is u2, read from the next intent
        // this activity started.
        assertEquals("u2", shadowOf(search).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void aKandianIdFindsItsUserAndShowsTheId() throws Exception {
        search(false, "kd1003");
        assertEquals("老王", firstText(R.id.user_name_tx));
        assertEquals("有矿ID：kd1003", firstText(R.id.user_id_txt));
    }

    @Test
    public void noResultShowsTheSearchTip() throws Exception {
        search(false, "没有这个人");
        assertEquals(Tips.TipState.NoDataTip_Search, ((Tips) search.findViewById(R.id.tips_ly)).getCurrentTipType());
    }

    @Test
    public void aLastPageShorterThanAPageAsksForNoMore() throws Exception {
        search(false, "小");
        firstText(R.id.user_name_tx);
        // The count of user/search requests is taken once the first page shows. Calling onLoadMore
        // after a short last page must send no further request, so the count must stay the same.
        int calls = TestServer.get().requestCount("user/search");
        search.onLoadMore();
        UserPages.idle();
        assertEquals(calls, TestServer.get().requestCount("user/search"));
    }

    @Test
    public void theFollowButtonFollowsOnTheServer() throws Exception {
        search(false, "老王");
        firstText(R.id.user_name_tx);
        UserPages.pause();
        list.findViewById(R.id.right_ly).performClick();
        // Both the stored pair u4 to u3 and the button's selected state are awaited, because
        // neither is set by the time the click returns.
        UserPages.await(() -> TestServer.get().store().follows("u4", "u3"));
        UserPages.await(() -> ((TextView) list.findViewById(R.id.add_follow_tx)).isSelected());
    }

    @Test
    public void inSchemeModeATappedUserIsHandedBack() throws Exception {
        Receiver receiver = new Receiver();
        // The receiver is registered before the search, so it sees the event sent on the tap. It
        // is unregistered before the checks so it does not outlive this test.
        EventBus.getDefault().register(receiver);
        search(true, "阿美");
        firstText(R.id.user_name_tx);
        UserPages.pause();
        list.findViewById(R.id.item_container).performClick();
        EventBus.getDefault().unregister(receiver);
        assertEquals("u2", receiver.handedBack.user.getUserId());
        assertTrue(search.isFinishing());
    }

    /**
     * Keeps the last UserEvent posted on the default EventBus. With EventBus's default posting
     * thread mode, onUserEvent runs on the thread that posts the event.
     */
    public static class Receiver {
        UserEvent handedBack;

        @Subscribe
        public void onUserEvent(UserEvent event) {
            handedBack = event;
        }
    }
}
