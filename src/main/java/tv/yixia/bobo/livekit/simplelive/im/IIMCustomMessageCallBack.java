/*
 * Declares one callback per kind of incoming custom IM message, each handed the parsed
 * IMMessageBean, and nests an adapter that implements all of them as no-ops.
 * IIMDef.registerIMCustomMessageCallBackAdapter accepts only the adapter type, so a listener
 * extends it and overrides just the kinds it cares about.
 */
package tv.yixia.bobo.livekit.simplelive.im;

/**腾讯云自定义消息回调**/
public interface IIMCustomMessageCallBack {
    /**
     * All ten overrides have empty bodies, so any message kind a subclass does not override is
     * dropped without effect.
     */
    class IMCustomMessageCallBackAdapter implements IIMCustomMessageCallBack{

        @Override
        public void getUserChatMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserFavoriteMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserFollowMasterMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserEnterRoomMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserLeaveRoomMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserRewardMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserRedPacketMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getUserDotMessage(IMMessageBean imMessageBean) {

        }

        @Override
        public void getLiveFinishByAnchor(IMMessageBean imMessageBean) {

        }

        @Override
        public void getNotDefineMessage(IMMessageBean imMessageBean) {

        }

    }
    //============================================================================>用户消息
    void getUserChatMessage(IMMessageBean imMessageBean);
    void getUserFavoriteMessage(IMMessageBean imMessageBean);
    void getUserFollowMasterMessage(IMMessageBean imMessageBean);
    void getUserEnterRoomMessage(IMMessageBean imMessageBean);
    void getUserLeaveRoomMessage(IMMessageBean imMessageBean);

    void getUserRewardMessage(IMMessageBean imMessageBean);
    void getUserRedPacketMessage(IMMessageBean imMessageBean);
    void getUserDotMessage(IMMessageBean imMessageBean);
    //============================================================================>主播消息
    void getLiveFinishByAnchor(IMMessageBean imMessageBean);

    /**
     * Listed outside both marked sections; like every other method here, the adapter gives it an
     * empty body.
     */
    void getNotDefineMessage(IMMessageBean imMessageBean);
}
