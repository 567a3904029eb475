package tv.yixia.net.retry;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import tv.yixia.core.base.net.http.dns.HostEntry;
import tv.yixia.http.HttpConfig;
import tv.yixia.http.host.ServerHost;
import yixia.lib.core.util.AppContext;

/**
 * The OkHttp clients of the network layer, one per HTTP method, and the addresses each host can
 * be served from, as the app's {@link HttpConfig} (set at app create) gives them.
 */
public class ClientProvider {

    private static final ClientProvider INSTANCE = new ClientProvider();

    private final Map<Integer, OkHttpClient> clients = new ConcurrentHashMap<>();
    private final Map<String, List<HostEntry>> hosts = new ConcurrentHashMap<>();
    private volatile HttpConfig config;

    public static ClientProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the app's network config; the host entries of the previous one are dropped.
     */
    public void init(HttpConfig config) {
        this.config = config;
        hosts.clear();
    }

    public Context getContext() {
        return config != null ? config.getContext() : AppContext.getContext();
    }

    /**
     * The address entries of the host, first the highest priority, kept so a failed entry stays
     * marked; null when the host has no backup addresses.
     */
    public List<HostEntry> getHosts(String host) {
        if (config == null || host == null) {
            return null;
        }
        List<HostEntry> entries = hosts.get(host);
        if (entries == null) {
            synchronized (hosts) {
                entries = hosts.get(host);
                if (entries != null) {
                    return entries;
                }
                List<ServerHost> servers = config.getBackupHosts(host);
                if (servers == null || servers.isEmpty()) {
                    return null;
                }
                entries = new ArrayList<>();
                for (int i = 0; i < servers.size(); i++) {
                    entries.add(new HostEntry(servers.get(i).getUrl(), servers.size() - i));
                }
                hosts.put(host, entries);
            }
        }
        return entries;
    }

    public synchronized OkHttpClient getClient(int httpMethod) {
        if (config != null) {
            return config.getHttpClient(httpMethod);
        }
        OkHttpClient client = clients.get(httpMethod);
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(true)).build();
            clients.put(httpMethod, client);
        }
        return client;
    }
}
