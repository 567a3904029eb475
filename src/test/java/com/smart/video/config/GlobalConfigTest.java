/*
 * Checks what the app stores from the replacement server's configuration answers. After app
 * create, it checks the test group, the config switches, the H5 page URLs and a player pref. It
 * also checks the fallback to the asset's pages when the API domain answers nothing, and the
 * decode-type fetch. The server is taken once per class and shared by the tests. Stored values
 * carry over between tests, so each test waits for or resets the state it depends on.
 */
package com.smart.video.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.PreferenceManager;
import com.smart.video.MainActivity;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import server.TestServer;
import video.core.util.PlayerPrefs;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    /**
     * Shared by all tests of the class; set once in server().
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void appCreateStoresWhatTheServerConfigures() throws Exception {
        // App create fetches in the background, so the test polls until the group and the invest
        // URL have arrived before asserting.
        TestServer.await(() -> "group_b".equals(PreferenceManager.getInstance().getString("LanmeZaAbTestkey", ""))
                && !MinenUrlConfigBean.getInstance().getMININ_InvestIndex_URL().isEmpty());
        assertEquals(1, ConfigStore.getInstance().getInt("kg_mp4_switch_type", 0));
        assertEquals("绑定手机号，找到更多好友", ConfigStore.getInstance().getString("user_account_bind_phone_tip", ""));
        // The page URL is built from the server's own base URL.
        assertEquals(server.url() + "h5/invest", MinenUrlConfigBean.getInstance().getMININ_InvestIndex_URL());
        // The player pref is waited for separately; it may land after the other values.
        TestServer.await(() -> PlayerPrefs.getInstance().getInt("looper_duration_limit", 0) == 20);
    }

    @Test
    public void withTheServerDownTheStaticPagesComeFromTheAsset() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a port that was free a moment ago and is
        // no longer listened on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // the server's pages first, so the asset's wallet page below can only come from the fallback
        TestServer.await(() -> (server.url() + "h5/wallet").equals(MinenUrlConfigBean.getInstance().getMININ_wallet_URL()));
        // the engineer mode's API domain: a port of this machine that nothing answers on
        ApiClientFactory.switchEnvironment(false, "http://127.0.0.1:" + closedPort + "/");
        try {
            GlobalConfig.getInstance().requestConfig();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the pages are kept from test to test, so the app create's own fetch may still land
            // over the fallback; a fetch made after it falls back again
            TestServer.await(() -> {
                // The check passes only once the wallet URL equals the asset's value; otherwise a
                // new fetch is requested and the poll goes on.
                boolean fromAsset = "https://static.example/h5/wallet".equals(MinenUrlConfigBean.getInstance().getMININ_wallet_URL());
                if (!fromAsset) {
                    GlobalConfig.getInstance().requestConfig();
                }
                return fromAsset;
            });
            assertTrue(main.findViewById(com.smart.video.R.id.main_tab_home).isSelected());
        } finally {
            // Switched back in finally, so a failure here does not leave later tests on the closed
            // port.
            ApiClientFactory.switchEnvironment(false, "");
        }
    }

    @Test
    public void theServersDecoderTypeIsKeptUnlessTheUserChoseOne() throws Exception {
        // Resetting clears the stored state, so fetchIfNeeded really fetches.
        DecodeTypeConfig.getInstance().reset();
        DecodeTypeConfig.getInstance().fetchIfNeeded();
        // The server's answer sets the mp4 decode type to 2.
        TestServer.await(() -> PreferenceManager.getInstance().getInt("mediaDecodeTypeForMp4", 0) == 2);

        int asked = server.requestCount("config/decodeType");
        DecodeTypeConfig.getInstance().reset();
        // A stored user choice under "play_setting_decode_type" must make fetchIfNeeded skip the
        // request.
        ConfigStore.getInstance().putInt("play_setting_decode_type", 1);
        DecodeTypeConfig.getInstance().fetchIfNeeded();
        // A real wait of 200 ms gives a request, had one been sent, time to reach the server
        // before the count is compared.
        Thread.sleep(200);
        assertEquals(asked, server.requestCount("config/decodeType"));
    }
}
