/*
 * Checks that app start fetches reward and share configs from the test server. It waits until
 * RewardConfigManager holds a config and "red_pack_show_config" reads 2. It then checks that
 * config/reward was requested and that the reward switch shows the task window.
 */
package video.perfection.com.commonbusiness.promotion;

import static org.junit.Assert.assertTrue;

import com.kg.v1.common.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void appCreateStoresTheRewardAndShareConfigsTheServerSent() throws Exception {
        // A default of -1 tells a stored value apart from an absent one, so the wait ends only
        // once 2 has been written.
        TestServer.await(() -> RewardConfigManager.getInstance().getConfig() != null
                && PreferenceManager.getInstance().getInt("red_pack_show_config", -1) == 2);
        assertTrue(server.requestCount("config/reward") > 0);
        assertTrue(RewardConfigManager.getInstance().getConfig().getRewardSwitchConfig().isShowRewardTaskWindow());
    }
}
