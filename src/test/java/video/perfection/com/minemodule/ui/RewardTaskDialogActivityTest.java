/*
 * Checks that the reward task popup is started from the mine tab only once. The test clears the
 * shown flag, opens the tab, and finds the started popup. Tapping the popup's button finishes it
 * and leaves the flag set, so opening the tab again starts nothing. Sign-in and the wait for the
 * reward settings happen before each test, because the popup follows those settings.
 */
package video.perfection.com.minemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.kg.v1.common.PreferenceManager;
import com.smart.video.MainActivity;
import com.smart.video.UserPages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;
import video.perfection.com.commonbusiness.promotion.RewardConfigManager;
import video.perfection.com.minemodule.R;

@RunWith(RobolectricTestRunner.class)
public class RewardTaskDialogActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Before
    public void signedIn() throws Exception {
        // Reset comes first so that the login starts from a logged-out state.
        UserPages.reset();
        UserPages.login("13800000001");
        // the reward settings the app fetched at its start say the popup is wanted
        UserPages.await(() -> RewardConfigManager.getInstance().getConfig() != null);
    }

    /**
     * Clicking the mine tab posts work to the main looper; idle runs it so anything the tab starts
     * is already recorded.
     */
    private static Activity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.smart.video.R.id.main_tab_mine).performClick();
        UserPages.idle();
        return main;
    }

    @Test
    public void theProfileShowsTheRewardTaskPopupOnce() throws Exception {
        // Cleared explicitly so that a flag left set by another test cannot hide the popup.
        PreferenceManager.getInstance().putBoolean("reward_task_dialog_has_shown", false);
        Activity main = openMineTab();
        RewardTaskDialogActivity popup = UserPages.started(main, RewardTaskDialogActivity.class);
        assertTrue(((TextView) popup.findViewById(R.id.reward_task_dialog_description)).getText().toString().contains("每日任务"));
        UserPages.tap(popup.findViewById(R.id.btn_reward_task));
        assertTrue(popup.isFinishing());

        Activity again = openMineTab();
        // null means the second MainActivity started no activity at all, the popup included.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(true, PreferenceManager.getInstance().getBoolean("reward_task_dialog_has_shown", false));
    }
}
