/*
 * Converter whose parse result is the whole body as a String, read and then closed by its own
 * StringParser. Subclasses supply the listener and callback setters.
 */
package tv.yixia.convert.response;

import android.support.annotation.NonNull;

import tv.yixia.lib.common.convert.model.ResponseBody;
import tv.yixia.convert.parser.StringParser;

public abstract class StringConverter implements ConvertCallback {

    private final StringParser parser;

    protected StringConverter() {
        parser = new StringParser();
    }

    @Override
    public Object parse(@NonNull ResponseBody body) throws Exception {
        // Returns Object because the interface is implemented raw; parseString gives the typed
        // result.
        return parseString(body);
    }

    public String parseString(@NonNull ResponseBody body) throws Exception {
        return parser.parseString(body);
    }
}
