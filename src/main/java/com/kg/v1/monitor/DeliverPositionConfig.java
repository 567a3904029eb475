package com.kg.v1.monitor;

import com.kg.v1.common.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliverPositionConfig {

    /**
     * Static, so it is loaded once per process and shared by all instances.
     */
    private static int[] positions;
    private int index = 0;
    private DeliverPositionListener listener;

    public DeliverPositionConfig(DeliverPositionListener listener) {
        this.listener = listener;
        loadPositions();
    }

    public void onStart() {
    }

    public void resetIndex() {
        index = 0;
    }

    /**
     * Leaves positions null when the preference is absent, has no "play" array or fails to parse,
     * and errors are dropped. A later call retries only while positions is null.
     */
    public static void loadPositions() {
        if (positions == null) {
            String json = PreferenceManager.getInstance().getString("KgDeliverPostionArray", null);
            if (json != null) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONArray array = obj.optJSONArray("play");
                    if (array != null) {
                        // Overwrites the stored value with just the "play" array text.
                        PreferenceManager.getInstance().putString("KgDeliverPostionArray", array.toString());
                        int len = array.length();
                        positions = new int[len];
                        for (int i = 0; i < len; i++) {
                            positions[i] = array.getInt(i);
                        }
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
