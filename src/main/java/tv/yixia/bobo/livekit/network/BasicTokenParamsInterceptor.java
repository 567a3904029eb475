/*
 * Rewrites requests of the investment service. ApiParamHelper.bodyWithToken derives a replacement
 * body from the outgoing request. When that body is non-empty, a fresh request to the same URL is
 * sent as a POST with the string as a UTF-8 JSON body. The fresh Request.Builder copies only the
 * URL, so the original request's other settings are not carried over.
 */
package tv.yixia.bobo.livekit.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import java.io.IOException;

import video.perfection.com.commonbusiness.net2.ApiParamHelper;

class BasicTokenParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String bodyWithToken = ApiParamHelper.bodyWithToken(request);
        // A null or empty result skips the rewrite.
        if (!TextUtils.isEmpty(bodyWithToken)) {
            return chain.proceed(
                    new Request.Builder().url(request.url())
                            .post(
                                    RequestBody.create(
                                            MediaType.parse("application/json; charset=utf-8"),
                                            bodyWithToken
                                    )
                            ).build()
            );
        }
        // Passes the request on unchanged.
        return chain.proceed(request);
    }
}
