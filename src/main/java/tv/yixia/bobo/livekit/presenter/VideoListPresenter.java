/*
 * Requests the live list for a live id and passes it to the view as a LiveListBean. An
 * unsuccessful response shows its message as a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import tv.yixia.bobo.livekit.model.LiveListBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.VideoListTask;

import video.perfection.com.commonbusiness.net.DataResponse;

public class VideoListPresenter extends ManagePresenter<VideoListTask> {

    /**
     * 获取当前直播流地址问题
     */
    private static final String GET_LIVE_URL_TASK = "GET_LIVE_URL_TASK";

    public VideoListPresenter(Context context, Lifecycle params, VideoListTask baseView) {
        super(context, params, baseView);
    }

    public void obtainLiveUrlTask(String liveId){
        executeTask(ApiLiveClient.getInstance().getApiLive().getCurrentLiveList(liveId), GET_LIVE_URL_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (dataResponse.isSuccess()){
            // There is no task-name check. The cast holds because obtainLiveUrlTask is the only
            // request this presenter starts.
            mBaseView.updateVideoListTask((LiveListBean) dataResponse.getData());
        }else {
            ToastUtils.makeText(mContext,dataResponse.getMessage()).show();
        }
    }
}
