/*
 * Initializes the DBFlow database from the application context, and re-initializes on demand when
 * asking FlowManager for its context throws.
 */
package video.perfection.com.commonbusiness.db;

import yixia.lib.core.util.AppContext;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class DatabaseInitializer {

    public static void initDatabase() {
        // With no context available yet nothing happens, so a later ensureInitialized call can try
        // again.
        if(AppContext.getContext()!= null) {
            FlowManager.init(new FlowConfig.Builder(AppContext.getContext()).build());
        }
    }

    public static void ensureInitialized() {
        try {
            FlowManager.getContext();
        } catch (Exception e) {
            initDatabase();
        }
    }
}
