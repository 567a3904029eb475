/*
 * Retries an OkHttp call with backoff and moves the request between alternative host entries for
 * its host, then reports failures and timing. intercept makes up to 25 passes. On each pass it
 * takes either the pinned entry or the best untried one from selectHost, rewrites the URL onto it
 * and proceeds. It then sorts the result or exception into a return, a same-host retry, a host
 * switch or a rethrow. tryPointList holds the entries already used; markLastHostFailed,
 * hasAlternativeHost and the final attempt count all read it. The finally block runs the closing
 * logging and reporting whether the call returned or threw.
 */
package tv.yixia.net.retry;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import java.io.EOFException;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.core.base.net.http.dns.HostEntry;
import tv.yixia.core.base.net.http.dns.HostUtils;
import tv.yixia.core.base.net.util.Checks;
import yixia.lib.core.util.ThreadPoolManager;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import com.app.common.core.BusinessModule;

public class RetryInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Default attempt budget per host, replaced by a RetryConfig tag's retryCount when that is
     * above zero.
     */
    private final int maxRetryCount;
    /**
     * When false, a successful response is returned without parsing the body, and failure reports,
     * permission-denied handling and final stats are skipped.
     */
    private final boolean reportEnabled;
    private final String JSON_ERROR_MESSAGE = "JsonFormatException";
    private final String TAG = "RetryIntercept";
    /**
     * Base backoff unit: the sleep before a retry is retryCount times this, so the first two
     * same-host retries wait 500 and 1000 ms.
     */
    private final int retryDelayMs = 500;

    public RetryInterceptor(boolean reportEnabled) {
        this(reportEnabled, 3);
    }

    public RetryInterceptor(boolean reportEnabled, int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        this.reportEnabled = reportEnabled;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain)
            throws IOException {
        long start = System.currentTimeMillis();
        long totalUseTime = 0;
        // Numbers the attempt within the current budget, starting at 1; host switches decrement
        // it, so switching is not charged against MaxAllowRetryCount.
        int retryCount = 1;
        int responseCode = 0;
        // Limits the socket-timeout host switch on the next-to-last attempt to once per call.
        boolean checkDnsTried = false;
        String errorInfo = null;
        String content = null;
        Request realRequest = chain.request();
        Response response = null;
        Object tag = realRequest.tag();
        RetryConfig config = null;
        // Only a RetryConfig set as the request tag changes the budget and the log and report tag;
        // any other tag is ignored.
        if (tag instanceof RetryConfig) {
            config = (RetryConfig) tag;
        }
        String bizTag = config == null ? "" : config.getTag();
        // A config retryCount of 0, the Builder default, keeps this interceptor's own budget.
        int MaxAllowRetryCount = this.maxRetryCount;
        if (config != null && config.getRetryCount() > 0) {
            MaxAllowRetryCount = config.getRetryCount();
        }
        URL realUrl = realRequest.url().url();
        String url = realUrl.toString();
        String host = realUrl.getHost();
        // Scheme plus host, the prefix that the first host switch replaces in the URL.
        String base = realUrl.getProtocol() + "://" + host;
        List<HostEntry> tryPointList = new ArrayList<HostEntry>();
        if (Logger.isDebug()) {
            Logger.d(TAG, bizTag, "request begin: request url:" + url);
            Logger.d(TAG, bizTag, "current_request_MaxAllowRetryCount: " + MaxAllowRetryCount);
        }
        HostEntry tryPoint = null;
        int testCount = 0;
        String currentUrl = url;
        try {
            // A hard cap on passes, separate from the retry budget, which also bounds the
            // JSON-driven host retries that continue without touching retryCount.
            while (testCount < 25) {
                testCount++;
                boolean permissionDenied = false;
                try {
                    if (Logger.isDebug()) {
                        Logger.d(TAG, bizTag, "enter net request while function : " + testCount);
                    }
                    HostEntry currentPoint;
                    // A pinned tryPoint means a same-host retry or a JSON-driven retry on a chosen
                    // entry. Otherwise the best untried entry is taken; when there is none, the
                    // request goes out with its current URL.
                    if (tryPoint != null) {
                        currentPoint = tryPoint;
                    } else {
                        currentPoint = selectHost(host, tryPointList);
                    }
                    if (currentPoint != null) {
                        // Each entry is recorded once, so the list size equals the number of
                        // distinct hosts tried.
                        if (!tryPointList.contains(currentPoint)) {
                            tryPointList.add(currentPoint);
                        }
                        // Moving base to the new address keeps the next replacement aimed at the
                        // prefix the URL now carries, not at the original host.
                        currentUrl = currentUrl.replaceFirst(base, currentPoint.getAddress());
                        base = currentPoint.getAddress();
                        realRequest = realRequest.newBuilder().url(currentUrl).build();
                    }
                    if (Logger.isDebug()) {
                        Logger.d(TAG, bizTag, "request execute, retryCount:" + retryCount + ", url: " + currentUrl);
                    }
                    long response_time_start = System.currentTimeMillis();
                    // Reset on every attempt, so an attempt that throws leaves 0, which the
                    // finally block treats as no response obtained.
                    responseCode = 0;
                    try {
                        // The previous attempt's response is released before it is replaced;
                        // otherwise its connection and body stay open.
                        if (response != null) {
                            response.close();
                        }
                        response = chain.proceed(realRequest);
                        long response_time_quit = System.currentTimeMillis();
                        long response_time = response_time_quit - response_time_start;
                        if (response_time > 0) {
                            totalUseTime += response_time;
                        }
                        if (response != null) {
                            responseCode = response.code();
                        } else {
                            responseCode = 0;
                        }
                        if (Logger.isDebug()) {
                            Logger.d(TAG, bizTag, "request responseCode: " + responseCode);
                        }
                        // Every non-2xx code becomes an exception here, so the single catch below
                        // decides on retries. 4xx and 5xx codes become ServerErrorException, and
                        // any other code, such as a 3xx, becomes a plain IOException.
                        boolean shouldRetry = isBadResponse(response);
                        if (shouldRetry) {
                            if (responseCode >= 400 && responseCode <= 499) {
                                throw new ServerErrorException(responseCode);
                            } else if (responseCode >= 500 && responseCode <= 599) {
                                throw new ServerErrorException(responseCode);
                            } else {
                                throw new IOException("unexpected status code: " + responseCode);
                            }
                        } else {
                            // Without reporting, a successful response is returned without reading
                            // its body.
                            if (!reportEnabled) {
                                break;
                            } else {
                                content = readResponseBody(response);
                                boolean json = false;
                                try {
                                    // The body must be a JSON object: a non-object value fails the
                                    // cast, and any exception while parsing leaves json false. The
                                    // time field is used, or _t when time is missing or 0, so
                                    // syncTime gets 0 if neither is present.
                                    JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
                                    json = true;
                                    long value = jsonObject.optLong("time", 0);
                                    if (value == 0) {
                                        value = jsonObject.optLong("_t", 0);
                                    }
                                    {
                                        // 同步服务器端时间
                                        BusinessModule.syncTime(value);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!json) {
                                    if (Logger.isDebug()) {
                                        Logger.d(TAG, bizTag, "request content not json");
                                    }
                                    // try the first available host once more, give up if it was already tried
                                    tryPoint = null;
                                    List<HostEntry> entries = ClientProvider.getInstance().getHosts(host);
                                    if (entries != null && !entries.isEmpty()) {
                                        for (HostEntry entry : entries) {
                                            if (entry != null && entry.isAvailable()) {
                                                if (tryPointList.contains(entry)) {
                                                    throw new IOException(JSON_ERROR_MESSAGE);
                                                }
                                                tryPoint = entry;
                                                reportFailure(url, base, ErrorType.JSON_FORMAT, content, JSON_ERROR_MESSAGE);
                                                break;
                                            }
                                        }
                                    }
                                    // With no available entry in the list, nothing is pinned and
                                    // the call fails the same way as when the entry was already
                                    // tried.
                                    if (tryPoint == null) {
                                        throw new IOException(JSON_ERROR_MESSAGE);
                                    }
                                    // The next pass uses tryPoint directly, skipping selectHost,
                                    // and leaves retryCount unchanged.
                                    continue;
                                } else {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                        long response_time_quit = System.currentTimeMillis();
                        long response_time = response_time_quit - response_time_start;
                        if (response_time > 0) {
                            totalUseTime += response_time;
                        }
                        // When no network is reported, the exception is rethrown with no retry or
                        // host switch.
                        boolean connected = NetworkUtils.isConnected(ClientProvider.getInstance().getContext());
                        if (!connected) {
                            if (Logger.isDebug()) {
                                Logger.d(TAG, bizTag, "no internet, don't bother retrying request");
                            }
                            throw e;
                        }

                        // A cancellation is recognized only by an exception message equal to
                        // Canceled, ignoring case.
                        boolean isRequestCancel = "Canceled".equalsIgnoreCase(e.getMessage());
                        if (isRequestCancel) {
                            if (Logger.isDebug()) {
                                Logger.d(TAG, bizTag, "request canceled, do not retry");
                            }
                            throw e;
                        }

                        // the content was not JSON and no other host is left to try
                        if (TextUtils.equals(JSON_ERROR_MESSAGE, e.getMessage())) {
                            throw e;
                        }

                        // server errors other than 503 are not retried
                        if (e instanceof ServerErrorException && responseCode != 503) {
                            if (Logger.isDebug()) {
                                Logger.d(TAG, bizTag, "server error, do not retry");
                            }
                            throw e;
                        }

                        // Retry handling runs only when Checks.isTransient returns false; when it
                        // returns true, control falls through to the permission-denied path below.
                        if (!Checks.isTransient(e)) {
                            // The host is switched on connection and DNS failures, malformed URLs,
                            // a 503, anything Checks.isFatal accepts, and a SocketTimeoutException
                            // on the next-to-last attempt (attempt 2 of the default 3). Any other
                            // exception is retried on the same host.
                            boolean changeHost = e instanceof ConnectTimeoutException ||
                                    e instanceof UnknownHostException ||
                                    e instanceof ConnectException ||
                                    e instanceof MalformedURLException ||
                                    (e instanceof ServerErrorException && responseCode == 503) ||
                                    ((e instanceof SocketTimeoutException) && retryCount == MaxAllowRetryCount - 1) ||
                                    Checks.isFatal(e);
                            if (changeHost) {
                                // After the switch, retryCount comes back to the same value, so a
                                // second timeout at this attempt finds checkDnsTried set and
                                // rethrows.
                                if (e instanceof SocketTimeoutException && retryCount == MaxAllowRetryCount - 1) {
                                    if (checkDnsTried) {
                                        throw e;
                                    }
                                    checkDnsTried = true;
                                }

                                reportFailure(url, base, getErrorCode(e), null, e.toString());
                                // Marks the entry of the attempt that just failed, the last one
                                // added to tryPointList, before looking for another.
                                markLastHostFailed(tryPointList);

                                // With no untried entry left, the failure is final even if retry
                                // budget remains.
                                if (!hasAlternativeHost(host, tryPointList)) {
                                    throw e;
                                }
                                // switching host does not use up a retry
                                retryCount--;
                                if (Logger.isDebug()) {
                                    Logger.d(TAG, bizTag, "change dns");
                                }
                                tryPoint = null;
                            } else {
                                // retry on the same host
                                tryPoint = currentPoint;
                            }

                            // Example with the default 3: same-host failures on attempts 1 and 2
                            // sleep 500 and 1000 ms and go on, and a failure on attempt 3
                            // rethrows. A host switch decrements first, so a switch from attempt 1
                            // checks 0, sleeps 0 ms and retries as attempt 1 again.
                            if (retryCount >= MaxAllowRetryCount) {
                                throw e;
                            }

                            if (Logger.isDebug()) {
                                Logger.d(TAG, bizTag, "sleep and wait try again, sleep time : " + retryCount * retryDelayMs);
                            }

                            try {
                                Thread.sleep(retryCount * retryDelayMs);
                            } catch (InterruptedException interruptedException) {
                                // Wrapping the interruption in a RuntimeException lets the outer
                                // catch recognize the interrupted sleep by its cause and skip
                                // recording errorInfo.
                                throw new RuntimeException(interruptedException);
                            }

                            retryCount++;
                            continue;
                        }

                        // permission denied: report it and stop without recording error info
                        permissionDenied = true;
                        if (reportEnabled) {
                            NetworkReporter.getInstance().handlePermissionDenied();
                        }
                        throw new ServerErrorException("Permission denied", e);
                    }
                } catch (Exception e) {
                    // Interrupted sleeps, cancellations and permission denials are rethrown
                    // without setting errorInfo, which keeps them out of reportStats; all other
                    // failures record their toString.
                    if (e instanceof RuntimeException && e.getCause() instanceof InterruptedException) {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, bizTag, "ignore InterruptedException");
                        }
                    } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                        if (Logger.isDebug()) {
                            Logger.d(TAG, bizTag, "ignore CancelException");
                        }
                    } else if (!permissionDenied) {
                        errorInfo = e.toString();
                    }
                    throw e;
                }
            }
        } finally {
            long timeDuration = System.currentTimeMillis() - start;
            // Counts retries on the budget plus extra hosts. For example, three attempts made of
            // one connect failure that switches host and one same-host retry end with retryCount 2
            // and two entries, giving 1 + 1 = 2.
            int tryCount = retryCount -1 + tryPointList.size() - 1;
            if (Logger.isDebug()) {
                Logger.i(TAG, bizTag, "attemptCount = " + tryCount + "; errorInfo = "
                        + errorInfo + "; url = " + currentUrl + "; tryPointSize = " + tryPointList.size()
                        + "; totalUseTimeForNetRequest = " + totalUseTime + "; useTotalTime = " + timeDuration);
            }

            if (reportEnabled && !TextUtils.isEmpty(errorInfo)) {
                reportStats(currentUrl, totalUseTime, bizTag, tryCount, content, errorInfo);
            }
            // 0 means the final attempt threw before a response arrived; this network check runs
            // whatever reportEnabled is.
            if (responseCode == 0) {
                if (Logger.isDebug()) {
                    Logger.d(TAG, bizTag, "net request fail,try check network");
                }
                NetworkReporter.getInstance().checkNetwork(errorInfo, url, bizTag);
            }
            if (Logger.isDebug()) {
                Logger.d(TAG, bizTag, "request finish: request url:" + currentUrl);
            }
        }
        // Reached after a break on a successful response, or when the 25-pass cap ends the loop.
        return response;
    }

    /**
     * A null response or a non-2xx code counts as bad.
     */
    private boolean isBadResponse(Response response) {
        return !(response != null && response.isSuccessful());
    }

    /**
     * Any Content-Encoding other than identity, gzip for example, means the bytes are compressed
     * and are not read as text.
     */
    private boolean hasEncodedContent(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /** Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures. */
    private static boolean isPlainText(okio.Buffer buffer) {
        try {
            okio.Buffer prefix = new okio.Buffer();
            // Inspects at most 64 bytes and 16 code points, so a large body costs a fixed amount;
            // tabs and newlines pass because they count as whitespace.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Returns the body text trimmed, or null when there is no body, it is content-encoded, its
     * charset is unsupported, it looks binary, or its length is 0. A length of -1, meaning
     * unknown, is still read.
     */
    private String readResponseBody(Response response) throws IOException {
        if (response == null) {
            return null;
        }
        String bodyString = null;
        okhttp3.ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return bodyString;
        }
        long contentLength = responseBody.contentLength();
        if (!okhttp3.internal.http.HttpHeaders.hasBody(response)) {
            return bodyString;
        } else if (hasEncodedContent(response.headers())) {
            return bodyString;
        } else {
            okio.BufferedSource source = responseBody.source();
            // Buffers the whole body and reads a clone, so the response body stays unconsumed for
            // whoever reads it after the interceptor returns.
            source.request(Long.MAX_VALUE);
            okio.Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // The declared charset is used, or UTF-8 when the content type names none.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return bodyString;
                }
            }
            if (!isPlainText(buffer)) {
                return bodyString;
            }
            if (contentLength != 0) {
                bodyString = buffer.clone().readString(charset).trim();
            }
        }
        return bodyString;
    }

    /**
     * Picks the highest-priority entry not yet in tryPointList, and the strict comparison keeps
     * the earlier entry on a tie: priorities 5, 9, 9 pick the first 9. Returns null for an empty
     * host, when there are no entries, or when all entries have been tried.
     */
    private HostEntry selectHost(String host, List<HostEntry> tryPointList) {
        if (!TextUtils.isEmpty(host)) {
            HostEntry current = null;
            List<HostEntry> entries = ClientProvider.getInstance().getHosts(host);
            if (entries != null && !entries.isEmpty()) {
                for (HostEntry entry : entries) {
                    boolean isContain = false;
                    for (HostEntry temp : tryPointList) {
                        if (entry.equals(temp)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {  // only try not entry add one time
                        if (current == null || current.getPriority() < entry.getPriority()) {
                            current = entry;
                        }
                    }
                }
                if (current != null) {
                    return current;
                }
            }
        }
        return null;
    }

    /**
     * The entry appended most recently, which is the host of the latest new attempt, or null when
     * the list is empty.
     */
    public HostEntry getLastHost(List<HostEntry> tryPointList) {
        HostEntry currentPoint = null;
        if (tryPointList != null && !tryPointList.isEmpty()) {
            int size = tryPointList.size();
            currentPoint = tryPointList.get(size - 1);
        }
        return currentPoint;
    }

    private void markLastHostFailed(List<HostEntry> tryPointList) {
        HostEntry currentPoint = getLastHost(tryPointList);
        if (currentPoint != null) {
            currentPoint.markFailed();
            if (Logger.isDebug()) {
                Logger.i(TAG, "update " + currentPoint);
            }
        }
    }

    /**
     * Compares counts only: with 3 configured entries and 2 tried it returns true, without
     * checking which entries those are.
     */
    private boolean hasAlternativeHost(String host, List<HostEntry> tryPointList) {
        List<HostEntry> entries = ClientProvider.getInstance().getHosts(host);
        return entries != null && tryPointList != null && tryPointList.size() < entries.size();
    }

    /**
     * Maps the exception to an ErrorType for reportFailure; anything not listed, such as a failure
     * that only Checks.isFatal accepts, gets -1.
     */
    private int getErrorCode(Exception e) {
        int code = -1;
        if (e instanceof SocketTimeoutException) {
            code = ErrorType.SOCKET_TIMEOUT;
        } else if (e instanceof ConnectTimeoutException) {
            code = ErrorType.CONNECT_TIMEOUT;
        } else if (e instanceof UnknownHostException) {
            code = ErrorType.UNKNOWN_HOST;
        } else if (e instanceof ConnectException) {
            code = ErrorType.CONNECT_EXCEPTION;
        } else if (e instanceof MalformedURLException) {
            code = ErrorType.MALFORMED_URL;
        } else if (e instanceof ServerErrorException) {
            code = ErrorType.SERVER_ERROR;
        }
        return code;
    }

    /**
     * Does nothing when reporting is off; ip receives the base address the failed attempt used.
     */
    private void reportFailure(String url, String ip, int errorType, String errInfo, String context) {
        if (reportEnabled) {
            NetworkReporter.getInstance().report(url, ip, errorType, errInfo, context);
        }
    }

    /**
     *
     * @param url 请求的url
     * @param timeCost 总的请求耗时
     * @param innerId 请求内部的request id
     * @param retryTimes 重试次数
     * @param bodyString 返回的数据
     * @param errorInfo 返回的错误
     */
    private void reportStats(final String url, final long timeCost, final String innerId,
            final int retryTimes, final String bodyString, final String errorInfo) {
        // Registered hostnames are reported at once on the calling thread. Any other hostname
        // needs HostUtils.resolveHost, which runs on the task pool so that intercept does not wait
        // for it.
        Uri uri = Uri.parse(url);
        String hostname = uri.getHost();
        if (HostUtils.isRegistered(hostname)) {
            NetworkReporter.getInstance().reportStats(url, timeCost, innerId, retryTimes, bodyString, errorInfo, hostname);
        } else {
            // 执行阻塞反查
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String hostname = HostUtils.resolveHost(url);
                    NetworkReporter.getInstance().reportStats(url, timeCost, innerId, retryTimes, bodyString, errorInfo, hostname);
                }
            };

            ThreadPoolManager.getInstance().getTaskExecutor().execute(runnable);
        }
    }

    /**
     * Int constants passed as the errorType argument; with SOURCE retention the annotation serves
     * only for source checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
        int UNKNOWN_HOST = 1;
        int CONNECT_EXCEPTION = 2;
        int CONNECT_TIMEOUT = 3;
        int SERVER_ERROR = 4;
        int MALFORMED_URL = 5;
        int JSON_FORMAT = 6;
        int SOCKET_TIMEOUT = 7;
    }
}
