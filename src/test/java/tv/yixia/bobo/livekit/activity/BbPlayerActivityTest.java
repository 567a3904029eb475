package tv.yixia.bobo.livekit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.smart.video.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.UserService;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class BbPlayerActivityTest {

    private static ReplacementServer server;
    private final List<String> anchorReceived = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Before
    public void reset() {
        server.reset();
    }

    /** Logs the phone's user in and starts the live module again, as the next app start does. */
    static void login(String phone) throws Exception {
        UserService users = ApiServiceManager.getInstance().getUserService();
        users.getCaptcha(phone).compose(RxSchedulers.handleResult()).blockingFirst();
        MineDataWrapper login = users.login(phone, "1234").compose(RxSchedulers.handleResult()).blockingFirst();
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().updateUserInfo(login.getInfo());
        ModuleManager.getInstance().getModule(ComponentIds.LIVE).onAppCreate(RuntimeEnvironment.getApplication());
        final String user = login.getInfo().getUser().getUserId();
        TestServer.await(() -> user.equals(TIMManager.getInstance().getLoginUser()));
    }

    /** The anchor's own IM client in the room's group, keeping the texts of what it receives. */
    private TIMManager anchorInRoom(String anchor, String group) throws Exception {
        TIMManager client = TIMManager.getInstanceById(anchor);
        client.init(RuntimeEnvironment.getApplication(), new TIMSdkConfig(1400157803));
        client.login(anchor, "sig", new TIMUserConfig(), null);
        TestServer.await(() -> anchor.equals(client.getLoginUser()));
        TIMGroupManager.getInstanceById(anchor).applyJoinGroup(group, "", null);
        client.addMessageListener(messages -> {
            for (TIMMessage message : messages) {
                anchorReceived.add(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
            }
            return true;
        });
        return client;
    }

    /** The live card's jump from the app's main screen, and the player screen it starts. */
    static FragmentActivity openRoom(String liveId, String anchor) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpUtils.startLivePlayerAction(main, liveId, anchor);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BbPlayerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BbPlayerActivity.class, started).setup().get();
    }

    static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.id_video_container_view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aViewerSeesTheRoomAndChatsWithTheAnchor() throws Exception {
        login("13800000001");
        TIMManager anchor = anchorInRoom("u4", "g1");
        FragmentActivity activity = openRoom("l1", "u4");
        TestServer.await(() -> page(activity) instanceof VideoPreviewFragment && !text(activity, R.id.id_live_name_textView).isEmpty());

        assertEquals("小夏", text(activity, R.id.id_live_name_textView));
        TestServer.await(() -> text(activity, R.id.id_online_count_textView).equals("2人在线"));
        activity.findViewById(R.id.id_video_comment_view).performClick();
        TestServer.await(() -> activity.getWindow() != null && page(activity).getChildFragmentManager().findFragmentByTag("PostCommentFragment") != null
                && page(activity).getChildFragmentManager().findFragmentByTag("PostCommentFragment").getView() != null);
        View dialog = page(activity).getChildFragmentManager().findFragmentByTag("PostCommentFragment").getView();
        ((EditText) dialog.findViewById(R.id.id_content_editText)).setText("晚上好");
        dialog.findViewById(R.id.id_post_comment_textView).performClick();

        TestServer.await(() -> anchorReceived.stream().anyMatch(m -> m.contains("USERCHAT") && m.contains("晚上好")));
        assertTrue(anchorReceived.stream().anyMatch(m -> m.contains("USERENTERROOM")));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.id_online_people_view)).getChildCount());

        TIMCustomElem line = new TIMCustomElem();
        line.setData("{\"action\":\"USERCHAT\",\"content\":\"欢迎\",\"ext\":{\"from_user\":{\"userId\":\"u4\",\"userName\":\"小夏\"}}}"
                .getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(line);
        anchor.getConversation(TIMConversationType.Group, "g1").sendMessage(message, null);
        TestServer.await(() -> hasText(activity.findViewById(R.id.live_message_view), "小夏:欢迎"));
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
