/*
 * Receives the loaded live message list or a load failure, and the result of deleting one message
 * along with that message.
 */
package tv.yixia.bobo.livekit.view;

import java.util.ArrayList;

import tv.yixia.bobo.livekit.model.LiveMessage;

public interface LiveMsgView extends BaseView {
    /**
     * 加载成功
     *
     * @param resultList
     */
    void onLiveMessageResult(ArrayList<LiveMessage> resultList);

    /**
     * 加载失败
     */
    void onLiveMessageFailed();

    /**
     * 删除消息更新请求结果
     *
     * @param isSuccess
     * @param liveMessage
     */
    void onDeleteLiveMsgResult(boolean isSuccess, LiveMessage liveMessage);
}
