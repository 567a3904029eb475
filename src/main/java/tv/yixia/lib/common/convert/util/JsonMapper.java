/*
 * Shares one Gson through an eager singleton; fromJson takes a reflective Type, so generic targets
 * keep their type arguments.
 */
package tv.yixia.lib.common.convert.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to objects, through one Gson.
 */
public final class JsonMapper {

    private static final JsonMapper INSTANCE = new JsonMapper();

    private final Gson gson = new Gson();

    public static JsonMapper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
