/*
 * Reports a viewer entering and leaving the live room held in mLiveBean, so setLiveBean must be
 * called before either request. A successful enter notifies the view and logs; a successful exit
 * only logs. An unsuccessful response of either kind shows its message as a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.VideoPreviewTask;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.DataResponse;

public class VideoPreviewPresenter extends ManagePresenter<VideoPreviewTask> {

    /**
     * 用户进入直播间统计
     */
    private static final String USER_ENTER_ROOM_TASK = "USER_ENTER_ROOM_TASK";

    /**
     * 用户退出直播间统计
     */
    private static final String USER_OUTER_ROOM_TASK = "USER_OUTER_ROOM_TASK";

    /**
     * 当前展示的LiveBean
     */
    private LiveBean mLiveBean;


    public VideoPreviewPresenter(Context context, Lifecycle params, VideoPreviewTask baseView) {
        super(context, params, baseView);
    }

    public void setLiveBean(LiveBean liveBean){
        mLiveBean = liveBean;
    }

    public void watcherEnterLiveRoomTask(){
        // The live id and room id are read from mLiveBean at call time.
        executeTask(ApiLiveClient.getInstance().getApiLive().watcherEnterLiveRoom(mLiveBean.getLive_id(),mLiveBean.getRoom_id()), USER_ENTER_ROOM_TASK);
    }

    public void watcherOuterLiveRoomTask(){
        executeTask(ApiLiveClient.getInstance().getApiLive().watcherOuterLiveRoom(mLiveBean.getLive_id(),mLiveBean.getRoom_id()), USER_OUTER_ROOM_TASK);
    }


    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (dataResponse.isSuccess()){
            if (TextUtils.equals(taskName,USER_ENTER_ROOM_TASK)){
                // Only entering calls back to the view; leaving is only logged.
                mBaseView.callBackEnterLiveRoomTask();
                Logger.d("VideoPreview","进入直播间成功");
            }else if (TextUtils.equals(taskName,USER_OUTER_ROOM_TASK)){
                Logger.d("VideoPreview","退出直播间成功 ");
            }
        }else {
            ToastUtils.makeText(mContext,dataResponse.getMessage()).show();
        }
    }
}
