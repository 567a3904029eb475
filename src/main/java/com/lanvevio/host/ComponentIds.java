/*
 * Defines constant string ids; the live and wallet proxies pass these ids to the module manager to
 * look up a registered provider, and the manager's register method takes them as keys.
 */
package com.lanvevio.host;

public interface ComponentIds {

    String MINE = "component.bobo.mine";

    String LIVE = "component.bobo.live";

    String DOWNLOAD = "component.bobo.download";

    String YIXIA_PUBLISH_PUBLISH = "component.bobo.yixia.publish.publish";

    String WALLET = "component.bobo.wallet";

    String PLUGIN_LOAD = "component.bobo.plugin.load";

    String PRE_CACHE = "component.bobo.preCache";

}
