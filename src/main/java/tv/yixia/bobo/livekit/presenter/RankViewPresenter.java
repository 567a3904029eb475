/*
 * Loads a user's reward log for one coin, either over all time or for a single live, and shows
 * either result in the same list of the view. Each request runs under its own task name. onSuccess
 * sends both to updateRewardListTask and shows a toast for an unsuccessful response. onFailure
 * tells the view the load failed, whichever task it was.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;

import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.RankViewTask;

import video.perfection.com.commonbusiness.net.DataResponse;

public class RankViewPresenter extends ManagePresenter<RankViewTask> {

    private static final String GET_TOTAL_REWARD_TASK = "GET_TOTAL_REWARD_TASK";

    private static final String GET_SINGLE_REWARD_TASK = "GET_SINGLE_REWARD_TASK";

    public RankViewPresenter(Context context, Lifecycle params, RankViewTask baseView) {
        super(context, params, baseView);
    }

    public void getTotalRewardLog(String user_id,String coin_id){
        // The body holds user_id and coin_id.
        JsonObject params = new JsonObject();
        params.addProperty("user_id",user_id);
        params.addProperty("coin_id",coin_id);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getTotalRewardLog(params),GET_TOTAL_REWARD_TASK);
    }

    public void getCurrentRewardLog(String live_id,String user_id,String coin_id){
        // Adds live_id, which limits the log to one live, on top of the all-time request's fields.
        JsonObject params = new JsonObject();
        params.addProperty("live_id", live_id);
        params.addProperty("user_id",user_id);
        params.addProperty("coin_id",coin_id);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getCurrentRewardLog(params),GET_SINGLE_REWARD_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (dataResponse.isSuccess()){
            if (TextUtils.equals(taskName,GET_TOTAL_REWARD_TASK)){
                // Both branches make the same view call, so the view cannot tell which log a list
                // came from.
                mBaseView.updateRewardListTask((List) dataResponse.getData());
            }else if (TextUtils.equals(taskName,GET_SINGLE_REWARD_TASK)){
                mBaseView.updateRewardListTask((List) dataResponse.getData());
            }
        }else {
            ToastUtils.makeText(mContext, dataResponse.getMessage()).show();
        }
    }

    @Override
    public void onFailure(@NonNull String taskName, @NonNull Throwable e) {
        // This replaces the base onFailure completely, because super is not called here.
        mBaseView.callBackRewardFailureTask();
    }
}
