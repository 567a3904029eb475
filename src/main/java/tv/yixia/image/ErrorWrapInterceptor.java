package tv.yixia.image;

import android.support.annotation.af;

import c.ae;
import c.w;

import java.io.IOException;

public class ErrorWrapInterceptor implements w {
    @Override
    public ae intercept(@af w.a_2 chain) throws IOException {
        // Anything else thrown, including Errors, is rethrown wrapped, so callers only ever see
        // IOException from this interceptor.
        try {
            return chain.a(chain.a());
        } catch (Throwable t) {
            if (t instanceof IOException) {
                throw t;
            } else {
                throw new IOException(t);
            }
        }
    }
}
