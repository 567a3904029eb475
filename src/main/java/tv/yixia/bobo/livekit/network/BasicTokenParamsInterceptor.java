package tv.yixia.bobo.livekit.network;

import android.support.annotation.af;
import android.text.TextUtils;

import c.ac;
import c.ad;
import c.ae;
import c.w;
import c.x;

import java.io.IOException;

import video.perfection.com.commonbusiness.net2.ApiParamHelper;

/**
 * Package-private. ApiLiveCreator attaches it only to ApiLiveInvestment clients.
 */
class BasicTokenParamsInterceptor implements w {
    @Override
    public ae intercept(@af w.a_2 chain) throws IOException {
        ac request = chain.a();
        String bodyWithToken = ApiParamHelper.bodyWithToken(request);
        // A null or empty result sends the original request on unchanged.
        if (!TextUtils.isEmpty(bodyWithToken)) {
            // The new body is always typed as UTF-8 JSON, whatever the original content type was.
            return chain.a(
                    new ac.a_2().a(request.a())
                            .a(
                                    ad.a(
                                            x.a("application/json; charset=utf-8"),
                                            bodyWithToken
                                    )
                            ).d()
            );
        }
        return chain.a(request);
    }
}
