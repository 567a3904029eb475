package tv.yixia.net.retry;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import video.image.span.ClipboardUtils;
import video.util.DeviceInfo;
import video.base.common.utils.log.Logger;

/**
 * Sets User-Agent from DeviceInfo after sanitizing it. An empty or "unknown" value leaves the
 * request's header as it was.
 */
public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.a();
        String userAgent = DeviceInfo.getUserAgent(ClientProvider.getInstance().getContext());
        if (!TextUtils.isEmpty(userAgent) && !TextUtils.equals("unknown", userAgent)) {
            userAgent = ClipboardUtils.sanitize(userAgent);
            request = request.f().b("User-Agent", userAgent).d();
        }
        if (Logger.isEnabled()) {
            Logger.info("NetModuleTag", "request url" + request.a());
        }
        return chain.a(request);
    }
}
