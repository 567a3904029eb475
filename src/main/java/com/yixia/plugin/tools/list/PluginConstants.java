/*
 * Shared limits: a timeout in seconds and a maximum retry count.
 */
package com.yixia.plugin.tools.list;

/**
 * PluginConstants constants
 */
public interface PluginConstants {

    int TIMEOUT_SECONDS = 60;
    int MAX_RETRY = 6;
}
