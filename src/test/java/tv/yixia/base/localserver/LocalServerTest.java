/*
 * Runs the HTTP server nested in LocalServer on port 0, so each test gets a free port that get()
 * reads back. Each request is written by hand on a raw socket, and the test checks the raw answer
 * and the activity the app was asked to start. A /bb request with an encoded s parameter opens
 * that link as an activity of this app; other paths get an err body, and a line that is not a
 * request gets a 400.
 */
package tv.yixia.base.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import server.TestServer;

/**
 * LocalServer's server (the one the push proxy starts on 127.0.0.1:52511), here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
    /** App create fetches from the API host: the replacement server. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private Application app;
    private LocalServer.ActivityServer server;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, so a server left running on a fixed port
        // cannot clash.
        server = new LocalServer.ActivityServer(app, "127.0.0.1", 0);
        server.start(5000, true);
    }

    @After
    public void stop() {
        // Stopping after each test frees the port and the server's thread before the next test
        // starts its own.
        server.stop();
    }

    /**
     * The blank line ends the request head; the loop reads until the server closes the connection,
     * so head and body come back as one string, and asserts check the start for the status and the
     * end for the body.
     */
    private String get(String requestHead) throws Exception {
        try (Socket s = new Socket("127.0.0.1", server.getListeningPort())) {
            OutputStream out = s.getOutputStream();
            out.write((requestHead + "\r\n\r\n").getBytes("UTF-8"));
            out.flush();
            InputStream in = s.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            return body.toString("UTF-8");
        }
    }

    @Test
    public void bbOpensTheDeepLink() throws Exception {
        String link = "ykscheme://video/play?id=12&from=h5";
        // Uri.encode keeps the link's colon, slashes, question mark and ampersand inside the s
        // parameter; without it, from=h5 would become a parameter of its own.
        String answer = get("GET /bb?s=" + Uri.encode(link) + " HTTP/1.1\r\nHost: 127.0.0.1");
        assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK") && answer.endsWith("\r\n\r\nok"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(link), started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // only this app's own activities are opened
        assertEquals(app.getPackageName(), started.getPackage());

        // A trailing slash on the path is accepted too, and this request sends no Host header.
        assertTrue(get("GET /bb/?s=" + Uri.encode(link) + " HTTP/1.1").endsWith("ok"));
        assertEquals(Uri.parse(link), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void otherPathsAndBadRequestsOpenNothing() throws Exception {
        // The path must be /bb itself: /bbx, even with a valid s parameter, gets err.
        assertTrue(get("GET /bbx?s=a%3A%2F%2Fb HTTP/1.1").endsWith("\r\n\r\nerr"));
        assertTrue(get("GET /favicon.ico HTTP/1.1").endsWith("\r\n\r\nerr"));
        // A line with no method, path and version is refused with 400 before any path handling.
        assertTrue(get("NONSENSE").startsWith("HTTP/1.1 400 Bad Request"));
        // None of the three requests started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
