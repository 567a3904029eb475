/*
 * Turns a response body into an object of a given type by reading it as a string and mapping that
 * JSON to the type. The body is closed whether or not the mapping succeeds.
 */
package tv.yixia.convert.parser;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tv.yixia.lib.common.convert.model.ResponseBody;
import tv.yixia.lib.common.convert.util.Checks;
import tv.yixia.lib.common.convert.util.JsonMapper;

public class BeanParser<T> extends TypeToken<T> implements Parser<T> {

    private final Type type;

    public BeanParser(@NonNull Type type) {
        Checks.checkNotNull(type, "JavaBeanConvert type can't be null");
        this.type = type;
    }

    /**
     * Takes its type from TypeToken, which reads it from a subclass's type argument, as in new
     * BeanParser<List<Foo>>() {}.
     */
    protected BeanParser() {
        this.type = getType();
    }

    @Override
    public T parse(@NonNull ResponseBody body) throws Exception {
        try {
            return JsonMapper.getInstance().fromJson(body.readString(), type);
        } finally {
            body.close();
        }
    }
}
