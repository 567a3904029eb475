package com.lanvevio.host;

import android.content.Context;

/**
 * handle dependencies between modules.
 * <p>
 * if a module A want to call to module B, it could adopt this way:
 * <br/>
 * <ol>
 * <li>A gets B's {@link ModuleProvider} object by {@link ModuleManager#getProvider(String)} </li>
 * <li>A does static casting to B's {@link ModuleProvider} if {@link ModuleProvider} is not {@code null} </li>
 * <li>then calls B's exposed remoting method </li>
 * </ol>
 */
public interface AppModule {

    /**
     * The object other modules call. ModuleManager stores it once, at registration.
     */
    ModuleProvider provider();

    void onAppCreate(Context context);

    void onAppDestroy();
}
