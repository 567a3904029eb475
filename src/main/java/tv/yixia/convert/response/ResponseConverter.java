/*
 * Converter whose parse result is a Response wrapping the unread body. Each converter creates its
 * own ResponseParser, and subclasses still supply setListener and setCallback.
 */
package tv.yixia.convert.response;

import android.support.annotation.NonNull;

import tv.yixia.lib.common.convert.model.Response;
import tv.yixia.lib.common.convert.model.ResponseBody;
import tv.yixia.convert.parser.ResponseParser;

public abstract class ResponseConverter implements ConvertCallback {

    private final ResponseParser parser;

    public ResponseConverter() {
        parser = new ResponseParser();
    }

    @Override
    public Object parse(@NonNull ResponseBody body) throws Exception {
        return parseResponse(body);
    }

    public Response parseResponse(@NonNull ResponseBody body) throws Exception {
        return parser.parseResponse(body);
    }
}
