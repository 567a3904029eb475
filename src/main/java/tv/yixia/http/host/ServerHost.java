package tv.yixia.http.host;

/**
 * One address a host name can be served from ("https://api.example" or "http://10.0.0.1").
 */
public class ServerHost {

    private final String url;

    public ServerHost(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
