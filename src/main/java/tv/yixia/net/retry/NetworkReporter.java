package tv.yixia.net.retry;

import yixia.lib.core.util.Logger;

/**
 * Records what went wrong with requests: failures of an address, stats of failed requests,
 * network checks and refused sockets. Reports go to the log.
 */
public class NetworkReporter {

    private static final String TAG = "NetworkReporter";
    private static final NetworkReporter INSTANCE = new NetworkReporter();

    public static NetworkReporter getInstance() {
        return INSTANCE;
    }

    public void report(String url, String ip, int errorType, String errInfo, String context) {
        Logger.w(TAG, "report", "url=" + url + " ip=" + ip + " type=" + errorType + " info=" + errInfo + " context=" + context);
    }

    public void reportStats(String url, long timeCost, String innerId, int retryTimes, String body, String errorInfo, String host) {
        Logger.w(TAG, "stats", "url=" + url + " host=" + host + " time=" + timeCost + " id=" + innerId
                + " retries=" + retryTimes + " error=" + errorInfo);
    }

    public void checkNetwork(String errorInfo, String url, String bizTag) {
        Logger.w(TAG, "check", "no response from " + url + " (" + bizTag + "): " + errorInfo);
    }

    public void handlePermissionDenied() {
        Logger.w(TAG, "socket permission denied");
    }
}
