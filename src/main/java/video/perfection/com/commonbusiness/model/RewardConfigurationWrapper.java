/*
 * Wraps the reward switch block that Gson reads from the server.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The reward settings of the server.
 */
public class RewardConfigurationWrapper implements Serializable {

    @Expose
    @SerializedName("rewardSwitchConfig")
    private RewardSwitchConfig rewardSwitchConfig;

    /**
     * Null when the response has no rewardSwitchConfig.
     */
    public RewardSwitchConfig getRewardSwitchConfig() {
        return rewardSwitchConfig;
    }

    /**
     * Static and Serializable, so Gson can build it without an outer instance and the outer object
     * can be Java-serialized; its flag reads false when the key is missing.
     */
    public static class RewardSwitchConfig implements Serializable {
        @Expose
        @SerializedName("showRewardTaskWindow")
        private boolean showRewardTaskWindow;

        public boolean isShowRewardTaskWindow() {
            return showRewardTaskWindow;
        }
    }
}
