package tv.yixia.net.retry;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import tv.yixia.core.base.net.http.dns.HostEntry;
import yixia.lib.core.util.AppContext;

/**
 * The OkHttp clients of the network layer, one per HTTP method, each retrying through
 * RetryInterceptor.
 */
public class ClientProvider {

    private static final ClientProvider INSTANCE = new ClientProvider();

    private final Map<Integer, OkHttpClient> clients = new ConcurrentHashMap<>();

    public static ClientProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    /**
     * The address entries of the host: null, since every host is reached at its own name.
     */
    public List<HostEntry> getHosts(String host) {
        return null;
    }

    public synchronized OkHttpClient getClient(int httpMethod) {
        OkHttpClient client = clients.get(httpMethod);
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(true)).build();
            clients.put(httpMethod, client);
        }
        return client;
    }
}
