package video.perfection.com.minemodule.task;

import video.perfection.com.commonbusiness.promotion.RewardConfigManager;

/**
 * The user's reward tasks; their state comes with the reward settings.
 */
public class RewardTaskManager {

    private static final RewardTaskManager INSTANCE = new RewardTaskManager();

    private RewardTaskManager() {
    }

    public static RewardTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the reward settings again after the reward page closed, so the tasks done there
     * show.
     */
    public void refreshRewards() {
        RewardConfigManager.getInstance().requestConfig();
    }
}
