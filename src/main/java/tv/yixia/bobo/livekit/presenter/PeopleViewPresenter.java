/*
 * Loads the list of people online in a live room and hands it to the view.
 * obtainRoomPeopleListTask starts the request under GET_PEOPLE_LIST_TASK. onSuccess casts a
 * successful response's data to PeopleBean for the view, and shows the message of any unsuccessful
 * response as a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import tv.yixia.bobo.livekit.model.PeopleBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.PeopleListTask;

import video.perfection.com.commonbusiness.net.DataResponse;

public class PeopleViewPresenter extends ManagePresenter<PeopleListTask> {

    /**
     * 查询当前在线人数列表
     */
    private static final String GET_PEOPLE_LIST_TASK = "GET_PEOPLE_LIST_TASK";

    public PeopleViewPresenter(Context context, Lifecycle params, PeopleListTask baseView) {
        super(context, params, baseView);
    }

    public void obtainRoomPeopleListTask(String userId,String liveId,String roomId){
        // The three ids are forwarded to the API in the order userId, liveId, roomId.
        executeTask(ApiLiveClient.getInstance().getApiLive().getCurrentLiveRoomOnlinePeopleList(userId,liveId,roomId), GET_PEOPLE_LIST_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        // An unsuccessful response shows a toast whatever its task name; a successful one with
        // another task name is ignored.
        if (dataResponse.isSuccess()){
            if (TextUtils.equals(taskName,GET_PEOPLE_LIST_TASK)){
                mBaseView.updatePeopleListTask((PeopleBean) dataResponse.getData());
            }
        }else {
            ToastUtils.makeText(mContext,dataResponse.getMessage()).show();
        }
    }
}
