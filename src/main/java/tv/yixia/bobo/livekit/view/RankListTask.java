/*
 * Receives RewardInfo items and RewardNavBean items through separate callbacks for a ranking
 * screen.
 */
package tv.yixia.bobo.livekit.view;

import java.util.List;

import tv.yixia.bobo.livekit.model.RewardInfo;
import tv.yixia.bobo.livekit.model.RewardNavBean;

public interface RankListTask extends BaseView {
    void updateRewardInfoListTask(List<RewardInfo> rewardNavBeans);

    void updateRewardCoinListTask(List<RewardNavBean> rewardNavBeans);
}
