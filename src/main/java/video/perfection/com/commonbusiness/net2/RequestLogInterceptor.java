/*
 * OkHttp interceptor that, when debug logging is on, logs each request URL under the tag
 * EmptyHttpRetryIntercept, then forwards the request unchanged.
 */
package video.perfection.com.commonbusiness.net2;

import android.support.annotation.NonNull;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import yixia.lib.core.util.Logger;

public class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The URL string is built only when debug logging is enabled.
        if (Logger.isDebug()) {
            String s = request.url().toString();
            Logger.d("EmptyHttpRetryIntercept", "request url" + s);
        }
        return chain.proceed(request);
    }
}
