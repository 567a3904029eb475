/*
 * Tracks the audience of the live room in mLiveBean: it fetches the online people list on demand
 * and polls the online head count once a minute. setLiveBean must come before either request,
 * because both read the live and room ids from it. startLoopQueryOnLinePeopleNumTask starts the
 * poll, and release disposes it. onSuccess routes results by task name and shows the message of an
 * unsuccessful response as a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.NumResponse;
import tv.yixia.bobo.livekit.model.PeopleBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.RoomPeopleTask;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.net.DataResponse;

public class RoomPeoplePresenter extends ManagePresenter<RoomPeopleTask> {

    /**
     * 查询当前在线人数列表
     */
    private static final String GET_PEOPLE_LIST_TASK = "GET_PEOPLE_LIST_TASK";

    /**
     * 查询当前在线人数问题
     */
    private static final String GET_ONLINE_PEOPLE_COUNT_TASK = "GET_ONLINE_PEOPLE_COUNT_TASK";

    /**
     * Source of the live id and room id for every request; read again on each poll tick.
     */
    private LiveBean mLiveBean;

    /**
     * Subscription of the head-count poll; null until the loop is started.
     */
    private Disposable mLoopDisposable;

    public RoomPeoplePresenter(Context context, Lifecycle params, RoomPeopleTask baseView) {
        super(context, params, baseView);
    }

    public void setLiveBean(LiveBean liveBean) {
        mLiveBean = liveBean;
    }

    public void obtainRoomPeopleListTask(String userId){
        // Arguments are passed in the order live id, room id, userId.
        executeTask(ApiLiveClient.getInstance().getApiLive().getCurrentLiveRoomOnlinePeopleList(mLiveBean.getLive_id(), mLiveBean.getRoom_id(), userId), GET_PEOPLE_LIST_TASK);
    }

    public void startLoopQueryOnLinePeopleNumTask(){
        // The first count is requested at once and then every 60 s. By default this runs on
        // RxJava's computation scheduler, not the main thread.
        mLoopDisposable = Flowable.interval(0, 60000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                obtainRoomOnLinePeopleNumTask();
            }
        });
    }

    private void obtainRoomOnLinePeopleNumTask(){
        // mLiveBean is read on every tick, so calling setLiveBean during the poll changes which
        // room is counted from the next tick on.
        executeTask(ApiLiveClient.getInstance().getApiLive().getCurrentLiveRoomOnlinePeopleNum(mLiveBean.getLive_id(), mLiveBean.getRoom_id()), GET_ONLINE_PEOPLE_COUNT_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (dataResponse.isSuccess()){
            if (TextUtils.equals(taskName,GET_PEOPLE_LIST_TASK)){
                mBaseView.updatePeopleListTask((PeopleBean) dataResponse.getData());
            }else if (TextUtils.equals(taskName,GET_ONLINE_PEOPLE_COUNT_TASK)){
                // The data is cast to NumResponse; the count goes to the view and to the debug
                // log.
                NumResponse response = (NumResponse) dataResponse.getData();
                mBaseView.updateRoomOnLinePeopleNumTask(response.getNum());
                Logger.d("Query","查询当前在线人数 -> "+response.getNum());
            }
        }else {
            ToastUtils.makeText(mContext,dataResponse.getMessage()).show();
        }
    }

    @Override
    public void release() {
        super.release();
        // Null when the poll was never started.
        if (mLoopDisposable != null){
            mLoopDisposable.dispose();
        }
    }
}
