/*
 * Tests API clients against the shared test server. The first test fetches the recommend feed and
 * parses it. It then has the play URL expiry rewritten from server time. The second test checks
 * how ApiClientFactory.resolve maps hosts to the test server and that an engineer-mode domain
 * takes precedence. The third test logs in and makes a live wallet call with the session token.
 */
package video.perfection.com.commonbusiness.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.common.core.BusinessModule;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.kg.v1.common.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.ReplacementServer;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import server.TestServer;
import video.perfection.com.commonbusiness.model.DataMother;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.model.VideoDataWrapper;
import video.perfection.com.commonbusiness.model.VideoPlayurl;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.perfection.com.commonbusiness.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceManagerTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theFeedComesFromTheServerAndItsPlayUrlsExpireOnServerTime() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("pageType", "play");
        // The body is read as a raw string and then parsed with ApiClientFactory's Gson. The
        // anonymous TypeToken subclass keeps the generic type DataResponse<VideoDataWrapper> for
        // parsing.
        String body = ApiServiceManager.getInstance().getVideoService().getRecommendList(params).blockingFirst().string();
        DataResponse<VideoDataWrapper> page = ApiClientFactory.getGson().fromJson(body,
                new TypeToken<DataResponse<VideoDataWrapper>>() {
                }.getType());
        // Afterwards the first video's valid time must be server time plus 3600, within 2 to allow
        // for time passing between the two reads.
        DataMother.modifyPlayUrlTimeout(page.getData().getVideos());

        VideoPlayurl playurl = page.getData().getVideos().get(0).getVideo().getPlayurl();
        // The feed's play URL points at the test server's media path.
        assertEquals(server.url() + "media/v1.mp4", playurl.getUrl());
        assertTrue(Math.abs(playurl.getValidTime() - (BusinessModule.getServerTime() + 3600)) <= 2);
        assertEquals("", page.getData().getPageToken());
    }

    @Test
    public void everyApiHostFollowsTheDomainAndTheEngineerModeDomainWins() {
        // A live API URL keeps its "api/" path, and its scheme and host are replaced by the test
        // server's URL.
        assertEquals(server.url() + "api/", ApiClientFactory.resolve("https://live-api.example/api/"));
        String engineerDomain = "http://localhost:" + server.port();
        PreferenceManager.getInstance().putString("data_domain", engineerDomain);
        DebugSettings.init(RuntimeEnvironment.getApplication());
        assertEquals(engineerDomain + "/api/", ApiClientFactory.resolve("http://203.0.113.20:19080/api/"));
        // After switchEnvironment(false, ""), baseUrl resolves back to the test server's URL.
        ApiClientFactory.switchEnvironment(false, "");
        assertEquals(server.url(), ApiClientFactory.resolve(ApiClientFactory.baseUrl));
    }

    @Test
    public void theWalletClientOfTheLiveApiPutsTheSessionTokenInItsBody() {
        UserService users = ApiServiceManager.getInstance().getUserService();
        // The captcha is requested for the same number before logging in with the code "1234".
        users.getCaptcha("13800000001").blockingFirst();
        MineDataWrapper login = users.login("13800000001", "1234").compose(RxSchedulers.handleResult()).blockingFirst();
        // The live client takes the session token from UserSession, so it must be set before the
        // wallet call.
        UserSession.getInstance().setToken(login.getToken());
        Object data = ApiLiveClient.getInstance().getApiLiveInvestment().checkRewardPwd(new JsonObject()).blockingFirst().getData();
        // Gson parses untyped JSON objects into LinkedTreeMap with numbers as Double, hence 1.0
        // rather than 1.
        assertEquals(1.0, ((LinkedTreeMap) data).get("status"));
    }
}
