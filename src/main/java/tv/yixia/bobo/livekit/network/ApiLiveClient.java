/*
 * Lazy-holder singleton that gives out the three service proxies. The JVM initializes SingleHolder
 * on the first getInstance call, and that call builds every service once.
 */
package tv.yixia.bobo.livekit.network;

public class ApiLiveClient {
    private ApiLive mApiLive = ApiLiveCreator.buildApiService();
    private ApiLiveInvestment mApiLiveInvestment = ApiLiveCreator.buildApiInvestmentService();
    private final ApiUpload mApiUpload = ApiLiveCreator.buildApiUploadService();

    /**
     * Class loading makes this initialization thread-safe without any locking.
     */
    private static class SingleHolder {
        private static final ApiLiveClient INSTANCE = new ApiLiveClient();
    }

    public ApiLive getApiLive() {
        return this.mApiLive;
    }

    public ApiUpload getApiUpload() {
        return mApiUpload;
    }

    public ApiLiveInvestment getApiLiveInvestment() {
        return this.mApiLiveInvestment;
    }

    private ApiLiveClient() {
    }

    public static ApiLiveClient getInstance() {
        return SingleHolder.INSTANCE;
    }
}
