/*
 * Stores a delivery config whose play array is [2,4] and counts onPositionReached calls over five
 * onProgress ticks, then over two more after onStart.
 */
package com.kg.v1.monitor;

import static org.junit.Assert.assertEquals;

import com.kg.v1.common.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliverPositionConfigTest {

    /**
     * Counts listener calls across the whole test, including those after onStart.
     */
    private int reached;

    @Test
    public void configuredPositionsAreReportedOnceEachAndTheStoredArrayStaysReadable() {
        PreferenceManager.getInstance().putString("KgDeliverPostionArray", "{\"play\":[2,4]}");
        DeliverPositionConfig config = new DeliverPositionConfig(new DeliverPositionConfig.DeliverPositionListener() {
            @Override
            public void onDeliverChanged(boolean deliver) {
            }

            @Override
            public void onPositionReached() {
                reached++;
            }
        });
        // Index 0 stays unused so each slot matches its tick number.
        int[] atTick = new int[6];
        for (int tick = 1; tick <= 5; tick++) {
            config.onProgress();
            atTick[tick] = reached;
        }
        // Calls arrive at ticks 2 and 4 only; ticks 3 and 5 add none.
        assertEquals(0, atTick[1]);
        assertEquals(1, atTick[2]);
        assertEquals(1, atTick[3]);
        assertEquals(2, atTick[4]);
        assertEquals(2, atTick[5]);
        // The config is stored back as the bare array; a new video starts counting again.
        assertEquals("[2,4]", PreferenceManager.getInstance().getString("KgDeliverPostionArray", null));
        // After onStart the second tick reaches position 2 again, bringing the total from 2 to 3.
        config.onStart();
        config.onProgress();
        config.onProgress();
        assertEquals(3, reached);
    }
}
