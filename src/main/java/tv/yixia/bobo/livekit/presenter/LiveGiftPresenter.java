/*
 * Loads the gift list, checks whether a reward password is set, sends a reward and creates a live
 * red packet, each as a tagged request through ManagePresenter. Replies with code 0 are parsed and
 * handed to the LiveGiftView. Other codes are turned into a Throwable and routed through
 * onFailure, which shows a toast. The reward request carries a target object, so its reply arrives
 * in the three-argument onSuccess; all other replies arrive in the two-argument one.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.yixia.bobo.livekit.model.SimpleInvestmentDataResp;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import tv.yixia.bobo.livekit.simplelive.im.GiftBean;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.BaseView;

import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * 主播端-礼物列表
 *
 */
public class LiveGiftPresenter extends ManagePresenter<LiveGiftPresenter.LiveGiftView> {
    /**
     * Each tag routes one kind of reply in the onSuccess overloads and in onFailure.
     */
    private static final String TASK_LOAD_ALL_GIFT = "task_load_all_gift";
    private static final String TASK_CHECK_REWARD_PWD = "task_check_reward_pwd";
    private static final String TASK_DO_REWARD = "task_do_reward";
    private static final String TASK_SEND_CANDY = "task_send_candy";

    public LiveGiftPresenter(Context context, Lifecycle lifecycle, LiveGiftView view) {
        super(context, lifecycle, view);
    }


    /**
     * 获取礼物列表
     *
     * @param userId 用户id
     */
    public void loadCandyList(String userId, String show) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userId);
        jsonObject.addProperty("type", show);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getGiftList(jsonObject), TASK_LOAD_ALL_GIFT);
    }

    /**
     * 检查送红包密码 是否已经设置
     *
     * @param userId 用户id
     */
    public void checkRewardPwd(String userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userId);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().checkRewardPwd(jsonObject), TASK_CHECK_REWARD_PWD);
    }


    /**
     * 送礼物
     *
     * @param userId       用户id
     * @param targetUserId 目标用户id
     * @param giftId       礼物id
     * @param password     密码
     */
    public void doReward(String userId, String targetUserId, String giftId, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userId);
        jsonObject.addProperty("target_user_id", targetUserId);
        jsonObject.addProperty("gift_id", giftId);
        jsonObject.addProperty("password", password);
        // This map is passed as the request target and comes back unchanged as the first argument
        // of rewardResult, so the view knows which gift and password the reply belongs to.
        Map<String, String> submitParams = new HashMap();
        submitParams.put("gift_id", giftId);
        submitParams.put("pwd", password);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().doReward(jsonObject),TASK_DO_REWARD,submitParams);
    }

    /**
     * 生产直播间红包
     *
     * @param requestParams 红包参数
     */
    public void generateLiveRedPacket(JsonObject requestParams) {
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().generateLiveRedPacket(requestParams), TASK_SEND_CANDY);
    }

    /**
     * TASK_DO_REWARD is not handled here, because its request has a non-null target and
     * ManagePresenter forwards only null-target replies to this overload.
     */
    @Override
    public void onSuccess(@NonNull String tag, @NonNull DataResponse response) {
        Object data = response.getData();
        int status = response.getCode();
        if (TASK_LOAD_ALL_GIFT.equals(tag)) {
            dealWithLoadGiftListResponse(tag, response, data);

        } else if (TASK_CHECK_REWARD_PWD.equals(tag)) {
            dealWithCheckPwdResponse(tag, response, data);

        } else if (TASK_SEND_CANDY.equals(tag)) {
            if (status == 0) {
                // When the code is 0 but the data is not a String, nothing is reported to the
                // view.
                if (data instanceof String) {
                    mBaseView.sendCandyResponse(true, (String) data);
                }
            } else {
                // When the data is not a String, the Throwable message is empty, so the toast
                // shown in onFailure is blank.
                String error = data instanceof String ? (String) data : "";
                onFailure(tag, new Throwable(error));
            }

        }
    }

    @Override
    public void onSuccess(@NonNull String tag, Object target, @NonNull DataResponse response) {
        // The base method forwards only when target is null, and it never is for TASK_DO_REWARD,
        // so this call has no effect for that tag.
        super.onSuccess(tag, target, response);
        if (TASK_DO_REWARD.equals(tag)) {
            Object data = response.getData();
            int status = response.getCode();
            if (status ==0 ) {
                if (data instanceof String) {
                    String packetId = (String) data;
                    if (mBaseView != null) {
                        // The data string is passed on as the packet id, together with the target
                        // map built in doReward.
                        mBaseView.rewardResult(target, packetId);
                    }
                }
            } else {
                String error = data instanceof String ? (String) data : "";
                onFailure(tag, new Throwable(error));
            }
        }
    }

    /**
     * 解析礼物列表
     *
     * @param tag
     * @param response
     */
    private void dealWithLoadGiftListResponse(@NonNull String tag, @NonNull DataResponse response, Object data) {
        int status = response.getCode();
        if (status == 0) {
            // The data is serialized back to JSON and parsed again with a TypeToken, which turns
            // the untyped list into a typed list of GiftBean. Data that is not an ArrayList is
            // ignored without telling the view.
            if (data instanceof ArrayList) {
                Gson gson = new Gson();
                ArrayList<GiftBean> giftList = gson.fromJson(gson.toJson(data), new TypeToken<ArrayList<GiftBean>>() {
                }.getType());
                if (mBaseView != null) {
                    mBaseView.candyList(giftList);
                }
            }
        } else {
            String error = data instanceof String ? (String) data : "";
            onFailure(tag, new Throwable(error));
        }
    }

    /**
     * 验证密码
     *
     * @param tag
     * @param response
     */
    private void dealWithCheckPwdResponse(@NonNull String tag, @NonNull DataResponse response, Object data) {
        int status = response.getCode();
        if (status == 0) {
            if (data != null) {
                Gson gson = new Gson();
                SimpleInvestmentDataResp investmentDataResp = gson.fromJson(gson.toJson(data), new TypeToken<SimpleInvestmentDataResp>() {
                }.getType());
                // A status of 1 means the password is set, and any other value is reported as not
                // set. Null data with code 0 is ignored.
                mBaseView.checkRewardPwdResult(investmentDataResp.getStatus() == 1);
            }
        } else {
            String error = data instanceof String ? (String) data : "";
            onFailure(tag, new Throwable(error));
        }
    }


    @Override
    public void onFailure(@NonNull String tag, @NonNull Throwable throwable) {
        // The base method only prints the stack trace in debug builds.
        super.onFailure(tag, throwable);
        // Only a gift-list failure is reported to the view. Failures for the other tags show only
        // the toast below.
        if (TASK_LOAD_ALL_GIFT.equals(tag)) {
            mBaseView.onLoadGiftFailed();
        }

        ToastUtils.makeText(mContext, throwable.getMessage()).show();
    }

    /**
     * 礼物显示请求回调视图
     */
    public interface LiveGiftView extends BaseView {

        void candyList(ArrayList<GiftBean> gifts);

        void onLoadGiftFailed();

        void checkRewardPwdResult(boolean isSetPwd);

        void sendCandyResponse(boolean isSuccess, String msg);

        /**
         * The params argument is whatever target was given to executeTask, which here is the map
         * with gift_id and pwd.
         */
        void rewardResult(Object params, String packetId);
    }

}
