package com.lanvevio.host;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * manager class to manage global {@link AppModule} instances
 * 
 */
public class ModuleManager {

    /**
     * Both maps are written and read from any thread; ConcurrentHashMap rejects null keys and
     * values.
     */
    private Map<String, AppModule> modules = new ConcurrentHashMap<>();
    private Map<String, ModuleProvider> providers = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    private static class InstanceHolder {
        static ModuleManager INSTANCE = new ModuleManager();
    }

    /**
     * The holder class loads on the first call, and loading it creates INSTANCE.
     */
    public static ModuleManager getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (ModuleManager.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new ModuleManager();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * register an {@link AppModule} mapped to a unique id
     * 
     * @param id {@link ComponentIds}
     * @param module {@link AppModule}
     */
    public void register(String id, AppModule module) {
        // A null or empty id, or a null module, is ignored without error.
        if (TextUtils.isEmpty(id) || module == null) {
            return;
        }
        ModuleProvider provider = module.provider();
        modules.put(id, module);
        // The provider is taken once, when the module is registered; later results of provider()
        // are not seen here.
        if (provider != null) {
            providers.put(id, provider);
        } else {
            providers.remove(id);
        }
    }

    /**
     * unbind an {@link AppModule} to unique id
     * 
     * @param id {@link ComponentIds}
     */
    public void unregister(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        modules.remove(id);
        providers.remove(id);
    }

    /**
     * get an {@link ModuleProvider} instance which is the remoting entry of {@link AppModule}
     */
    public <T extends ModuleProvider> T getProvider(@NonNull String id) {
        // Returns null for an empty or unknown id. The cast is unchecked, so a wrong T fails at
        // the caller.
        return TextUtils.isEmpty(id) ? null : (T) providers.get(id);
    }

    /**
     * get an {@link AppModule} instance mapped to a unique id
     * 
     * @param id {@link ComponentIds}
     */
    public AppModule getModule(@NonNull String id) {
        return TextUtils.isEmpty(id) ? null : modules.get(id);
    }


}
