/*
 * Runs the wallet module's funds-password and investment dialogs against the shared replacement
 * server and checks what the server stores. Each test signs in a user, opens the wallet or another
 * user's investment page, fills dialog fields by view id through the WalletTests helpers, and then
 * waits with await for server state or a toast, because network answers arrive on the main looper.
 * setUp resets the server and builds a new MainActivity before each test, so balances and
 * passwords written in one test do not reach the next. The invest helper covers the last step that
 * both investment paths share: the password dialog.
 */
package com.yk.bit.invest.common;

import static com.yk.bit.WalletTests.click;
import static com.yk.bit.WalletTests.dialog;
import static com.yk.bit.WalletTests.text;
import static com.yk.bit.WalletTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.await;

import android.support.v4.app.DialogFragment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.WalletModule;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/** J29: the funds password and investing in another user, through the wallet module. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentTest {

    /**
     * One server for the whole class, fetched again in each setUp and reset there.
     */
    private ReplacementServer server;
    private FragmentActivity activity;
    private WalletModule wallet;

    /**
     * TestServer.get also points the api.domain property at the server, so this must run before
     * any activity builds clients.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Reset runs before the activity is built, so requests the new screen makes at start go to
        // the reset server.
        server.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wallet = ModuleManager.getInstance().getProvider(ComponentIds.WALLET);
    }

    @Test
    public void setsAPasswordThenInvestsAPresetAndAnOwnAmount() throws Exception {
        UserPages.signIn("13800000002");
        // This user has no funds password yet, and opening the wallet leads to the set-password
        // dialog that the next line looks up by tag.
        wallet.openWallet(activity);
        DialogFragment set = dialog(activity, "setAmountPswDialogFragment");
        type(set, R.id.set_psw_et, "135790");
        click(set, R.id.btn_confirm);
        // The save arrives asynchronously, so the test polls the store until the field exists and
        // only then compares it with the typed six digits.
        await(() -> server.store().users.get("u2").has("assetPassword"));
        assertEquals("135790", server.store().users.get("u2").get("assetPassword").getAsString());

        wallet.openPage(activity, "u4", "小夏");
        DialogFragment fixed = dialog(activity, "investmentFixedAmountDialogFragment");
        // The preset buttons are filled from a server answer, so the test waits until the third
        // one reads 10 before it reads the total.
        await(() -> "10".equals(text(fixed, R.id.left_drawable_btn3)));
        assertEquals("12.50", text(fixed, R.id.total_amount_tv));
        click(fixed, R.id.left_drawable_btn3);
        invest("10", "135790");
        // Investing 10 leaves 40, so this user starts at 50 in the balance read with this second
        // argument.
        await(() -> server.store().balance("u2", 5) == 40);

        wallet.openPage(activity, "u4", "小夏");
        // The sixth preset button opens the free-amount dialog instead of choosing a preset.
        click(dialog(activity, "investmentFixedAmountDialogFragment"), R.id.left_drawable_btn6);
        DialogFragment other = dialog(activity, "investmentOtherAmountDialogFragment");
        type(other, R.id.other_amount_et, "2.5");
        click(other, R.id.confirm_amount_btn);
        invest("2.5", "135790");
        // 40 minus 2.5 gives 37.5, so the one-decimal amount was taken as it was typed.
        await(() -> server.store().balance("u2", 5) == 37.5);
        JsonObject target = new JsonObject();
        target.addProperty("user_id", "u4");
        // The call goes through the app's own API client, so it reaches the replacement server,
        // and blockingFirst waits for the answer; getData is typed Object, hence the cast to Map.
        Object fee = ApiServiceManager.getInstance().getStatService().getInvestmentSocialFee(target).blockingFirst().getData();
        assertEquals("25.00", ((java.util.Map) fee).get("s_social_fee"));
    }

    @Test
    public void amountsAboveTheBalanceBadAmountsAndWrongOrShortPasswordsAreRefused() throws Exception {
        // The password is written straight into the store before sign-in, so this user already has
        // one and the test needs no set-password dialog.
        server.store().users.get("u3").addProperty("assetPassword", "246810");
        UserPages.signIn("13800000003");
        wallet.openPage(activity, "u2", "阿美");
        DialogFragment fixed = dialog(activity, "investmentFixedAmountDialogFragment");
        await(() -> "50".equals(text(fixed, R.id.left_drawable_btn4)));
        // The preset 50 is above this user's balance of 10 (checked at the end), so only the
        // balance toast appears.
        click(fixed, R.id.left_drawable_btn4);
        assertTrue(ShadowToast.showedToast("当前账户余额不足"));
        click(fixed, R.id.left_drawable_btn6);
        DialogFragment other = dialog(activity, "investmentOtherAmountDialogFragment");
        // A leading zero, zero and a trailing dot are each refused as bad amounts, and 10.01 is
        // one cent above the balance of 10; 10 itself is accepted below.
        for (String[] input : new String[][]{{"012", "请输入正确的金额"}, {"0.00", "请输入正确的金额"}, {"1.", "请输入正确的金额"},
                {"10.01", "当前账户余额不足"}}) {
            type(other, R.id.other_amount_et, input[0]);
            click(other, R.id.confirm_amount_btn);
            assertTrue(ShadowToast.showedToast(input[1]));
        }
        type(other, R.id.other_amount_et, "10");
        click(other, R.id.confirm_amount_btn);

        DialogFragment input = dialog(activity, "inputAmountPswDialogFragment");
        // The request count is taken before the short password, so the next assert proves that
        // four digits send no invest request.
        int calls = server.requestCount("invest/do");
        type(input, R.id.input_psw_et, "2468");
        click(input, R.id.confirm_psw_btn);
        assertTrue(ShadowToast.showedToast("请输入6位数字密码"));
        assertEquals(calls, server.requestCount("invest/do"));
        // Six digits pass the local check and reach the server, which refuses them; the balance
        // stays at 10 and the dialog stays open for another try.
        type(input, R.id.input_psw_et, "246811");
        click(input, R.id.confirm_psw_btn);
        await(() -> ShadowToast.showedToast("资金密码错误"));
        assertEquals(10, server.store().balance("u3", 5), 0);
        assertTrue(input.isAdded());
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAfterWhichTheResendWaitsSixtySeconds() throws Exception {
        UserPages.signIn("13800000001");
        wallet.openWallet(activity);
        DialogFragment reset = dialog(activity, "resetAmountPswDialogFragment");
        type(reset, R.id.phone_num_edt, "13800000001");
        click(reset, R.id.send_verification_code_tv);
        TextView resend = WalletTests.view(reset, R.id.send_verification_code_tv);
        // Sending the code starts a countdown in the button's label, and the button is not
        // clickable while it runs.
        await(() -> resend.getText().toString().endsWith("秒后可重发"));
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 30 seconds of main-looper time leave 30, so the countdown starts at 60.
        assertEquals("30秒后可重发", resend.getText().toString());
        // 30 plus 31 is 61 seconds, past the 60, so the label goes back to its resend text and the
        // button can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isClickable());

        type(reset, R.id.verification_code_edt, "4321");
        type(reset, R.id.input_psw_et, "654321");
        click(reset, R.id.confirm_new_psw_btn);
        // A wrong code is refused with a toast and the dialog stays, so the right code can be
        // typed into the same fields.
        await(() -> ShadowToast.showedToast("验证码错误"));
        type(reset, R.id.verification_code_edt, "1234");
        click(reset, R.id.confirm_new_psw_btn);
        await(() -> WalletTests.gone(activity, "resetAmountPswDialogFragment"));
        assertEquals("654321", server.store().users.get("u1").get("assetPassword").getAsString());
    }

    /**
     * Checks that the password dialog shows the amount chosen before it, then confirms and waits
     * until the dialog is gone.
     */
    private void invest(String amount, String password) throws Exception {
        DialogFragment input = dialog(activity, "inputAmountPswDialogFragment");
        assertEquals(amount, text(input, R.id.now_input_amount_tv));
        type(input, R.id.input_psw_et, password);
        click(input, R.id.confirm_psw_btn);
        await(() -> WalletTests.gone(activity, "inputAmountPswDialogFragment"));
    }
}
