/*
 * Robolectric tests that drive the live player screen as a viewer would, against the shared test
 * server and IM clients joined to the room's group through OtherPhone. Each test signs a phone in
 * and opens the room through the same jump the main screen uses. It then polls with
 * TestServer.await until the page and the server agree, taps views, and checks three things: the
 * screen, the payloads the anchor's client received, and the server store. The static helpers
 * (login, openRoom, page, dialog, text, hasText) are also called by the pusher and rank-list
 * tests.
 */
package tv.yixia.bobo.livekit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.OtherPhone;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;
import server.TestServer;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.fragment.LiveFinishFragment;
import tv.yixia.bobo.livekit.fragment.VideoPreviewFragment;
import tv.yixia.bobo.livekit.util.JumpUtils;
import video.perfection.com.commonbusiness.model.MineDataWrapper;

@RunWith(RobolectricTestRunner.class)
public class BbPlayerActivityTest {

    /**
     * Fetched once per class in startServer and reset before every test, so store changes such as
     * balances, follows or a finished status do not carry into the next test.
     */
    private static ReplacementServer server;
    /**
     * Filled only by anchorListener, so it stays empty in tests that never call anchorInRoom.
     * JUnit builds a new instance for each test, so the list also starts empty each time.
     */
    private final List<String> anchorReceived = new ArrayList<>();
    /**
     * Reads only element 0 of each message and casts it to TIMCustomElem; a message whose first
     * element is another kind would throw here. The bytes are decoded as UTF-8 so the Chinese text
     * in payloads can be matched with contains.
     */
    private final TIMMessageListener anchorListener = messages -> {
        for (TIMMessage message : messages) {
            anchorReceived.add(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
        }
        return true;
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Before
    public void reset() {
        server.reset();
    }

    /** Lets the last click's debounce end. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the phone's user in and starts the live module again, as the next app start does. */
    static void login(String phone) throws Exception {
        // The wrapper's user id is the value waited for below, so the phone number alone decides
        // which fixture user (u1, u3 and so on) the test acts as.
        MineDataWrapper login = UserPages.signIn(phone);
        // Running the live module's app-create step again after sign-in lets it start its IM login
        // with the new session.
        ModuleManager.getInstance().getModule(ComponentIds.LIVE).onAppCreate(RuntimeEnvironment.getApplication());
        final String user = login.getInfo().getUser().getUserId();
        // Blocks until the IM SDK reports this user as logged in; tests open the room right after
        // and expect messages to leave under this user.
        TestServer.await(() -> user.equals(TIMManager.getInstance().getLoginUser()));
    }

    /** The anchor's IM client, on its own phone, in the room's group, keeping what it receives. */
    private TIMManager anchorInRoom(String anchor, String group) {
        TIMManager client = OtherPhone.inGroup(anchor, group);
        // The listener is attached after joining, so anything the group carried before this call
        // is not collected.
        client.addMessageListener(anchorListener);
        return client;
    }

    /** The live card's jump from the app's main screen, and the player screen it starts. */
    static FragmentActivity openRoom(String liveId, String anchor) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpUtils.startLivePlayerAction(main, liveId, anchor);
        // The jump is expected to start an activity, not to show a page in place; the captured
        // intent is then built into a real BbPlayerActivity by setup() (create, start, resume), so
        // the room gets exactly the extras the app passes.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BbPlayerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BbPlayerActivity.class, started).setup().get();
    }

    static Fragment page(FragmentActivity activity) {
        // The room's current page is whatever fragment fills the video container; tests poll it
        // because it changes while the test runs, for example from VideoPreviewFragment to
        // LiveFinishFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.id_video_container_view);
    }

    static String text(Activity activity, int id) {
        // Throws a NullPointerException if the view is not in the layout and a ClassCastException
        // if it is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aViewerSeesTheRoomAndChatsWithTheAnchor() throws Exception {
        login("13800000001");
        TIMManager anchor = anchorInRoom("u4", "g1");
        FragmentActivity activity = openRoom("l1", "u4");
        // Both conditions are awaited because the page fragment can be present before the room
        // details have filled in the anchor's name.
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment && !text(activity, R.id.id_live_name_textView).isEmpty());

        assertEquals("小夏", text(activity, R.id.id_live_name_textView));
        TestServer.await(() -> text(activity, R.id.id_online_count_textView).equals("2人在线"));
        // Dialogs open as child fragments of the page, so they are looked up by tag through
        // dialog(), not by id on the activity.
        activity.findViewById(R.id.id_video_comment_view).performClick();
        TestServer.await(() -> dialog(activity, "PostCommentFragment") != null);
        View dialog = dialog(activity, "PostCommentFragment");
        ((EditText) dialog.findViewById(R.id.id_content_editText)).setText("晚上好");
        dialog.findViewById(R.id.id_post_comment_textView).performClick();

        // A sent chat line reaches the anchor as a custom payload with action USERCHAT and the
        // typed text; opening the room has already sent USERENTERROOM.
        TestServer.await(() -> anchorReceived.stream().anyMatch(m -> m.contains("USERCHAT") && m.contains("晚上好")));
        assertTrue(anchorReceived.stream().anyMatch(m -> m.contains("USERENTERROOM")));
        // The people strip has as many children as the online count at this point: two views for
        // "2人在线".
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.id_online_people_view)).getChildCount());

        TIMCustomElem line = new TIMCustomElem();
        // Same JSON shape the room reads for chat: action, content and ext.from_user. The message
        // list shows it as userName, a colon, then content, which gives "小夏:欢迎".
        line.setData("{\"action\":\"USERCHAT\",\"content\":\"欢迎\",\"ext\":{\"from_user\":{\"userId\":\"u4\",\"userName\":\"小夏\"}}}"
                .getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(line);
        anchor.getConversation(TIMConversationType.Group, "g1").sendMessage(message, null);
        TestServer.await(() -> hasText(activity.findViewById(R.id.live_message_view), "小夏:欢迎"));
    }

    /** A viewer already shown who enters the room again is counted but not shown twice. */
    @Test
    public void aViewerWhoEntersAgainIsNotShownTwice() throws Exception {
        login("13800000001");
        // u3 joins the group before the room opens, so it is already one of the two people shown
        // when the page loads.
        TIMManager viewer = OtherPhone.inGroup("u3", "g1");
        FragmentActivity activity = openRoom("l1", "u4");
        // u3, who was there, and this viewer
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment
                && ((ViewGroup) activity.findViewById(R.id.id_online_people_view)).getChildCount() == 2
                && text(activity, R.id.id_online_count_textView).equals("2人在线"));

        TIMCustomElem enter = new TIMCustomElem();
        enter.setData("{\"action\":\"USERENTERROOM\",\"ext\":{\"from_user\":{\"userId\":\"u3\",\"userName\":\"老王\"}}}"
                .getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(enter);
        // A second USERENTERROOM from u3 raises the count from 2 to 3, while the strip stays at
        // two children because u3 is already shown.
        viewer.getConversation(TIMConversationType.Group, "g1").sendMessage(message, null);
        TestServer.await(() -> text(activity, R.id.id_online_count_textView).equals("3人在线"));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.id_online_people_view)).getChildCount());
    }

    @Test
    public void anEmptyChatLineIsNotSent() throws Exception {
        login("13800000001");
        anchorInRoom("u4", "g1");
        FragmentActivity activity = openRoom("l1", "u4");
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment);
        activity.findViewById(R.id.id_video_comment_view).performClick();
        TestServer.await(() -> dialog(activity, "PostCommentFragment") != null);
        dialog(activity, "PostCommentFragment").findViewById(R.id.id_post_comment_textView).performClick();
        // Waiting for USERENTERROOM shows the IM path to the anchor works, so the missing USERCHAT
        // below comes from the empty input and not from a lost connection.
        TestServer.await(() -> anchorReceived.stream().anyMatch(m -> m.contains("USERENTERROOM")));

        assertTrue(anchorReceived.stream().noneMatch(m -> m.contains("USERCHAT")));
        // The comment dialog is still attached after the refused send.
        assertTrue(page(activity).getChildFragmentManager().findFragmentByTag("PostCommentFragment").isAdded());
    }

    @Test
    public void aGiftMovesCoinsUntilTheBalanceIsTooLow() throws Exception {
        // This phone signs in as u3, whose coin-5 balance the server checks below.
        login("13800000003");
        FragmentActivity activity = openRoom("l1", "u4");
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment);
        activity.findViewById(R.id.id_video_gift_imageView).performClick();
        TestServer.await(() -> dialog(activity, "LiveGiftFragment") != null
                && hasText(dialog(activity, "LiveGiftFragment"), "大糖果"));
        View gifts = dialog(activity, "LiveGiftFragment");
        RecyclerView list = (RecyclerView) gifts.findViewById(R.id.rv_gift_live);
        // The gift at adapter position 1 is selected; the balance line shows the sender's coins,
        // "余额 10", before any send.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("余额 10", text(gifts, R.id.tv_gift_left));

        gifts.findViewById(R.id.live_gift_send).performClick();
        TestServer.await(() -> "余额 0".equals(text(gifts, R.id.tv_gift_left)));
        // One send moves all 10 coins of coin 5 from u3 to u4; the delta of 0 makes the double
        // comparison exact.
        assertEquals(0, server.store().balance("u3", 5), 0);
        assertEquals(10, server.store().balance("u4", 5), 0);

        // A second send at balance 0 only shows the low-balance toast; u4 still holds 10, so no
        // coins moved.
        gifts.findViewById(R.id.live_gift_send).performClick();
        TestServer.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, server.store().balance("u4", 5), 0);
    }

    @Test
    public void theAnchorFinishingTheLiveTurnsTheRoomIntoTheFinishPage() throws Exception {
        login("13800000001");
        TIMManager anchor = anchorInRoom("u4", "g1");
        FragmentActivity activity = openRoom("l1", "u4");
        // the viewer's entering has been counted
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment
                && server.store().lives.get("l1").get("visite_num").getAsInt() == 36);

        // The store is marked finished before the IM signal is sent, so the finish page loads the
        // ended live's data.
        server.store().lives.get("l1").addProperty("status", "finished");
        TIMCustomElem finished = new TIMCustomElem();
        finished.setData("{\"action\":\"live_finished_by_anchor\"}".getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(finished);
        anchor.getConversation(TIMConversationType.Group, "g1").sendMessage(message, null);

        // Waits for the fragment's view as well as the fragment, since the text checks read views
        // through the activity.
        TestServer.await(() -> page(activity) instanceof LiveFinishFragment && page(activity).getView() != null);
        assertEquals("晚上一起跳舞", text(activity, R.id.id_live_title_textView));
        assertEquals("36人看过", text(activity, R.id.id_live_count_textView));
    }

    @Test
    public void aLikeIsSentOnceAndAFollowIsKeptByTheServer() throws Exception {
        login("13800000003");
        anchorInRoom("u4", "g1");
        FragmentActivity activity = openRoom("l1", "u4");
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment
                && activity.findViewById(R.id.id_live_follow_button).getVisibility() == View.VISIBLE);
        // Each tap on the content area is followed by idling the main looper; only one FAVORITE
        // payload is expected after the two taps.
        activity.findViewById(R.id.rl_base_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_base_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.id_live_follow_button).performClick();

        TestServer.await(() -> anchorReceived.stream().anyMatch(m -> m.contains("FOLLOWMASTER")));
        assertEquals(1, anchorReceived.stream().filter(m -> m.contains("FAVORITE")).count());
        // The follow is checked in the server store as well as in the anchor's FOLLOWMASTER
        // payload, and the follow button is hidden afterwards.
        assertTrue(server.store().follows("u3", "u4"));
        assertEquals(View.GONE, activity.findViewById(R.id.id_live_follow_button).getVisibility());
    }

    @Test
    public void theMessageBoxListsTheAnchorsMessagesAndDeletesOnlyOwnOnes() throws Exception {
        login("13800000003");
        FragmentActivity activity = openRoom("l1", "u4");
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment);
        activity.findViewById(R.id.id_video_mail_imageView).performClick();
        TestServer.await(() -> dialog(activity, "CommentListFragment") != null
                && hasText(dialog(activity, "CommentListFragment"), "下次几点开播？"));
        RecyclerView list = (RecyclerView) dialog(activity, "CommentListFragment").findViewById(R.id.id_recyclerView);

        // Deleting the message at position 1 is refused with a toast, and the one at position 0 is
        // removed. Afterwards one message remains in the store, the one from u1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_comment_delete_textView).performClick();
        TestServer.await(() -> "不能删除这条消息".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_comment_delete_textView).performClick();
        TestServer.await(() -> server.store().liveMessages.size() == 1);
        assertEquals("u1", server.store().liveMessages.get(0).get("from").getAsString());
    }

    @Test
    public void theAnchorsCardShowsTheServersFiguresAndTheShareLinkIsCopied() throws Exception {
        login("13800000003");
        FragmentActivity activity = openRoom("l1", "u4");
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment);
        activity.findViewById(R.id.id_user_avatar_imageView).performClick();
        // The await covers both the formatted value "身价 12.50", with two decimals, and the
        // anchor's name, since the card's figures and name can fill in at different times.
        TestServer.await(() -> dialog(activity, "UserDetailFragment") != null
                && hasText(dialog(activity, "UserDetailFragment"), "身价 12.50")
                && hasText(dialog(activity, "UserDetailFragment"), "小夏"));
        assertEquals("粉丝 1", text(dialog(activity, "UserDetailFragment"), R.id.id_user_fans_textView));
        // Idles the looper so pending work from the card finishes before the share button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.id_video_share_imageView).performClick();
        TestServer.await(() -> dialog(activity, "LiveShareFragment") != null);
        dialog(activity, "LiveShareFragment").findViewById(R.id.live_bb_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the server's base URL plus share/live with the room's
        // liveId and the anchor's userId.
        assertEquals(server.url() + "share/live?liveId=l1&userId=u4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    static View dialog(FragmentActivity activity, String tag) {
        // Returns null while the page or the tagged fragment is missing, and also while the
        // fragment has no view, so await callers keep polling instead of failing.
        Fragment dialog = page(activity) == null ? null : page(activity).getChildFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean hasText(View view, String text) {
        // Matches only the whole text of a TextView: "小夏:欢迎" does not match a view reading
        // "小夏:欢迎!".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first search over the view tree; the loop condition re-checks ViewGroup on each
        // pass, so leaf views end the search with false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
