/*
 * Builds request objects for a URL and cancels HTTP calls by tag. To cancel, it turns a tag and an
 * HTTP method into a RetryConfig and fetches the OkHttpClient that ClientProvider holds for that
 * method. It then cancels each queued or running call on that client whose request tag equals the
 * config.
 */
package tv.yixia.convert;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import tv.yixia.net.retry.ClientProvider;
import tv.yixia.net.retry.RetryConfig;
import tv.yixia.lib.common.convert.request.BeanRequest;
import tv.yixia.lib.common.convert.request.TypedRequest;

public final class RequestUtils {
    public static <T> BeanRequest<T> createRequest(String url) {
        return new BeanRequest<>(url);
    }

    public static <T> TypedRequest<T> createTypedRequest(String url) {
        return new TypedRequest<>(url);
    }

    /**
     * A null or empty tag returns at once, so nothing is cancelled for an empty key.
     */
    public static void cancelRequests(String tag, int httpMethod) {
        if (!TextUtils.isEmpty(tag)) {
            cancelByTag(tag, httpMethod);
        }
    }

    private static void cancelByTag(String tag, int httpMethod) {
        RetryConfig config = new RetryConfig.Builder().type(httpMethod).key(tag).build();
        OkHttpClient client = ClientProvider.getInstance().getClient(httpMethod);
        cancelMatchingCalls(client, config);
    }

    /**
     * Matching depends on RetryConfig.equals, so a call is cancelled only if its request tag
     * equals this freshly built config. A null client or config returns without cancelling
     * anything.
     */
    private static void cancelMatchingCalls(OkHttpClient client, RetryConfig retryConfig) {
        if (client == null || retryConfig == null) {
            return;
        }

        // Both collections from client.dispatcher() are scanned, and every matching call in either is
        // cancelled.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (retryConfig.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (retryConfig.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
