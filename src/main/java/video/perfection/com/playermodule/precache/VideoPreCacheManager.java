package video.perfection.com.playermodule.precache;

import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.cache.CacheModule;
import com.lanvevio.host.cache.PreCacheModel;

import java.util.ArrayList;
import java.util.List;

import video.perfection.com.commonbusiness.model.PerfectVideo;

/**
 * Hands the videos about to be seen in a feed to the pre-cache module, the first one first.
 */
public class VideoPreCacheManager {

    /** At most this many videos from the first visible one are handed over. */
    private static final int MAX_COUNT = 3;

    private static final VideoPreCacheManager INSTANCE = new VideoPreCacheManager();

    public static VideoPreCacheManager getInstance() {
        return INSTANCE;
    }

    public static int getMaxCount() {
        return MAX_COUNT;
    }

    public void preCache(List<PerfectVideo> videos) {
        CacheModule cacheModule = (CacheModule) ModuleManager.getInstance().getProvider(ComponentIds.PRE_CACHE);
        if (cacheModule == null || !cacheModule.isEnabled() || videos == null || videos.isEmpty()) {
            return;
        }
        List<PreCacheModel> models = new ArrayList<>();
        for (PerfectVideo video : videos) {
            if (video != null && video.getVideo() != null && video.getVideo().getPlayurl() != null) {
                PreCacheModel model = new PreCacheModel(1);
                model.setVideoId(video.getVideo().getVideoId());
                model.setVideoUri(video.getVideo().getPlayurl().getUrl());
                model.setPriority(models.size());
                models.add(model);
            }
        }
        cacheModule.addModels(models);
    }
}
