/*
 * Covers the candy box page (tag 18) and its claims page from both sides, setting up packets and
 * claims directly through StatService before any screen opens. The first test has u1 put a
 * 10-candy packet that u2 claims. It then checks the packet row, the claim on the claims page, the
 * claimer's "taken" tab and u2's balance. The second test puts 12 packets that u2 each claims
 * once. It then scrolls the taken list, expecting pages of 10, one request at a time, and no
 * further request once an empty page has added the end row.
 */
package com.yk.bit.candybox;

import static com.yk.bit.WalletTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.await;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;
import com.yk.bit.WalletTests;
import com.yk.bit.walletcomponent.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.net2.StatService;

/** J27: the candy box (page 18) with my packets and the candies I took; a packet's claims (page 20). */
@RunWith(RobolectricTestRunner.class)
public class CandyBoxTest {

    /**
     * Reset before each test, so stored packets, balances and request counts start fresh.
     */
    private ReplacementServer server;
    private StatService stat;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        server.reset();
        // Requests made through this service go straight to the server, bypassing the UI, to set
        // up state.
        stat = ApiServiceManager.getInstance().getStatService();
    }

    @Test
    public void listsMyPacketAndItsClaimsAndTheCandyTheClaimerTook() throws Exception {
        // Amount 10 over 10 candies, so one claim is expected to show "1/10" and "1.00".
        put("v5", "10", "10");
        stat.getMediaRedPacket(json("user_id", "u2", "media_id", "v5")).blockingFirst();
        UserPages.signIn("13800000001");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity box = WalletTests.openPage(main, 18, null);
        // The test waits for two items and reads child 1, the packet.
        RecyclerView mine = list(box, R.id.rv_my_candy, 2);
        View packet = mine.getChildAt(1);
        assertEquals("上班路上", ((TextView) packet.findViewById(R.id.tv_my_candy_video_title)).getText().toString());
        assertEquals("1/10", ((TextView) packet.findViewById(R.id.tv_candy_tag)).getText().toString());
        packet.performClick();

        FragmentActivity claims = WalletTests.started(box);
        View claim = list(claims, R.id.rv_my_candy_already_get, 1).getChildAt(0);
        assertEquals("阿美", ((TextView) claim.findViewById(R.id.tv_candy_target_user_name)).getText().toString());
        assertEquals("1.00糖果", ((TextView) claim.findViewById(R.id.tv_get_candy_num)).getText().toString());

        UserPages.signIn("13800000002");
        box = WalletTests.openPage(main, 18, null);
        // Tab 1 holds the candies this user took.
        WalletTests.<android.support.design.widget.TabLayout>view(WalletTests.page(box), R.id.tabLayout_candy_box).getTabAt(1).select();
        View taken = list(box, R.id.rv_already_get_candy, 1).getChildAt(0);
        assertEquals("小林", ((TextView) taken.findViewById(R.id.tv_candy_target_user_name)).getText().toString());
        // The delta 0 compares the double balance exactly; the test expects 51 in coin 5 for u2
        // after its claim.
        assertEquals(51, server.store().balance("u2", 5), 0);
    }

    @Test
    public void takenCandiesPageByTheServersMarkOneRequestAtATimeUntilAnEmptyPageEndsTheList() throws Exception {
        // Each of the 12 packets is claimed once by u2, giving 12 taken records.
        for (int i = 0; i < 12; i++) {
            put("v5", "1", "10");
            stat.getMediaRedPacket(json("user_id", "u2", "media_id", "v5")).blockingFirst();
        }
        UserPages.signIn("13800000002");
        // Baseline, so only requests made by the page are counted.
        int calls = server.requestCount("candy/taken");
        FragmentActivity box = WalletTests.openPage(Robolectric.buildActivity(MainActivity.class).setup().get(), 18, null);
        // The first page is expected to hold exactly 10 records.
        RecyclerView taken = list(box, R.id.rv_already_get_candy, 10);
        assertEquals(10, taken.getAdapter().getItemCount());
        // Two settles before the second page is in yield only one request, which shows that loads
        // do not overlap.
        settle(taken);
        settle(taken);
        list(box, R.id.rv_already_get_candy, 12);
        // The first page and a second page holding the remaining two.
        assertEquals(calls + 2, server.requestCount("candy/taken"));
        settle(taken);
        // The third request returns an empty page, so an end row is appended as item 13 instead of
        // more records.
        list(box, R.id.rv_already_get_candy, 13);
        assertEquals("没有更多记录了", ((TextView) taken.getChildAt(12)).getText().toString());
        settle(taken);
        // Runs anything the last settle posted, so a request it triggered would be counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(calls + 3, server.requestCount("candy/taken"));
        assertEquals(13, taken.getAdapter().getItemCount());
    }

    /** A fling that comes to rest: the list reports the idle state to its scroll listeners. */
    private static void settle(RecyclerView list) {
        // smoothScrollBy puts the list in a scrolling state and stopScroll returns it to idle,
        // which is the state change scroll listeners react to.
        list.smoothScrollBy(0, 10);
        list.stopScroll();
    }

    private void put(String video, String amount, String count) {
        JsonObject packet = json("user_id", "u1", "media_id", video, "media_desc", "上班路上", "packet_type", "2",
                "packet_amount", amount, "num", count, "coin_id", "5", "day", "1", "password", "123456");
        // An error_status of 0 is the server's acceptance, so setup fails fast if a put is
        // refused.
        assertEquals(0, stat.putCandy(packet).blockingFirst().getError_status());
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static JsonObject json(String... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.addProperty(pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** The list of the page (or its shown tab), laid out once it holds rows items. */
    private static RecyclerView list(FragmentActivity page, int id, int rows) throws Exception {
        RecyclerView list = page.findViewById(id);
        // Without a measure and layout pass the RecyclerView has no child views, so getChildAt
        // would return null; exact 1000x2000 specs leave room for 13 rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }
}
