/*
 * Base for converters that capture their result type through TypeToken while acting as a
 * ConvertCallback for T.
 */
package tv.yixia.convert.response;

import com.google.gson.reflect.TypeToken;

public abstract class TypeConverter<T> extends TypeToken implements ConvertCallback<T> {

}
