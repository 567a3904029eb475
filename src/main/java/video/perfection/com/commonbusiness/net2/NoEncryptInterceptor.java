/*
 * OkHttp interceptor that adds the header NoEncrypt: 1 to each request when engineer mode and the
 * no-encryption debug switch are both on; otherwise it passes the request on with the same URL.
 */
package video.perfection.com.commonbusiness.net2;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

import video.perfection.com.commonbusiness.settings.DebugSettings;

public class NoEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl = request.url().toString();
        Request.Builder newRequest = request.newBuilder().url(requestUrl);
        // Checked on every request, so changing the debug settings takes effect on the next call.
        if (DebugSettings.isEngineerMode() && DebugSettings.isNotNetEncryption()) {
            newRequest.header("NoEncrypt", "1");
        }
        return chain.proceed(newRequest.build());
    }
}
