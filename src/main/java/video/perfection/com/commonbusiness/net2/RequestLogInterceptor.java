package video.perfection.com.commonbusiness.net2;

import android.support.annotation.NonNull;

import c.ac;
import c.ae;
import c.w;

import java.io.IOException;

import video.log.Logger;

/**
 * Logs each request URL when logging is enabled and passes the request on unchanged.
 */
class RequestLogInterceptor implements w {

    @Override
    public ae intercept(@NonNull a_2 chain) throws IOException {
        ac request = chain.a();
        if (Logger.isEnabled()) {
            String s = request.a().toString();
            Logger.debug("EmptyHttpRetryIntercept", "request url" + s);
        }
        return chain.a(request);
    }
}
