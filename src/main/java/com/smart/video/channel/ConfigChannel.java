/*
 * Answers cache-related string queries from the host by command number, reading flags from
 * FeatureFlags and ConfigStore; both Bundle-based channels return null.
 */
package com.smart.video.channel;

import android.content.Context;
import android.os.Bundle;

import com.kg.v1.common.ConfigStore;
import com.kg.v1.common.FeatureFlags;
import com.lanvevio.host.cache.CacheHostBridge;

public class ConfigChannel extends BaseChannel implements CacheHostBridge {

    /**
     * Same as the three-argument form called with 0 and null, and that form ignores both values.
     */
    @Override
    public String simpleGeneralChannel(int command) {
        return simpleGeneralChannel(command, 0, null);
    }

    /**
     * Command 1 reports FeatureFlags.enabled. Command 2 is "true" only when "kg_mp4_switch"
     * (default false) and "play_setting_pre_cache_mp4" (default true) are both set, and the second
     * key is read only if the first is true. Any other command returns null.
     */
    @Override
    public String simpleGeneralChannel(int command, int magic, String str) {
        String result = null;
        switch (command) {
            case 1:
                result = FeatureFlags.enabled ? "true" : "false";
                break;
            case 2:
                boolean lastCacheMp4 = ConfigStore.getInstance().getBoolean("kg_mp4_switch", false);
                if (lastCacheMp4) {
                    lastCacheMp4 = ConfigStore.getInstance().getBoolean("play_setting_pre_cache_mp4", true);
                }
                result = lastCacheMp4 ? "true" : "false";
                break;
        }
        return result;
    }

    @Override
    public Bundle generalChannel(int command, Bundle inoutBundle) {
        return null;
    }

    @Override
    public Bundle generalChannel(Context context, int command, Bundle inoutBundle) {
        return null;
    }
}
