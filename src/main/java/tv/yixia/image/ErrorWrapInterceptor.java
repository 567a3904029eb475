/*
 * OkHttp interceptor that lets an IOException through unchanged and wraps any other throwable from
 * later in the chain in an IOException with the original as its cause. For example, a
 * RuntimeException thrown downstream reaches the caller as an IOException, so callers only have to
 * handle IOException.
 */
package tv.yixia.image;

import android.support.annotation.NonNull;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class ErrorWrapInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Throwable t) {
            if (t instanceof IOException) {
                throw t;
            } else {
                throw new IOException(t);
            }
        }
    }
}
