/*
 * Drives a live room's message box: it repeatedly posts a configured system notice into the view,
 * and requests or checks a host's red packet, passing the parsed results back to the view.
 * setLiveBean must be called before either red-packet request, because both read the host's user
 * id from mLiveBean. beginLoopInsertSystemNoticeMessage must run before
 * stopLoopInsertSystemNoticeMessage, which removes the runnable that begin creates. Network
 * results arrive in onSuccess, which tells the two requests apart by the task name given to
 * executeTask.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import tv.yixia.bobo.livekit.model.CheckLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.GetLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import tv.yixia.bobo.livekit.simplelive.im.CommonIMManager;
import tv.yixia.bobo.livekit.view.LiveAndVideoCommonTask;

import video.perfection.com.commonbusiness.net.DataResponse;

public class MessageBoxPresenter extends ManagePresenter<LiveAndVideoCommonTask> {

    /**
     * 领取直播红包
     */
    private static final String GET_LIVE_RED_PACKET_TASK = "GET_LIVE_RED_PACKET_TASK";

    /**
     * 检测可领取的直播红包
     */
    private static final String TASK_CHECK_LIVE_RED_PACKET = "TASK_CHECK_LIVE_RED_PACKET";

    /**
     * Live room whose user id and title are sent with the red-packet requests; null until
     * setLiveBean is called.
     */
    private LiveBean mLiveBean;
    /**
     * Created by beginLoopInsertSystemNoticeMessage on the calling thread's looper, and used both
     * to post the notice runnable and to cancel it.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private String noticeMessage;
    /**
     * Delay in milliseconds between two notices, taken from entry 0 of the IM static config.
     */
    private long loopTime;

    public MessageBoxPresenter(Context context, Lifecycle params, LiveAndVideoCommonTask baseView) {
        super(context, params, baseView);
    }

    public void setLiveBean(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    public void beginLoopInsertSystemNoticeMessage(){
        // Entry 1 of the config array holds the notice text and entry 0 the period. Both are read
        // only here, so a later config change takes effect only on the next begin call.
        noticeMessage = CommonIMManager.getInstance().getIMStaticConfig()[1];
        // Long.parseLong throws NumberFormatException if entry 0 is not a decimal number.
        loopTime = Long.parseLong(CommonIMManager.getInstance().getIMStaticConfig()[0]);
        mHandler = new Handler();
        // The runnable posts itself again after each notice. With loopTime 30000, notices appear
        // at 1 s, 31 s, 61 s and so on, until removeCallbacks is called.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mBaseView.insertSystemNoticeMessage(noticeMessage);
                mHandler.postDelayed(this,loopTime);
            }
        };
        // Only the first notice waits a fixed 1000 ms; every later one waits loopTime.
        mHandler.postDelayed(mRunnable,1000);
    }

    /**
     * 关闭轮询
     */
    public void stopLoopInsertSystemNoticeMessage(){
        // Removing the pending post ends the loop, because the runnable posts itself again only
        // while it is running.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 点击领取直播红包
     */
    public void getLiveRedPacketTask(String userId) {
        // Body: user_id is the caller, author_id is the host's user id, and author_name is the
        // live bean's title.
        JsonObject params = new JsonObject();
        params.addProperty("user_id",userId);
        params.addProperty("author_id",mLiveBean.getUser_id());
        params.addProperty("author_name", mLiveBean.getTitle());
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getLiveRedPacket(params), GET_LIVE_RED_PACKET_TASK);
    }

    /**
     * 可领取的直播红包
     */
    public void checkLiveRedPacket(String userId) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id",userId);
        params.addProperty("author_id",mLiveBean.getUser_id());
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().checkLiveRedPacket(params), TASK_CHECK_LIVE_RED_PACKET);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (TextUtils.equals(taskName,GET_LIVE_RED_PACKET_TASK)){
            if (dataResponse.getCode()==0 && dataResponse.getData()!=null){
                Gson gson = new Gson();
                // Whatever object getData holds is serialized back to JSON and parsed as
                // GetLiveRedPacketResponse. A response with a non-zero code or null data is
                // dropped and the view is not told.
                GetLiveRedPacketResponse getLiveRedPacketResponse = gson.fromJson(gson.toJson(dataResponse.getData()),new TypeToken<GetLiveRedPacketResponse>(){}.getType());
                mBaseView.showClickCandyRedPacketPage(getLiveRedPacketResponse);
            }
        } else if(TextUtils.equals(taskName,TASK_CHECK_LIVE_RED_PACKET)){
            if (dataResponse.getCode()==0 && dataResponse.getData()!=null){
                Gson gson = new Gson();
                // Same round trip as above, into CheckLiveRedPacketResponse. The view shows the
                // result as the red packet in the main page's top-right corner.
                CheckLiveRedPacketResponse checkLiveRedPacketResponse = gson.fromJson(gson.toJson(dataResponse.getData()),new TypeToken<CheckLiveRedPacketResponse>(){}.getType());
                mBaseView.showTopRightCandyRedPacketInMainPage(checkLiveRedPacketResponse);
            }
        }
    }
}
