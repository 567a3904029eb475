package video.perfection.com.commonbusiness.net2;

import c.ac;
import c.ae;
import c.w;

import java.io.IOException;

import video.perfection.com.commonbusiness.settings.DebugSettings;

/**
 * Every request is rebuilt from its own URL; the NoEncrypt header is added only in engineer mode
 * with encryption turned off.
 */
public class NoEncryptInterceptor implements w {
    @Override
    public ae intercept(a_2 chain) throws IOException {
        ac request = chain.a();
        String requestUrl = request.a().toString();
        ac.a_2 newRequest = request.f().a(requestUrl);
        if (DebugSettings.isEngineerMode() && DebugSettings.isNotNetEncryption()) {
            newRequest.b("NoEncrypt", "1");
        }
        return chain.a(newRequest.d());
    }
}
