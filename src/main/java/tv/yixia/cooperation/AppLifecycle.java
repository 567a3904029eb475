/*
 * Ties the cache module to the app lifecycle: creation stores the context and starts CacheManager,
 * destruction releases it, and provider returns a new StorageChannel each call.
 */
package tv.yixia.cooperation;

import android.content.Context;

import com.lanvevio.host.AppModule;
import com.lanvevio.host.ModuleProvider;
import com.video.cache.CacheManager;

public class AppLifecycle implements AppModule {
    @Override
    public void onAppCreate(Context context) {
        // Stored before init because StorageChannel looks up cache components through
        // ChannelClient's context.
        ChannelClient.getInstance().setContext(context);
        CacheManager.init(context);
    }

    @Override
    public void onAppDestroy() {
        CacheManager.release();
    }

    @Override
    public ModuleProvider provider() {
        return new StorageChannel();
    }
}
