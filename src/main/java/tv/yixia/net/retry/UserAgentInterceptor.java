/*
 * Sets the User-Agent header from DeviceInfo on each request before passing it down the chain, and
 * logs the URL when debug logging is on.
 */
package tv.yixia.net.retry;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import video.image.span.ClipboardUtils;
import com.kg.v1.device.DeviceInfo;
import yixia.lib.core.util.Logger;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = DeviceInfo.getUserAgent(ClientProvider.getInstance().getContext());
        // An empty value or the literal unknown leaves the request's own header untouched; any
        // other value first goes through ClipboardUtils.sanitize.
        if (!TextUtils.isEmpty(userAgent) && !TextUtils.equals("unknown", userAgent)) {
            userAgent = ClipboardUtils.sanitize(userAgent);
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        if (Logger.isDebug()) {
            Logger.i("NetModuleTag", "request url" + request.url());
        }
        return chain.proceed(request);
    }
}
