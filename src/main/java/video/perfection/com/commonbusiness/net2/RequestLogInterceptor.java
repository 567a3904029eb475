package video.perfection.com.commonbusiness.net2;

import android.support.annotation.NonNull;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import yixia.lib.core.util.Logger;

/**
 * Logs each request URL when logging is enabled and passes the request on unchanged.
 */
class RequestLogInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull a_2 chain) throws IOException {
        Request request = chain.a();
        if (Logger.isDebug()) {
            String s = request.a().toString();
            Logger.d("EmptyHttpRetryIntercept", "request url" + s);
        }
        return chain.a(request);
    }
}
