package video.perfection.com.playermodule.network;

import com.kg.v1.download.DownloadCenter;

import video.network.NetworkUtils;
import yixia.lib.core.util.AppContext;

/**
 * The player module's reaction to a network change: videos are fetched ahead only on Wi-Fi, so
 * leaving Wi-Fi stops the pre-caching.
 */
public class PlayerNetworkHandler {

    private static final PlayerNetworkHandler INSTANCE = new PlayerNetworkHandler();

    public static PlayerNetworkHandler getInstance() {
        return INSTANCE;
    }

    private PlayerNetworkHandler() {
    }

    public void onNetworkChanged() {
        if (!NetworkUtils.isWifi(AppContext.getContext())) {
            DownloadCenter.getInstance().getPreCacheManager().pauseAll();
        }
    }
}
