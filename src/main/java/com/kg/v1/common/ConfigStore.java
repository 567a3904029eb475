package com.kg.v1.common;

/**
 * Server-given configuration values, kept apart from the user's preferences.
 */
public class ConfigStore extends PreferenceManager {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
        super("kg_config");
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
