/*
 * Checks the crash handler's per-day counter. The counter is stored in preferences under
 * "kg_crash_count" as a date, an underscore and a count. The test keeps the default handler set
 * before each test and restores it afterwards. In between, a recording handler collects the
 * crashes that are passed on, and the test calls uncaughtException directly with seeded counter
 * values.
 */
package com.smart.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kg.v1.common.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yixia.lib.core.util.Logger;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Same pattern as the counter's date part, so expected values such as today + "_1" can be
     * built from it.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private final List<Throwable> passedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler installed;

    @Before
    public void keepHandler() {
        installed = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** The handler app create installed is the default again, so later crashes reach no list here. */
    @After
    public void tearDown() {
        Logger.setDebug(false);
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    @Test
    public void crashesAreCountedPerDayUpToTheCap() {
        // The application's create has installed the crash handler as the default before the test
        // body runs.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // in debug builds the crash goes on to the handler that was there before
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        CrashHandler handler = CrashHandler.getInstance();
        // init runs after the recording handler became the default, so the recording handler is
        // the one crashes go on to.
        handler.init(RuntimeEnvironment.getApplication(), "com.bit.yk");
        Logger.setDebug(true);

        // A counter dated another day: the next crash restarts the count at 1 for today.
        PreferenceManager.getInstance().putString("kg_crash_count", "2000-01-01_50");
        RuntimeException crash = new RuntimeException("boom");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(today + "_1", PreferenceManager.getInstance().getString("kg_crash_count", null));
        assertSame(crash, passedOn.get(0));

        // At 50 today the crash is still counted, giving 51; the one after that is over the cap.
        PreferenceManager.getInstance().putString("kg_crash_count", today + "_50");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(today + "_51", PreferenceManager.getInstance().getString("kg_crash_count", null));

        // over 50 a day, no more are reported or counted
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(today + "_51", PreferenceManager.getInstance().getString("kg_crash_count", null));
        // All three crashes were passed on, the uncounted third included.
        assertEquals(3, passedOn.size());
    }
}
