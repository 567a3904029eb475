/*
 * Reads a stored boolean preference flag, which defaults to false when it has never been set.
 */
package com.yixia.plugin.tools.shoot;

import com.kg.v1.common.PreferenceManager;

public class EventPostSwitch {
    public static boolean isEventPostEnabled() {
        return PreferenceManager.getInstance().getBoolean("event_post_switch",false);
    }
}
