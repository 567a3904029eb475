/*
 * Fetches the detail of one live broadcast for the viewer side and passes the parsed LiveDetail to
 * the VideoHandlerTask view. Replies that are not successful show their message as a toast.
 * Request errors go to the default onFailure in ManagePresenter.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.VideoHandlerTask;

import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * 观众端视频加载
 *
 */
public class LiveHandlerPresenter extends ManagePresenter<VideoHandlerTask> {

    private final static String GET_LIVE_DETAIL_TASK = "GET_LIVE_DETAIL_TASK";

    public LiveHandlerPresenter(Context context, Lifecycle lifecycle, VideoHandlerTask view) {
        super(context, lifecycle, view);
    }

    /**
     * 获取直播详情
     *
     * @param liveId
     * @param anchorUserId
     */
    public void obtainLiveDetailTask(String liveId, String anchorUserId) {
        // The live id and the anchor's user id together identify the broadcast to load.
        Map<String, Object> infoParam = new HashMap<>();
        infoParam.put("live_id", liveId);
        infoParam.put("anchor_user_id", anchorUserId);
        executeTask(ApiLiveClient.getInstance().getApiLive().getCurrentOneLiveInfo(infoParam), GET_LIVE_DETAIL_TASK);
    }

    @Override
    public void onSuccess(@NonNull String tag, @NonNull DataResponse response) {
        if (response.isSuccess()) {
            if (TextUtils.equals(tag, GET_LIVE_DETAIL_TASK)) {
                // The cast assumes the reply data is a LiveDetail.
                mBaseView.updateLiveDetailTask((LiveDetail) response.getData());
            }
        } else {
            // The view is not told about a failed reply, so it stays in whatever state it had
            // before the request.
            ToastUtils.makeText(mContext, response.getMessage()).show();
        }
    }
}
