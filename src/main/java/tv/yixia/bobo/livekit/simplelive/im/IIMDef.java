/*
 * Declares the IM service a live room drives: read static config, register the group/system and
 * custom message adapters, log a user in or out, join or leave a group, and send one message to a
 * group.
 */
package tv.yixia.bobo.livekit.simplelive.im;

public interface IIMDef {
    String[] getIMStaticConfig();
    void registerIMGroupSystemMessageCallBack(IIMGroupSystemMessageCallBack.IIMGroupSystemMessageCallBackAdapter callBackAdapter);
    void registerIMCustomMessageCallBackAdapter(IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter callBackAdapter);
    void loginIMService(String userId);
    void loginOutIMService();
    void joinIMGroup(String groupId,boolean isFirstJoin);
    void exitIMGroup(String groudId,boolean isForce,boolean isUploadServiceIdList);
    void sendOneMessageByIMService(String groupId,String senderUserId,String messageContent);
}
