/*
 * Builds the Retrofit service proxies for ApiLive, ApiLiveInvestment and ApiUpload. Every service
 * gets a fresh OkHttpClient with 20-second connect and read timeouts, retry on connection failure,
 * redirects followed and a user-agent interceptor. Interceptors and TLS settings are then added
 * according to the exact interface class, and the client is wrapped in Retrofit with a Gson
 * converter and an RxJava2 call adapter. Each build call makes a new client, and ApiLiveClient
 * calls each builder once.
 */
package tv.yixia.bobo.livekit.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.TlsVersion;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.yixia.image.ErrorWrapInterceptor;
import tv.yixia.net.retry.RetryInterceptor;
import tv.yixia.net.retry.UserAgentInterceptor;
import tv.yixia.bobo.livekit.util.GsonHelper;

import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.net2.JsonSignInterceptor;
import video.perfection.com.commonbusiness.net2.NoEncryptInterceptor;
import video.perfection.com.commonbusiness.net2.RequestLogInterceptor;
import video.perfection.com.commonbusiness.settings.DebugSettings;

public class ApiLiveCreator {
    private static final String BASE_URL_FOR_LIVE_DEBUG = "http://203.0.113.10:80/api/";
    private static final String BASE_URL_FOR_LIVE_INVESTMENT_DEBUG = "http://203.0.113.20:19080/api/";
    private static final String BASE_URL_FOR_LIVE_INVESTMENT_RELEASE = "https://service-api.example/api/";
    private static final String BASE_URL_FOR_LIVE_RELEASE = "https://live-api.example/api/";
    private static final String TAG = "ApiLiveCreator";
    /**
     * The debug flag is read once, at class load. Changing debug mode later does not change these
     * values or any service already built. The API domain, when set, replaces their hosts.
     */
    private static String BASE_URL_FOR_LIVE = DebugSettings.isDebugMode() ?
            "http://203.0.113.10:80/api/" : "https://live-api.example/api/";
    private static String BASE_URL_FOR_LIVE_INVESTMENT = DebugSettings.isDebugMode() ?
            "http://203.0.113.20:19080/api/" : "https://service-api.example/api/";

    public static ApiLive buildApiService() {
        return buildApiService(BASE_URL_FOR_LIVE, ApiLive.class);
    }

    public static ApiLiveInvestment buildApiInvestmentService() {
        return buildApiService(BASE_URL_FOR_LIVE_INVESTMENT, ApiLiveInvestment.class);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one for baseUrl fails with the first
     * exception before the class is checked.
     */
    public static <T> T buildApiService(@NonNull String baseUrl, @NonNull Class<T> serviceClass) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseURL must be not null");
        } else if (serviceClass == null) {
            throw new IllegalArgumentException("class must be not null");
        } else {
            // Only the connect and read timeouts are set, and the write timeout keeps OkHttp's
            // default.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true).followRedirects(true).connectTimeout(20L, TimeUnit.SECONDS).followSslRedirects(true).readTimeout(20L, TimeUnit.SECONDS);
            // OkHttp runs application interceptors in the order they are added. The user agent is
            // therefore set first, and the last logging interceptor sees the request after every
            // earlier rewrite.
            builder.addInterceptor(new UserAgentInterceptor());
            // Runs when either setting is on, for every service type, before any per-service
            // interceptor.
            if (DebugSettings.isEngineerMode() || DebugSettings.isNotNetEncryption()) {
                builder.addInterceptor(new NoEncryptInterceptor());
            }
            // The match is on the exact class, so any other interface gets only the common
            // interceptors above.
            if (serviceClass.equals(ApiLive.class)) {
                builder.addInterceptor(new JsonSignInterceptor());
                builder.addInterceptor(new ErrorWrapInterceptor());
                // The investment and upload services use RetryInterceptor(false), while this
                // service uses RetryInterceptor(true).
                builder.addInterceptor(new RetryInterceptor(true));
                builder.addInterceptor(new RequestLogInterceptor());
                // full request and response bodies are only logged in debug builds
                if (DebugSettings.isDebugMode()) {
                    builder.addInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY));
                }
                try {
                    okhttp3.ConnectionSpec connectionSpec = new okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS).tlsVersions(
                            TlsVersion.TLS_1_1,
                            TlsVersion.TLS_1_2
                    ).build();
                    List<okhttp3.ConnectionSpec> specs = new ArrayList<>();
                    specs.add(connectionSpec);
                    specs.add(okhttp3.ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(okhttp3.ConnectionSpec.CLEARTEXT);
                    builder.connectionSpecs(specs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceClass.equals(ApiLiveInvestment.class)) {
                // This service uses the token interceptor instead of JSON signing and error
                // wrapping, so every request it sends may get its body rewritten.
                builder.addInterceptor(new BasicTokenParamsInterceptor());
                builder.addInterceptor(new RetryInterceptor(false));
                if (DebugSettings.isDebugMode()) {
                    builder.addInterceptor(new okhttp3.logging.HttpLoggingInterceptor().setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY));
                }
                try {
                    okhttp3.ConnectionSpec connectionSpec = new okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS).tlsVersions(
                            TlsVersion.TLS_1_1,
                            TlsVersion.TLS_1_2
                    ).build();
                    List<okhttp3.ConnectionSpec> specs = new ArrayList<>();
                    specs.add(connectionSpec);
                    specs.add(okhttp3.ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(okhttp3.ConnectionSpec.CLEARTEXT);
                    builder.connectionSpecs(specs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceClass.equals(ApiUpload.class)) {
                // Uploads get no body logging, even in debug mode.
                builder.addInterceptor(new RetryInterceptor(false));
            }

            // Retrofit rejects a base URL whose path does not end in "/", so the value returned by
            // ApiClientFactory.resolve must keep the trailing slash that both constants have.
            return new Retrofit.Builder().baseUrl(ApiClientFactory.resolve(baseUrl)).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(GsonHelper.buildGson())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(builder.build()).build().create(serviceClass);
        }
    }

    public static ApiUpload buildApiUploadService() {
        return buildApiService(BASE_URL_FOR_LIVE_INVESTMENT, ApiUpload.class);
    }
}
