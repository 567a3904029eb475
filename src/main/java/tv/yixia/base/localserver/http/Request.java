package tv.yixia.base.localserver.http;

import java.net.InetAddress;
import java.util.Map;

/**
 * One parsed HTTP request: method, decoded path, the raw query string and the headers (names in
 * lower case).
 */
public class Request {
    private final String method;
    private final String path;
    private final String params;
    private final Map<String, String> headers;
    private final InetAddress remoteAddress;

    public Request(String method, String path, String params, Map<String, String> headers,
                   InetAddress remoteAddress) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.remoteAddress = remoteAddress;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    /**
     * The query string as sent (still URL-encoded); empty when the request has none.
     */
    public String getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InetAddress getRemoteAddress() {
        return remoteAddress;
    }
}
