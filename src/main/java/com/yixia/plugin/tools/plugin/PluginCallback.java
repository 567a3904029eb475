/*
 * Callback carrying a boolean result plus a separate completion signal.
 */
package com.yixia.plugin.tools.plugin;

public interface PluginCallback {

    void onResult(boolean result);

    void onComplete();
}
