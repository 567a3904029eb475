/*
 * Holds the fixed API, log and config host names and, for each one, an ordered list of ServerHost
 * addresses used as backups. The singleton's constructor fills the shared static map from
 * semicolon-separated strings through addHosts, and getServers looks a list up by host name. The
 * map is static and synchronized, so every caller sees the same lists.
 */
package video.perfection.com.commonbusiness.net2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.http.host.ServerHost;

public class HostConfig {
    private static final String API_HOST = "api.videohost.example";
    private static final String LOG_HOST = "log.videohost.example";
    private static final String CFG_HOST = "cfg.configsite.example";

    private static final String SEPARATOR = ";";

    /**
     * Keyed by the name returned from getApiHost, getLogHost or getCfgHost; each value keeps the
     * servers in the order they are written.
     */
    private static Map<String, List<ServerHost>> hostMap = Collections.synchronizedMap(new HashMap<String, List<ServerHost>>());

    public static String getApiHost() {
        return API_HOST;
    }
    public static String getLogHost() {
        return LOG_HOST;
    }
    public static String getCfgHost() {
        return CFG_HOST;
    }

    private HostConfig() {
        loadDefaultHosts();
    }

    public void loadDefaultHosts() {
        // Three entries for the API host, kept in this order: HTTPS, then HTTP, then a bare
        // address.
        addHosts(getApiHost(), "https://api.videohost.example" + SEPARATOR + "http://api.videohost.example" + SEPARATOR + "http://203.0.113.10");
        addHosts(getLogHost(), "http://log.videohost.example");
        addHosts(getCfgHost(), "https://cfg.configsite.example" + SEPARATOR + "http://cfg.configsite.example" + SEPARATOR + "http://203.0.113.20");
    }

    /**
     * Holder idiom: the instance, and with it the default host lists, is created on the first
     * call.
     */
    public static HostConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public List<ServerHost> getServers(String host) {
        // Returns null for an empty name or for any name other than the three hosts loaded above.
        return !TextUtils.isEmpty(host) ? hostMap.get(host) : null;
    }

    private static class SingletonHolder {
        static HostConfig INSTANCE = new HostConfig();
    }

    /**
     * Empty segments from the split are skipped, so a;;b yields two hosts; if nothing remains, any
     * earlier list for the key stays in place.
     */
    private void addHosts(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            String[] hosts = value.split(SEPARATOR);
            List<ServerHost> serverHosts = new ArrayList<>();
            for (int i = 0; i < hosts.length; i++) {
                if (!TextUtils.isEmpty(hosts[i])) {
                    serverHosts.add(new ServerHost(hosts[i]));
                }
            }
            if (!serverHosts.isEmpty()) {
                // put replaces any earlier list for the key, so calling loadDefaultHosts again
                // rebuilds the lists instead of appending to them.
                hostMap.put(key, serverHosts);
            }
        }
    }
}
