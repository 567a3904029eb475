package com.yk.bit.invest.common;

import static com.yk.bit.WalletTests.click;
import static com.yk.bit.WalletTests.dialog;
import static com.yk.bit.WalletTests.text;
import static com.yk.bit.WalletTests.type;
import static org.junit.Assert.assertEquals;
import static server.TestServer.await;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.WalletModule;
import com.smart.video.MainActivity;
import com.yk.bit.WalletTests;
import com.yk.bit.walletcomponent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/** J29: the funds password and investing in another user, through the wallet module. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentTest {

    private ReplacementServer server;
    private FragmentActivity activity;
    private WalletModule wallet;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        server.reset();
        WalletTests.login("13800000002");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wallet = ModuleManager.getInstance().getProvider(ComponentIds.WALLET);
    }

    @Test
    public void setsAPasswordThenInvestsAPresetAndAnOwnAmount() throws Exception {
        wallet.openWallet(activity);
        DialogFragment set = dialog(activity, "setAmountPswDialogFragment");
        type(set, R.id.set_psw_et, "135790");
        click(set, R.id.btn_confirm);
        await(() -> server.store().users.get("u2").has("assetPassword"));
        assertEquals("135790", server.store().users.get("u2").get("assetPassword").getAsString());

        wallet.openPage(activity, "u4", "小夏");
        DialogFragment fixed = dialog(activity, "investmentFixedAmountDialogFragment");
        await(() -> "10".equals(text(fixed, R.id.left_drawable_btn3)));
        assertEquals("12.50", text(fixed, R.id.total_amount_tv));
        click(fixed, R.id.left_drawable_btn3);
        invest("10", "135790");
        await(() -> server.store().balance("u2", 5) == 40);

        wallet.openPage(activity, "u4", "小夏");
        click(dialog(activity, "investmentFixedAmountDialogFragment"), R.id.left_drawable_btn6);
        DialogFragment other = dialog(activity, "investmentOtherAmountDialogFragment");
        type(other, R.id.other_amount_et, "2.5");
        click(other, R.id.confirm_amount_btn);
        invest("2.5", "135790");
        await(() -> server.store().balance("u2", 5) == 37.5);
        JsonObject target = new JsonObject();
        target.addProperty("user_id", "u4");
        Object fee = ApiServiceManager.getInstance().getStatService().getInvestmentSocialFee(target).blockingFirst().getData();
        assertEquals("25.00", ((java.util.Map) fee).get("s_social_fee"));
    }

    private void invest(String amount, String password) throws Exception {
        DialogFragment input = dialog(activity, "inputAmountPswDialogFragment");
        assertEquals(amount, text(input, R.id.now_input_amount_tv));
        type(input, R.id.input_psw_et, password);
        click(input, R.id.confirm_psw_btn);
        await(() -> WalletTests.gone(activity, "inputAmountPswDialogFragment"));
    }
}
