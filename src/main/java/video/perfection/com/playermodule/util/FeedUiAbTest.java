/*
 * Resolves a feed UI experiment type from ConfigStore once per process and caches it in a lazily
 * created singleton. Later calls to getType return the cached value without reading ConfigStore
 * again.
 */
package video.perfection.com.playermodule.util;

import android.util.Log;

import com.kg.v1.common.ConfigStore;

public class FeedUiAbTest {
    private static FeedUiAbTest instance;

    public static final int TYPE_OFF = 0;

    public static final int TYPE_ON = 1;

    public static final int TYPE_FALLBACK = 2;

    private int type;
    /**
     * Guards loadType so that the config reads and the log line happen only once per instance.
     */
    private boolean initialized = false;

    private FeedUiAbTest() {
        loadType();
    }

    public int getType() {
        loadType();
        return type;
    }

    /**
     * Compares the cached type without reloading; the constructor has already run loadType, so the
     * value is set.
     */
    public boolean isAltType() {
        return type == TYPE_ON;
    }


    public static FeedUiAbTest getInstance() {
        if (instance == null) {
            synchronized (FeedUiAbTest.class) {
                if (instance == null) {
                    instance = new FeedUiAbTest();
                }
            }
        }

        return instance;
    }

    private void loadType() {
        if (!initialized) {
            // The locally stored key is read first. Only when it is TYPE_OFF is the second key
            // read, and a non-off value from it is written to the local key so that later launches
            // reuse it.
            type = ConfigStore.getInstance().getInt("kk_feed_ui_ab_local", TYPE_OFF);
            if (type == TYPE_OFF) {
                type = ConfigStore.getInstance().getInt("kk_feed_ui_ab", TYPE_OFF);
                if (type != TYPE_OFF) {
                    ConfigStore.getInstance().putInt("kk_feed_ui_ab_local", type);
                }
            }

            // the stored value is overridden; the fallback type is always used
            type = TYPE_FALLBACK;
            Log.i("ABT\u3001est", "type = " + type);

            initialized = true;
        }
    }
}
