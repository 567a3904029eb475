/*
 * Drives the wallet's live-room entry: WalletModule.queryBalance shows the candy form as a dialog
 * and hands the finished packet to a callback instead of a video. The test checks the count rule
 * (9 refused with a toast, 10 accepted), then the funds-password dialog. It then checks the exact
 * JSON the callback gets and that the form closes.
 */
package com.yk.bit.candyredpacket;

import static com.yk.bit.WalletTests.click;
import static com.yk.bit.WalletTests.dialog;
import static com.yk.bit.WalletTests.text;
import static com.yk.bit.WalletTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.TestServer.await;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.WalletModule;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;
import com.yk.bit.WalletTests;
import com.yk.bit.walletcomponent.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** J28 in a live room: the gift of type 1 asks the wallet for a candy packet (queryBalance). */
@RunWith(RobolectricTestRunner.class)
public class LivePutCandyDialogFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void handsTheLiveRoomAPacketWithThePasswordOnlyFromTenCandiesOn() throws Exception {
        // Reset so the balance and coin limits the form loads come from a fresh store.
        TestServer.get().reset();
        UserPages.signIn("13800000001");
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject[] packet = new JsonObject[1];
        // The callback may run on another thread; the array carries its result to the polling
        // loop.
        ModuleManager.getInstance().<WalletModule>getProvider(ComponentIds.WALLET)
                .queryBalance(activity, json -> packet[0] = json);
        // Waits until the dialog under that tag has a view and is not being removed.
        DialogFragment form = dialog(activity, "livePutCandyDialogFragment");
        // The hint text fills only once the coin's limits have arrived from the server.
        await(() -> text(form, R.id.tv_tag_des).startsWith("最低金额为1"));
        assertEquals("糖果", text(form, R.id.tv_coin_name));
        type(form, R.id.edt_coin_amount, "5");
        type(form, R.id.edt_coin_num, "9");
        click(form, R.id.btn_confirm_put_candy);
        // The count check fires before any password dialog opens.
        assertTrue(ShadowToast.showedToast("糖果个数最少为10个"));

        type(form, R.id.edt_coin_num, "10");
        click(form, R.id.btn_confirm_put_candy);
        DialogFragment password = dialog(activity, "inputAmountPswDialogFragment");
        type(password, R.id.input_psw_et, "123456");
        click(password, R.id.confirm_psw_btn);
        await(() -> packet[0] != null);
        // The string comparison also fixes the key order; the packet has no video fields, and the
        // password goes to the callback.
        assertEquals("{\"packet_type\":\"1\",\"packet_amount\":\"5\",\"num\":\"10\",\"coin_id\":\"5\",\"password\":\"123456\"}",
                packet[0].toString());
        // The form is expected to close once the packet is handed over.
        await(() -> WalletTests.gone(activity, "livePutCandyDialogFragment"));
    }
}
