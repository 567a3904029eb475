/*
 * Checks that LivePermissionChecker fetches its permission answer after each sign-in and holds it
 * for that user. The first user's answer comes back true. A second user starts at false and stays
 * false.
 */
package com.smart.video.config;

import static org.junit.Assert.assertFalse;

import com.smart.video.UserPages;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LivePermissionCheckerTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.get();
    }

    @Test
    public void theAnswerIsAskedForAndKeptForTheUserItWasGivenFor() throws Exception {
        UserPages.signIn("13800000002");
        assertFalse(LivePermissionChecker.getInstance().isPermitted());
        TestServer.await(() -> LivePermissionChecker.getInstance().isPermitted());

        UserPages.signIn("13800000003");
        assertFalse(LivePermissionChecker.getInstance().isPermitted());
        // The pause gives the second user's answer time to arrive, and the flag must still read
        // false, so the first user's true is not carried over.
        Thread.sleep(300);
        assertFalse(LivePermissionChecker.getInstance().isPermitted());
    }
}
