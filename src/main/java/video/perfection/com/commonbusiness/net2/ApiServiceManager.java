package video.perfection.com.commonbusiness.net2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.yixia.net.retry.RetryInterceptor;
import tv.yixia.net.retry.UserAgentInterceptor;
import video.perfection.com.commonbusiness.settings.DebugSettings;

/**
 * The app's API services, built on the API base URL ({@link ApiClientFactory}). Requests run on the
 * io scheduler, carry the session token, and are retried (and failed over to backup hosts) by
 * {@link RetryInterceptor}.
 */
public final class ApiServiceManager {

    private static final ApiServiceManager INSTANCE = new ApiServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final Map<Integer, OkHttpClient> clients = new ConcurrentHashMap<>();

    private ApiServiceManager() {
    }

    public static ApiServiceManager getInstance() {
        return INSTANCE;
    }

    public UserService getUserService() {
        return service(UserService.class, true);
    }

    public VideoService getVideoService() {
        return service(VideoService.class, true);
    }

    public StatService getStatService() {
        return service(StatService.class, true);
    }

    public CommonService getCommonService() {
        return service(CommonService.class, true);
    }

    public LogService getLogService() {
        return service(LogService.class, true);
    }

    public PlayerService getPlayerService() {
        return service(PlayerService.class, true);
    }

    public AdService getAdService() {
        return service(AdService.class, true);
    }

    /**
     * Its answers are files as well as JSON, so its client does not require JSON bodies.
     */
    public BannerService getBannerService() {
        return service(BannerService.class, false);
    }

    /**
     * The client of JSON API requests made with the given HTTP method code.
     */
    public OkHttpClient getClient(int code) {
        OkHttpClient client = clients.get(code);
        if (client == null) {
            synchronized (clients) {
                client = clients.get(code);
                if (client == null) {
                    client = buildClient(true);
                    clients.put(code, client);
                }
            }
        }
        return client;
    }

    /**
     * Drops the services and clients, so the next use builds them on the current API domain.
     */
    void reset() {
        services.clear();
        clients.clear();
    }

    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type, boolean json) {
        T service = (T) services.get(type);
        if (service == null) {
            synchronized (services) {
                service = (T) services.get(type);
                if (service == null) {
                    service = new Retrofit.Builder()
                            .baseUrl(ApiClientFactory.resolve(ApiClientFactory.baseUrl))
                            .client(json ? getClient(0) : buildClient(false))
                            .addConverterFactory(GsonConverterFactory.create(ApiClientFactory.getGson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(type);
                    services.put(type, service);
                }
            }
        }
        return service;
    }

    private static OkHttpClient buildClient(boolean json) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new RequestLogInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new JsonSignInterceptor());
        if (DebugSettings.isEngineerMode() || DebugSettings.isNotNetEncryption()) {
            builder.addInterceptor(new NoEncryptInterceptor());
        }
        return builder.addInterceptor(new RetryInterceptor(json)).build();
    }
}
