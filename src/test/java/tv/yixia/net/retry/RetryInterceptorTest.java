/*
 * Tests RetryInterceptor on OkHttp clients against the shared test server. Each test first calls
 * hosts, which re-initialises the ClientProvider singleton with an HttpConfig listing the
 * addresses of "api.test". deadPort supplies addresses that refuse connections, so the tests can
 * check failover, giving up, and how hosts are marked. The remaining tests check that a non-503
 * error is not retried and that the report flag turns on a JSON check of the body.
 */
package tv.yixia.net.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ReplacementServer;
import server.TestServer;
import tv.yixia.http.HttpConfig;
import tv.yixia.http.host.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {

    /**
     * One server instance is shared by every test. Its request counts therefore accumulate, and
     * tests compare before and after.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void aRefusedHostFailsOverToTheNextAndIsMarkedFailed() throws Exception {
        // The first address refuses, and the second is the test server. replaceAll strips the
        // server URL's trailing slash so both addresses have the same form.
        hosts("http://127.0.0.1:" + deadPort(), server.url().replaceAll("/$", ""));
        // The request names "api.test", the default host. It still reaches the test server, so the
        // interceptor has tried the listed addresses in place of that host.
        Response response = call(true, "http://api.test/user/captcha?phone=1");
        assertEquals(200, response.code());
        assertTrue(response.body().string().contains("\"code\":0"));
        List<tv.yixia.core.base.net.http.dns.HostEntry> entries = ClientProvider.getInstance().getHosts("api.test");
        // The entries come back in address order: the refused first host is marked unavailable and
        // the serving second host stays available.
        assertFalse(entries.get(0).isAvailable());
        assertTrue(entries.get(1).isAvailable());
    }

    @Test
    public void givesUpWhenEveryHostIsRefused() throws Exception {
        hosts("http://127.0.0.1:" + deadPort(), "http://127.0.0.1:" + deadPort());
        try {
            call(true, "http://api.test/user/captcha");
            fail("answered");
        } catch (ConnectException expected) {
            // The last host tried is marked unavailable as well.
            assertFalse(ClientProvider.getInstance().getHosts("api.test").get(1).isAvailable());
        }
    }

    @Test
    public void aServerErrorOtherThan503IsNotRetried() throws Exception {
        // With no addresses, getBackupHosts returns null, so the request goes straight to the test
        // server's URL.
        hosts();
        // The count is read first because earlier tests may already have hit this path on the
        // shared server.
        int before = server.requestCount("no/such/endpoint");
        try {
            call(true, server.url() + "no/such/endpoint");
            fail("answered");
        } catch (ServerErrorException expected) {
            // Exactly one more request means the error was not retried, even though getRetryCount
            // allows 3.
            assertEquals(before + 1, server.requestCount("no/such/endpoint"));
        }
    }

    @Test
    public void aBodyThatIsNotJsonFailsOnlyWhenReportingChecksIt() throws Exception {
        hosts();
        // With report false, an mp4 body comes back as a plain 200 response.
        assertEquals(200, call(false, server.url() + "media/v1.mp4").code());
        try {
            // With report true, the same body is checked as JSON and fails with an IOException
            // whose message is "JsonFormatException".
            call(true, server.url() + "media/v1.mp4");
            fail("answered");
        } catch (IOException expected) {
            assertEquals("JsonFormatException", expected.getMessage());
        }
    }

    private static Response call(boolean report, String url) throws IOException {
        // Each call builds a fresh client whose only added interceptor is a RetryInterceptor with
        // the given report flag.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(report)).build();
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    private static int deadPort() throws IOException {
        // Binding port 0 lets the system pick a free port. try-with-resources closes the socket on
        // return, so nothing listens there and a connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The addresses of the host "api.test", as the app's network config would list them. */
    private static void hosts(final String... addresses) {
        // The provider's config comes from this anonymous HttpConfig, replaced on each call. Retry
        // is enabled for every host and no URL is ignored.
        ClientProvider.getInstance().init(new HttpConfig() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public boolean isRetryEnabled(String hostUrl) {
                return true;
            }

            @Override
            public int getRetryCount() {
                return 3;
            }

            @Override
            public boolean isIgnoredUrl(String url) {
                return false;
            }

            @Override
            public OkHttpClient getHttpClient(int code) {
                return new OkHttpClient();
            }

            @Override
            public List<ServerHost> getBackupHosts(String host) {
                // Any host other than "api.test", or an empty address list, gets no backup hosts.
                if (!"api.test".equals(host) || addresses.length == 0) {
                    return null;
                }
                // Hosts keep the order of the arguments, which is the order getHosts returns them
                // in.
                ServerHost[] list = new ServerHost[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    list[i] = new ServerHost(addresses[i]);
                }
                return Arrays.asList(list);
            }

            @Override
            public String getDefaultHost() {
                return "api.test";
            }
        });
    }
}
