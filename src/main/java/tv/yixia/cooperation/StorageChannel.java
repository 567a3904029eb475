/*
 * Exposes the video cache library through the host's CacheModule interface. setHost hands the host
 * bridge to ChannelClient. Most other methods fetch the CacheServer or VideoLoader from
 * CacheManager with the context ChannelClient stored at app creation, then forward to it. When a
 * component is missing they return defaults: status 0, the url as its own key, null info or file,
 * an empty string from preCache, and no action for submits and stop.
 */
package tv.yixia.cooperation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvevio.host.cache.CacheHostBridge;
import com.lanvevio.host.cache.CacheModule;
import com.lanvevio.host.cache.PreCacheModel;
import com.video.cache.CacheManager;
import com.video.cache.CacheServer;
import com.video.cache.SourceInfo;
import com.video.cache.VideoLoader;
import com.video.cache.core.CacheState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StorageChannel implements CacheModule {

    @Override
    public void setHost(CacheHostBridge delegate) {
        ChannelClient.getInstance().setDelegate(delegate);
    }

    @Override
    public void clearAll() {
        CacheManager.clearCache();
    }

    @Override
    public boolean isEnabled() {
        return CacheManager.isCacheEnabled();
    }

    @Override
    public int getCacheStatus(String penetrate) {
        // Default when CacheManager gives no server for the stored context.
        int status = 0;
        CacheServer server = CacheManager.getCacheServer(ChannelClient.getInstance().getContext());
        if (server != null) {
            status = server.getStatus(penetrate);
        }
        return status;
    }

    @Override
    public String getCacheKey(String url) {
        // Seeded with the url, so without a server the raw url is its own key.
        String key = url;
        CacheServer server = CacheManager.getCacheServer(ChannelClient.getInstance()
                .getContext());
        if (server != null) {
            key = server.resolveKey(url);
        }
        return key;
    }

    @Override
    public boolean isSupported() {
        return CacheState.checkSupported();
    }

    @Override
    public File getCacheDir(Context context) {
        return CacheManager.getCacheDirectory(context);
    }

    @Override
    public Map<String, String> queryCacheInfo(Context context, String key, String source) {
        Map<String, String> info = null;
        // Unlike the other lookups, this uses the caller's context, not the one stored in
        // ChannelClient.
        CacheServer server = CacheManager.getCacheServer(context);
        if (server != null) {
            SourceInfo sourceInfo = server.getSourceInfo(key);
            if (sourceInfo != null) {
                info = sourceInfo.getInfo(source);
            }
        }
        return info;
    }

    @Override
    public void addModels(List<PreCacheModel> models) {
        // Null or empty lists are ignored.
        if (models != null && !models.isEmpty()) {
            // type 1 goes to the video loader, type 0 to the cache server
            List<PreCacheModel> videoModels = new ArrayList<>();
            List<PreCacheModel> cacheModels = new ArrayList<>();
            for (PreCacheModel m : models) {
                // Other types are dropped; types [0, 1, 2, 0] send two models to the server, one
                // to the loader and drop one.
                if (m.getType() == 0) {
                    cacheModels.add(m);
                } else if (m.getType() == 1) {
                    videoModels.add(m);
                }
            }
            // Each component is fetched only when it has work, so a batch of type 0 models never
            // touches the video loader.
            if (!videoModels.isEmpty()) {
                VideoLoader videoLoader = CacheManager.getVideoLoader(ChannelClient.getInstance()
                        .getContext());
                if (videoLoader != null) {
                    videoLoader.loadModels(videoModels);
                }
            }
            if (!cacheModels.isEmpty()) {
                CacheServer server = CacheManager.getCacheServer(ChannelClient.getInstance()
                        .getContext());
                if (server != null) {
                    server.submitModels(cacheModels);
                }
            }
        }
    }

    @Override
    public void stop() {
        // Only the cache server is shut down; the video loader is left as it is.
        CacheServer server = CacheManager.getCacheServer(ChannelClient.getInstance()
                .getContext());
        if (server != null) {
            server.shutdown();
        }
    }

    @Override
    public boolean isRunning() {
        return CacheState.checkRunning();
    }

    @Nullable
    @Override
    public File getCacheFile(String url) {
        VideoLoader videoLoader = CacheManager.getVideoLoader(ChannelClient.getInstance()
                .getContext());
        return videoLoader != null ? videoLoader.findCacheFile(url) : null;
    }

    @Override
    public String preCache(@NonNull PreCacheModel model, boolean isOnlyWifi) {
        VideoLoader videoLoader = CacheManager.getVideoLoader(ChannelClient.getInstance()
                .getContext());
        // A null model or a missing loader gives an empty string, not null.
        return videoLoader != null && model != null ? videoLoader.startPreCache(model, isOnlyWifi) : "";
    }
}
