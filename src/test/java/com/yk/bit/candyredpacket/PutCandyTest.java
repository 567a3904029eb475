/*
 * Opens the put-candy page (tag 19) for video v5 as signed-in user u1 and drives its form, coin
 * chooser and password dialog. A valid put should debit the coin, record the candies on the video
 * and post the video id on EventBus. Invalid inputs should each get their own toast, with no
 * password dialog and no candy/put request. The last test covers a total of exactly the per-candy
 * minimum, which must be accepted.
 */
package com.yk.bit.candyredpacket;

import static com.yk.bit.WalletTests.click;
import static com.yk.bit.WalletTests.dialog;
import static com.yk.bit.WalletTests.text;
import static com.yk.bit.WalletTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.TestServer.await;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.smart.video.MainActivity;
import com.smart.video.UserPages;
import com.yk.bit.WalletTests;
import com.yk.bit.walletcomponent.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.event.MessageEvent;

/** J28: candy put on an own video (page 19), its coin chooser and its rules. */
@RunWith(RobolectricTestRunner.class)
public class PutCandyTest {

    private ReplacementServer server;
    private FragmentActivity page;
    private Fragment form;
    /**
     * Messages from each MessageEvent posted on the default EventBus while a test runs.
     */
    private final List<String> relayed = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    /**
     * The setup order matters: the reset and sign-in come before the page opens, so it loads u1's
     * coins from a fresh store. The wait for the limits text means each test starts on a ready
     * form.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        server.reset();
        UserPages.signIn("13800000001");
        Bundle video = new Bundle();
        video.putString("PUT_CANDY_NEED_VIDEO_ID", "v5");
        video.putString("PUT_CANDY_NEED_VIDEO_IMG", server.url() + "img/cover_v5.png");
        video.putString("PUT_CANDY_NEED_VIDEO_DESC", "上班路上");
        page = WalletTests.openPage(Robolectric.buildActivity(MainActivity.class).setup().get(), 19, video);
        form = WalletTests.page(page);
        await(() -> text(form, R.id.tv_bottom_des).startsWith("最低金额为1"));
        // Registered after the page is ready and unregistered in tearDown, so events from another
        // test's instance are never collected here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        relayed.add(event.message);
    }

    @Test
    public void putsCandyOnAnOwnVideoWithTheFundsPasswordAndRelaysTheVideo() throws Exception {
        assertEquals("糖果", text(form, R.id.tv_coin_name));
        // Total 10, 10 candies, valid for 3 days.
        fill("10", "10", "3");
        click(form, R.id.btn_confirm_put_candy);
        DialogFragment password = dialog(page, "inputAmountPswDialogFragment");
        assertEquals("绑定糖果", text(password, R.id.tag_tv1));
        assertEquals("10", text(password, R.id.now_input_amount_tv));
        type(password, R.id.input_psw_et, "123456");
        click(password, R.id.confirm_psw_btn);
        // The page finishing marks the end of the put.
        await(page::isFinishing);
        // The test expects 90 left in u1's coin 5 after putting 10.
        assertEquals(90, server.store().balance("u1", 5), 0);
        assertEquals(10, server.store().videos.get("v5").get("candy").getAsInt());
        // Exactly one relayed message, the video id.
        assertEquals("[v5]", relayed.toString());
    }

    @Test
    public void countDaysAndAmountsOutsideTheRulesAreRefusedBeforeAnyRequest() throws Exception {
        // Baseline, so the final check proves no put request was sent.
        int puts = server.requestCount("candy/put");
        // Each row is total, count, days and expected toast. The last row gives 1 over 20 candies,
        // 0.05 each, below coin 5's 0.1 per candy.
        String[][] cases = {
                {"10", "", "3", "请检查是否全部选择"},
                {"10", "0", "3", "糖果个数和时效不可以为0"},
                {"10", "9", "3", "糖果个数最少为10个"},
                {"10", "10", "8", "时效最多为7天"},
                {"0.5", "10", "3", "重新选择总金额,总金额过低"},
                {"1", "20", "3", "重新选择糖果个数,单个糖果金额过低"},
        };
        for (String[] input : cases) {
            fill(input[0], input[1], input[2]);
            click(form, R.id.btn_confirm_put_candy);
            // showedToast looks at every toast so far, which works because each expected message
            // differs.
            assertTrue(ShadowToast.showedToast(input[3]));
        }
        assertTrue(WalletTests.gone(page, "inputAmountPswDialogFragment"));
        assertEquals(puts, server.requestCount("candy/put"));
    }

    @Test
    public void anotherCoinIsChosenWithItsOwnLimits() throws Exception {
        click(form, R.id.rl_choose_coin_content);
        DialogFragment coins = dialog(page, "chooseCoinNameDialogFragment");
        RecyclerView list = WalletTests.view(coins, R.id.rv_choose_coin_name);
        // Zero specs are UNSPECIFIED; the measure and layout are needed so the list creates its
        // row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("金币 (20.00)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_coin_des_and_name)).getText().toString());
        list.getChildAt(1).performClick();
        // The hint changes only once the other coin's limits are applied.
        await(() -> text(form, R.id.tv_bottom_des).startsWith("最低金额为10"));
        assertEquals("金币", text(form, R.id.tv_coin_name));
        // 5 is below the new coin's minimum total of 10.
        fill("5", "10", "3");
        click(form, R.id.btn_confirm_put_candy);
        assertTrue(ShadowToast.showedToast("重新选择总金额,总金额过低"));
    }

    /** A total of exactly the coin's per-candy minimum for each candy is put, not refused as too low. */
    @Test
    public void aTotalOfExactlyTheMinimumPerCandyIsPut() throws Exception {
        // coin 5: 0.1 at least per candy, and 1.3 for 13 candies is 0.1 each
        fill("1.3", "13", "1");
        // 1.3 for 13 candies is 0.1 each, exactly the minimum, so the per-candy check must not
        // refuse it.
        click(form, R.id.btn_confirm_put_candy);
        assertFalse(ShadowToast.showedToast("重新选择糖果个数,单个糖果金额过低"));
        DialogFragment password = dialog(page, "inputAmountPswDialogFragment");
        // The password dialog shows the total as typed, without reformatting.
        assertEquals("1.3", text(password, R.id.now_input_amount_tv));
        type(password, R.id.input_psw_et, "123456");
        click(password, R.id.confirm_psw_btn);
        await(page::isFinishing);
        // All 13 candies are recorded on the video.
        assertEquals(13, server.store().videos.get("v5").get("candy").getAsInt());
    }

    /**
     * Sets the total, count and days fields in that order; an empty string leaves a field blank.
     */
    private void fill(String amount, String count, String days) {
        type(form, R.id.edt_coin_amount, amount);
        type(form, R.id.edt_coin_num, count);
        type(form, R.id.edt_coin_useful_time, days);
    }
}
