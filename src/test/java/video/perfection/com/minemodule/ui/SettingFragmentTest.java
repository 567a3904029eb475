/*
 * Exercises the settings pages opened from the profile or by PageRouter tags. It covers cache
 * clearing, sending feedback and refusing empty feedback, profile editing, engineer mode unlocked
 * by tapping the version, and the player decode mode. The static helpers open, started and page
 * build each page from the intent the app actually started, and then reach the fragment in the
 * common container. AccountManageActivityTest reuses open. The server is started once per class,
 * and the tests read its store and request counts.
 */
package video.perfection.com.minemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kg.v1.common.PreferenceManager;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import server.ReplacementServer;
import server.TestServer;
import video.perfection.com.commonbusiness.base.CommonWithTitleFullActivity;
import video.perfection.com.commonbusiness.channel.ChannelUtil;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.R;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** Opens a page the way the app does (by tag) and shows the page it starts. */
    static FragmentActivity open(Activity from, int tag) {
        // The null third argument means the page is opened with no arguments bundle.
        PageRouter.getInstance().openPage(from, tag, null);
        return started(from);
    }

    /**
     * Takes the next intent that `from` started and builds that activity from it, so the page gets
     * the extras the app put on the intent. Only an intent naming CommonWithTitleFullActivity is
     * resolved to a class here.
     */
    static FragmentActivity started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (FragmentActivity) Robolectric.buildActivity(intent.getComponent().getClassName().equals(
                CommonWithTitleFullActivity.class.getName()) ? CommonWithTitleFullActivity.class : null, intent).setup().get();
    }

    static Fragment page(FragmentActivity activity) {
        // Settings pages host their fragment in the common_ui_container view, so the fragment
        // there is the page itself.
        return activity.getSupportFragmentManager().findFragmentById(com.bit.yk.R.id.common_ui_container);
    }

    @Test
    public void settingsFromTheProfileClearTheCacheAndSendFeedbackToTheServer() throws Exception {
        UserPages.login("13800000001");
        // Marks the reward popup as already shown, so opening the mine tab does not start it and
        // settings becomes the next started activity.
        PreferenceManager.getInstance().putBoolean("reward_task_dialog_has_shown", true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 2048-byte file under video-cache in the external cache dir, so the size shown for the
        // cache cannot be zero.
        File cached = new File(new File(main.getExternalCacheDir(), "video-cache"), "a.mp4");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        main.findViewById(com.smart.video.R.id.main_tab_mine).performClick();
        UserPages.idle();
        UserPages.tap(main.findViewById(com.smart.video.R.id.choose_setting_tx));
        FragmentActivity settings = started(main);
        assertTrue(page(settings) instanceof SettingFragment);
        final TextView size = (TextView) settings.findViewById(R.id.setting_clear_size_txt);
        // the video cache counts in the size shown
        TestServer.await(() -> size.getText().length() > 0 && !"0MB".contentEquals(size.getText()));
        UserPages.tap(settings.findViewById(R.id.setting_clear_cache_ly));
        TestServer.await(() -> "0MB".contentEquals(size.getText()));
        assertFalse(cached.exists());

        UserPages.tap(settings.findViewById(R.id.setting_feedback_ly));
        FragmentActivity feedback = started(settings);
        ((TextView) feedback.findViewById(R.id.setting_feedback_content)).setText("播放卡顿");
        ((TextView) feedback.findViewById(R.id.setting_feedback_contact)).setText("13800000001");
        // The new feedback entry is appended, so it sits at index `before` once the list has
        // grown.
        int before = server.store().feedback.size();
        commit(feedback).performClick();
        TestServer.await(() -> server.store().feedback.size() > before);
        assertEquals("播放卡顿", server.store().feedback.get(before).get("content").getAsString());
        assertEquals(UserSession.getInstance().getUserId(), server.store().feedback.get(before).get("userId").getAsString());
    }


    /**
     * The commit control is the parent of the nav_item_more_txt text view, so clicks go to that
     * parent.
     */
    private static android.view.View commit(FragmentActivity feedback) {
        return (android.view.View) feedback.findViewById(R.id.nav_item_more_txt).getParent();
    }

    @Test
    public void theEditRowOpensTheProfileEditorWhoseGenderAndNameTheServerKeeps() throws Exception {
        UserPages.login("13800000009");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity settings = open(main, 3);
        UserPages.tap(settings.findViewById(R.id.setting_edit_user_info_ly));
        FragmentActivity edit = started(settings);
        TextView name = (TextView) edit.findViewById(R.id.setting_user_name_txt);
        assertEquals(UserSession.getInstance().getUserInfo().getUser().getUserName(), name.getText().toString());
        name.setText("新名字");
        UserPages.tap(edit.findViewById(R.id.setting_user_gender_txt));
        // The gender picker is the most recent dialog; clicking item 1 is expected to store "女" on
        // the server.
        ListView genders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        genders.performItemClick(null, 1, 1);
        commit(edit).performClick();
        TestServer.await(edit::isFinishing);
        JsonObject user = server.store().users.get(UserSession.getInstance().getUserId());
        assertEquals("新名字", user.get("userName").getAsString());
        assertEquals("女", user.get("sex").getAsString());
    }

    @Test
    public void feedbackWithoutContentIsNotSent() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity feedback = open(main, 5);
        ((TextView) feedback.findViewById(R.id.setting_feedback_contact)).setText("13800000001");
        // With the content left empty, the commit text is disabled.
        assertFalse(feedback.findViewById(R.id.nav_item_more_txt).isEnabled());
        int requests = server.requestCount("feedback/submit");
        commit(feedback).performClick();
        // Running the main looper lets any posted request go out before the count is compared, so
        // an unchanged count means nothing was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(requests, server.requestCount("feedback/submit"));
    }

    @Test
    public void theSeventhTapOnTheVersionUnlocksEngineerModeOnTheNoReleaseChannel() throws Exception {
        // The static channel field of ChannelUtil is set to "norelease" through reflection, and
        // set back to null at the end of the test.
        Field channel = ChannelUtil.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, "norelease");
        DebugSettings.setEngineerMode(false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity settings = open(main, 3);
        android.view.View version = settings.findViewById(R.id.setting_version_txt);
        android.view.View engineerItem = settings.findViewById(R.id.setting_engineermode_ly);
        // None of the first six taps shows the engineer row; the seventh tap below shows it and
        // turns on engineer mode in DebugSettings and the preference.
        for (int tap = 1; tap <= 6; tap++) {
            UserPages.tap(version);
            assertEquals(android.view.View.GONE, engineerItem.getVisibility());
        }
        UserPages.tap(version);
        assertEquals(android.view.View.VISIBLE, engineerItem.getVisibility());
        assertTrue(DebugSettings.isEngineerMode());
        assertTrue(PreferenceManager.getInstance().getBoolean("engineer_mode_switch", false));

        UserPages.tap(engineerItem);
        FragmentActivity engineer = started(settings);
        assertTrue(page(engineer) instanceof EngineerModeFragment);
        UserPages.tap(engineer.findViewById(R.id.switch_engineermode_debug));
        assertTrue(DebugSettings.isDebugMode());
        assertTrue(PreferenceManager.getInstance().getBoolean("debug_mode", false));
        channel.set(null, null);
    }

    @Test
    public void thePlayerModeChosenInTheSettingsIsTheDecoderThePlayerUses() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity settings = open(main, 3);
        UserPages.tap(settings.findViewById(R.id.setting_player_mode_ly));
        FragmentActivity playerMode = started(settings);
        android.widget.RadioGroup choices = (android.widget.RadioGroup) playerMode.findViewById(R.id.player_mode_group);
        ((android.widget.RadioButton) choices.getChildAt(2)).setChecked(true);
        assertEquals(1, com.kg.v1.common.ConfigStore.getInstance().getInt("play_setting_decode_type", -1));
    }
}
