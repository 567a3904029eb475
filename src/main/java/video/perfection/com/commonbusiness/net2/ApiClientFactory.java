package video.perfection.com.commonbusiness.net2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;

/**
 * The API environment: the compiled-in base URL, the Gson the API answers are read with, and the
 * API domain that replaces the host of every API address when it is set.
 * <p>
 * The domain is the engineer mode's "data_domain" (applied through {@link #switchEnvironment});
 * when that is empty, the system property {@value #DOMAIN_PROPERTY} is used, so a run or a test can
 * point every API host at another server before the app starts.
 */
public final class ApiClientFactory {

    public static final String DOMAIN_PROPERTY = "api.domain";

    public static String baseUrl = "https://" + HostConfig.getApiHost() + "/";

    public static String shareInviteUrl = baseUrl + "share/invite?userId={userId}&udid={udid}";

    private static final Gson GSON = new GsonBuilder().create();

    private static volatile String dataDomain;

    private ApiClientFactory() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Applies the engineer mode's environment: the API domain (empty for the compiled-in hosts),
     * whatever the test switch. The clients built for the previous domain are dropped.
     */
    public static void switchEnvironment(boolean test, String domain) {
        dataDomain = domain;
        ApiServiceManager.getInstance().reset();
    }

    /**
     * The API domain in force ("http://host:port"), or "" when the compiled-in hosts are used.
     */
    public static String getDomain() {
        String domain = dataDomain;
        if (TextUtils.isEmpty(domain)) {
            domain = System.getProperty(DOMAIN_PROPERTY, "");
        }
        return domain == null ? "" : domain.trim();
    }

    /**
     * The url with its scheme, host and port replaced by those of the API domain, when one is set;
     * the url as it is otherwise.
     */
    public static String resolve(String url) {
        String domain = getDomain();
        HttpUrl target = TextUtils.isEmpty(domain) ? null : HttpUrl.parse(domain);
        HttpUrl source = HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
