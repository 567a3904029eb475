package video.perfection.com.commonbusiness.net2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Signs API requests with the session: the logged-in user's token goes in the "token" header.
 */
public class JsonSignInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserSession.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
