/*
 * Counts playback ticks and tells a listener each time the count reaches the next threshold in a
 * list read from preferences. The thresholds live in a static array shared by every instance. The
 * index and ticks fields belong to one instance, and onStart or resetIndex must zero them before
 * each play.
 */
package com.kg.v1.monitor;

import com.kg.v1.common.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliverPositionConfig {

    private static int[] positions;
    private int index = 0;
    private int ticks = 0;
    private DeliverPositionListener listener;

    public DeliverPositionConfig(DeliverPositionListener listener) {
        this.listener = listener;
        loadPositions();
    }

    public void onStart() {
        resetIndex();
    }

    public void resetIndex() {
        index = 0;
        ticks = 0;
    }

    /**
     * One progress tick (a second of playback). Each configured position, in ticks, is reported
     * once when playback reaches it.
     */
    public void onProgress() {
        ticks++;
        // At most one threshold is passed per tick: with positions [3, 3], tick 3 reports the
        // first and tick 4 reports the second.
        if (positions != null && index < positions.length && ticks >= positions[index]) {
            index++;
            if (listener != null) {
                listener.onPositionReached();
            }
        }
    }

    public static void loadPositions() {
        // Parses only until an array has been stored in positions. A parse error leaves positions
        // null, so onProgress only counts and the next call tries again. The bare array is written
        // back before its ints are read.
        if (positions == null) {
            String json = PreferenceManager.getInstance().getString("KgDeliverPostionArray", null);
            if (json != null) {
                try {
                    // The config's {"play": [...]} is stored back as the bare array, so both are read.
                    JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray("play");
                    if (array != null) {
                        PreferenceManager.getInstance().putString("KgDeliverPostionArray", array.toString());
                        int len = array.length();
                        int[] parsed = new int[len];
                        for (int i = 0; i < len; i++) {
                            parsed[i] = array.getInt(i);
                        }
                        positions = parsed;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public interface DeliverPositionListener {
        void onDeliverChanged(boolean deliver);
        void onPositionReached();
    }
}
