/*
 * Loads a user's live messages page by page and deletes single messages, reporting both to the
 * LiveMsgView. mCurrentPage holds the paging mark: it is sent with each load and replaced by the
 * mark in each successful reply. A delete request passes the message as its target, so its reply
 * reaches the three-argument onSuccess, which hands the same message back to the view. Failures
 * show a toast. Only a load failure also calls the view.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tv.yixia.bobo.livekit.model.LiveMessage;
import tv.yixia.bobo.livekit.model.LiveMsgResp;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.LiveMsgView;

import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * 获取用户直播消息列表
 * 删除用户直播消息
 * 管理用户直播消息
 *
 */

public class LiveMsgPresenter extends ManagePresenter<LiveMsgView> {
    //获取用户直播消息
    private static final String TASK_LOAD_LIVE_MSG = "load_live_msg";
    private static final String TASK_DELETE_LIVE_MESSAGE = "delete_live_msg_task";
    /**
     * Starts at 0 for the first page, and from then on holds the mark returned by the last
     * successful load.
     */
    private int mCurrentPage = 0;

    public LiveMsgPresenter(Context context, Lifecycle lifecycle, LiveMsgView view) {
        super(context, lifecycle, view);
    }

    /**
     * 获取直播消息
     *
     * @param user_id   用户id
     * @param target_id 主播id
     */
    public void loadMsgList(String user_id, String target_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", user_id);
        jsonObject.addProperty("target_id", target_id);
        // If the first reply carried mark 20, the next call sends 20 and gets the following page.
        jsonObject.addProperty("mark", mCurrentPage);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getLiveMsgs(jsonObject), TASK_LOAD_LIVE_MSG);
    }


    /**
     * 删除问题消息
     * @param userId
     * @param message
     */
    public void deleteLiveMessage(String userId, LiveMessage message) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userId);
        // The message id is sent as a string.
        jsonObject.addProperty("id", String.valueOf(message.getId()));
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().deleteLiveMessage(jsonObject),
                TASK_DELETE_LIVE_MESSAGE, message);
    }

    @Override
    public void onSuccess(@NonNull String tag, @NonNull DataResponse response) {
        // Delete replies never arrive here, because their request has a non-null target.
        if (TASK_LOAD_LIVE_MSG.equals(tag)) {
            dealWithLiveMsgResponse(tag, response);
        }
    }

    private void dealWithLiveMsgResponse(@NonNull String tag, @NonNull DataResponse response) {
        Object data = response.getData();
        int status = response.getCode();
        if (status == 0) {
            if (data != null) {
                Gson gson = new Gson();
                LiveMsgResp liveMsgResp = gson.fromJson(gson.toJson(data), new TypeToken<LiveMsgResp>() {
                }.getType());
                // The mark is stored only after the view has received the logs, so a load that
                // fails keeps the old mark and a retry asks for the same page.
                int page = liveMsgResp.getMark();
                ArrayList<LiveMessage> logs = liveMsgResp.getLogs();
                mBaseView.onLiveMessageResult(logs);
                mCurrentPage = page;

            } else {
                // A code of 0 with null data is treated as a failure with the message "data is
                // null".
                onFailure(tag, new Throwable("data is null"));
            }
        } else {
            // The message defaults to the code, for example "error status is 5" when the code is
            // 5, and is replaced by the data when the data is a String.
            String error = "error status is " + status;
            if (data != null && data instanceof String) {
                error = (String) data;
            }
            onFailure(tag, new Throwable(error));
        }
    }

    @Override
    public void onSuccess(@NonNull String tag,Object target, @NonNull DataResponse response) {
        // The base method forwards only null-target replies, so this call has no effect for delete
        // requests.
        super.onSuccess(tag,target, response);
        Object data = response.getData();
        int status = response.getCode();
        if (TASK_DELETE_LIVE_MESSAGE.equals(tag)){
            if (status == 0) {
                // Success with non-String data, or with a target that is not a LiveMessage, does
                // not notify the view.
                if (data != null && data instanceof String) {
                    ToastUtils.makeText(mContext, (String) data).show();
                    if (target instanceof LiveMessage) {
                        mBaseView.onDeleteLiveMsgResult(true, (LiveMessage) target);
                    }
                }
            } else {
                String error = "error status is " + status;
                if (data != null && data instanceof String) {
                    error = (String) data;
                }
                onFailure(tag, new Throwable(error));
            }
        }
    }

    @Override
    public void onFailure(@NonNull String tag, @NonNull Throwable throwable) {
        super.onFailure(tag, throwable);
        ToastUtils.makeText(mContext, throwable.getMessage()).show();
        // Only a load failure calls the view. A delete failure shows the toast alone.
        if (TASK_LOAD_LIVE_MSG.equals(tag)) {
            mBaseView.onLiveMessageFailed();
        }
    }
}
