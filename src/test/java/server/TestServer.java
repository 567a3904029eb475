package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The replacement server for tests: started once, on the port of the API domain the build sets
 * for every test run (pom.xml, surefire), so that every client the app builds, whenever it is
 * built, talks to it.
 */
public final class TestServer {

    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized ReplacementServer get() throws Exception {
        if (server == null) {
            String domain = System.getProperty("api.domain", "");
            server = ReplacementServer.start(domain.isEmpty() ? 0 : java.net.URI.create(domain).getPort());
        }
        System.setProperty("api.domain", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(null, condition);
    }

    /**
     * Runs the main looper until the condition holds, its clock moved by the step each turn
     * (null: only what is due runs).
     */
    public static void await(Duration step, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (step == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            Thread.sleep(10);
        }
    }
}
