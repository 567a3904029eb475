package video.perfection.com.commonbusiness.net2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Adds the session's parameters to API requests.
 */
public final class ApiParamHelper {

    private ApiParamHelper() {
    }

    /**
     * The request's JSON object body with the session token added as "token"; null when the body
     * is missing or is not a JSON object.
     */
    public static String bodyWithToken(Request request) {
        if (request.body() == null) {
            return null;
        }
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            JsonElement body = new JsonParser().parse(buffer.readUtf8());
            if (!body.isJsonObject()) {
                return null;
            }
            JsonObject object = body.getAsJsonObject();
            object.addProperty("token", UserSession.getInstance().getToken());
            return object.toString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
