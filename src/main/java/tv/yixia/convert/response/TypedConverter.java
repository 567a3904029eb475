/*
 * Converter that maps the body's JSON to T, where T is read from the concrete subclass's generic
 * declaration when it is constructed.
 */
package tv.yixia.convert.response;

import android.support.annotation.NonNull;

import java.lang.reflect.Type;

import tv.yixia.lib.common.convert.model.ResponseBody;
import tv.yixia.convert.parser.BeanParser;

public abstract class TypedConverter<T> extends TypeConverter<T> {

    private final BeanParser<T> parser;

    protected TypedConverter() {
        // getType needs the subclass to give T a concrete type argument. The BeanParser built from
        // it then parses and closes each body.
        Type type = getType();
        parser = new BeanParser<>(type);
    }

    @Override
    public T parse(@NonNull ResponseBody body) throws Exception {
        return parser.parse(body);
    }
}
