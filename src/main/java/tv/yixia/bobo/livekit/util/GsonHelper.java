package tv.yixia.bobo.livekit.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson the live API clients parse their answers with.
 */
public final class GsonHelper {

    private GsonHelper() {
    }

    /**
     * Lenient, so a loosely formed answer still parses; fields the beans do not name are skipped.
     */
    public static Gson buildGson() {
        return new GsonBuilder().setLenient().create();
    }
}
