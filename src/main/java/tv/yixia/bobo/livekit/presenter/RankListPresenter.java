/*
 * Fetches the list of coins that can be rewarded, and polls a user's total reward info once a
 * minute, passing both lists to the view. startLoopQueryTotalRewardInfoTask starts the poll, and
 * release disposes it after the base cleanup. Results reach onSuccess, which routes them by task
 * name; an unsuccessful response becomes a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.RankListTask;

import video.perfection.com.commonbusiness.net.DataResponse;

public class RankListPresenter extends ManagePresenter<RankListTask> {

    /**
     * 获取土豪榜的
     */
    private static final String GET_REWARD_LIST_TASK = "GET_REWARD_LIST_TASK";

    /**
     * 获取打赏信息
     */
    private static final String GET_REWARD_INFO_TASK = "GET_REWARD_INFO_TASK";

    /**
     * Subscription of the one-minute poll; null until the loop is started.
     */
    private Disposable mLoopDisposable;

    public RankListPresenter(Context context, Lifecycle params, RankListTask baseView) {
        super(context, params, baseView);
    }


    public void getRewardCoinListTask(){
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getRewardableCoin(), GET_REWARD_LIST_TASK);
    }

    public void startLoopQueryTotalRewardInfoTask(final String user_id){
        // interval(0, 60000) emits tick 0 at once, then tick 1 at 60 s, tick 2 at 120 s, and so
        // on; the tick value is ignored. With no scheduler given, RxJava emits on its computation
        // scheduler, so each request is started off the main thread.
        mLoopDisposable = Flowable.interval(0, 60000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                getTotalRewardTask(user_id);
            }
        });
    }

    private void getTotalRewardTask(String user_id) {
        // The only field in the body is user_id.
        JsonObject params = new JsonObject();
        params.addProperty("user_id",user_id);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getTotalReward(params),GET_REWARD_INFO_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (dataResponse.isSuccess()){
            if (TextUtils.equals(taskName,GET_REWARD_LIST_TASK)){
                // The data is cast to a raw List; its element type is whatever the API returned.
                mBaseView.updateRewardCoinListTask((List) dataResponse.getData());
            }else if (TextUtils.equals(taskName,GET_REWARD_INFO_TASK)){
                mBaseView.updateRewardInfoListTask((List) dataResponse.getData());
            }
        }else {
            ToastUtils.makeText(mContext, dataResponse.getMessage()).show();
        }
    }

    @Override
    public void release() {
        super.release();
        // The null check covers a release that happens before the loop was ever started.
        if (mLoopDisposable != null){
            mLoopDisposable.dispose();
        }
    }
}
