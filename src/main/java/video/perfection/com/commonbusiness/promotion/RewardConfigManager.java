package video.perfection.com.commonbusiness.promotion;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;
import video.perfection.com.commonbusiness.event.RewardConfigEvent;
import video.perfection.com.commonbusiness.model.RewardConfigurationWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import yixia.lib.core.util.Logger;

/**
 * Process-wide holder for the reward configuration. getConfig returns null until setConfig is
 * called.
 */
public class RewardConfigManager {
    private RewardConfigurationWrapper config;

    private RewardConfigManager() {}

    /**
     * The holder creates the instance when the holder class is first used. The null checks guard
     * later reassignment.
     */
    public static RewardConfigManager getInstance() {
        if (RewardConfigHolder.instance == null) {
            synchronized (RewardConfigManager.class) {
                if (RewardConfigHolder.instance == null) {
                    RewardConfigHolder.instance = new RewardConfigManager();
                }
            }
        }
        return RewardConfigHolder.instance;
    }

    public RewardConfigurationWrapper getConfig() {
        return config;
    }

    public void setConfig(RewardConfigurationWrapper config) {
        this.config = config;
    }

    /**
     * Fetches the reward settings; the new config is announced with a {@link RewardConfigEvent}.
     * A failure keeps the config there is.
     */
    public void requestConfig() {
        ApiServiceManager.getInstance().getCommonService().fetchRewardConfig()
                .compose(RxSchedulers.<RewardConfigurationWrapper>handleResult())
                .compose(RxSchedulers.<RewardConfigurationWrapper>applySchedulers())
                .subscribe(new Consumer<RewardConfigurationWrapper>() {
                    @Override
                    public void accept(RewardConfigurationWrapper result) {
                        setConfig(result);
                        EventBus.getDefault().post(new RewardConfigEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.w("RewardConfigManager", "reward config not fetched: " + throwable);
                    }
                });
    }

    private static class RewardConfigHolder {
        static RewardConfigManager instance = new RewardConfigManager();
    }
}
