/*
 * Ends the anchor's live broadcast by sending the live id of the stored LiveBean. setLiveBean must
 * be called before startLiveFinishTask. A successful reply is only logged, and a failed one is
 * shown as a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.LivePreviewTask;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * 主播端开播
 *
 */
public class LivePreviewPresenter extends ManagePresenter<LivePreviewTask> {

    private final static String HANDLE_FINISH_LIVE_TASK = "HANDLE_FINISH_LIVE_TASK";

    private LiveBean mLiveBean;

    public LivePreviewPresenter(Context context, Lifecycle lifecycle, LivePreviewTask view) {
        super(context, lifecycle, view);
    }

    public void setLiveBean(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    /**
     * 主播端结束直播
     */
    public void startLiveFinishTask() {
        // Reads mLiveBean, so calling this before setLiveBean throws a NullPointerException.
        executeTask(ApiLiveClient.getInstance().getApiLive().pusherLiveFinish(mLiveBean.getLive_id()), HANDLE_FINISH_LIVE_TASK);
    }

    @Override
    public void onSuccess(@NonNull String tag, @NonNull DataResponse response) {
        if (response.isSuccess()) {
            if (TextUtils.equals(tag, HANDLE_FINISH_LIVE_TASK)) {
                // The view is not notified, so success is visible only in the log.
                Logger.i("LivePreview", "退出直播间成功");
            }
        } else {
            ToastUtils.makeText(mContext, response.getMessage()).show();
        }
    }
}
