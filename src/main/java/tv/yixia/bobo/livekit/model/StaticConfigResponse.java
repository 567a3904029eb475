/*
 * Each setting sits in a ConfigItem whose value is a String, so the interval arrives as text that
 * callers must parse. Configs and either item may be null when the answer leaves them out.
 */
package tv.yixia.bobo.livekit.model;

import java.io.Serializable;

/**
 * Static live-room settings: the in-room notice and its repeat interval in seconds.
 */
public class StaticConfigResponse implements Serializable {
    private Configs configs;

    public Configs getConfigs() {
        return configs;
    }

    public static class Configs implements Serializable {
        private ConfigItem inroom_noti_interval;
        private ConfigItem inroom_noti;

        public ConfigItem getInroom_noti_interval() {
            return inroom_noti_interval;
        }

        public ConfigItem getInroom_noti() {
            return inroom_noti;
        }
    }

    /**
     * Wraps one setting's text value.
     */
    public static class ConfigItem implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
