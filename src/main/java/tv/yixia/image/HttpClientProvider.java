package tv.yixia.image;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client images are fetched with; any failure of a fetch reaches Glide as an
 * IOException (ErrorWrapInterceptor).
 */
final class HttpClientProvider {

    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    static synchronized OkHttpClient get() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new ErrorWrapInterceptor())
                    .build();
        }
        return client;
    }
}
