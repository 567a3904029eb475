/*
 * Receives a reward detail list, or a signal that the reward request failed.
 */
package tv.yixia.bobo.livekit.view;

import java.util.List;

import tv.yixia.bobo.livekit.model.RewardDetail;

public interface RankViewTask extends BaseView {
    void updateRewardListTask(List<RewardDetail> rewardDetailList);

    void callBackRewardFailureTask();
}
