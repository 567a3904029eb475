package video.perfection.com.commonbusiness.promotion;

import video.perfection.com.commonbusiness.model.RewardConfigurationWrapper;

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

    private static class RewardConfigHolder {
        static RewardConfigManager instance = new RewardConfigManager();
    }
}
