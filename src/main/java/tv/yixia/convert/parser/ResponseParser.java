/*
 * Wraps a ResponseBody in a Response without reading it, and the raw parse delegates to
 * parseResponse.
 */
package tv.yixia.convert.parser;

import android.support.annotation.NonNull;

import tv.yixia.lib.common.convert.model.Response;
import tv.yixia.lib.common.convert.model.ResponseBody;

public class ResponseParser implements Parser {

    @Override
    public Object parse(@NonNull ResponseBody body) throws Exception {
        return parseResponse(body);
    }

    /**
     * The body is neither read nor closed here, so it reaches the Response still open.
     */
    public Response parseResponse(@NonNull ResponseBody body) throws Exception {
        return new Response.ResponseBuilder<>().body(body).build();
    }
}
