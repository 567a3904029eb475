package tv.yixia.core.base.net.http.dns;

import android.net.Uri;

import java.net.InetAddress;

import tv.yixia.net.retry.ClientProvider;

/**
 * Host names of requests: whether a host has its own entry list, and the name behind an address.
 */
public final class HostUtils {

    private HostUtils() {
    }

    public static boolean isRegistered(String host) {
        return ClientProvider.getInstance().getHosts(host) != null;
    }

    /**
     * The host name of the url; an address is looked up (this may block).
     */
    public static String resolveHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        try {
            return InetAddress.getByName(host).getHostName();
        } catch (Exception e) {
            return host;
        }
    }
}
