package video.perfection.com.minemodule.task;

import video.perfection.com.commonbusiness.promotion.RewardConfigManager;

/**
 * The user's reward tasks: after a reward page has been used, their state is fetched again (the
 * reward config, whose change the pages showing the rewards follow).
 */
public class RewardTaskManager {

    private static final RewardTaskManager INSTANCE = new RewardTaskManager();

    public static RewardTaskManager getInstance() {
        return INSTANCE;
    }

    public void refreshRewards() {
        RewardConfigManager.getInstance().requestConfig();
    }
}
