/*
 * Renames a live room and reports success or failure to a TitleModifyView. modifyTitle sends the
 * request. onSuccess counts it as successful only when the data is an ActionResult with code 1.
 * onFailure first runs the base handling, then reports false with the error's message.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import tv.yixia.bobo.livekit.network.ApiLiveClient;
import tv.yixia.bobo.livekit.view.BaseView;

import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;

public class TitleModifyPresenter extends ManagePresenter<TitleModifyPresenter.TitleModifyView> {

    /**
     * Task name shared by the request and both callbacks.
     */
    private static final String TASK_MODIFY_LIVE_ROOM_TITLE = "modifyLiveRoomTitle";

    public interface TitleModifyView extends BaseView {
        void onModifyTitleResult(boolean successful,String message);
    }

    public TitleModifyPresenter(Context context, Lifecycle params, TitleModifyView baseView) {
        super(context, params, baseView);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (TASK_MODIFY_LIVE_ROOM_TITLE.equals(taskName)){
            boolean result = false;
            String arg1 = "";
            Object object = dataResponse.getData();

            // Data of any other type gives no callback; on this path the message passed is always
            // arg1's initial value.
            if (object instanceof ActionResult){
                int actionResultCode = ((ActionResult)object).getCode();
                // Code 1 gives true; code 0 or any other code gives false, and the view still gets
                // the callback.
                result = (actionResultCode == 1);
                mBaseView.onModifyTitleResult(result,arg1);
            }
        }
    }

    @Override
    public void onFailure(@NonNull String taskName, @NonNull Throwable e) {
        // The base failure handling runs first, then the view is told.
        super.onFailure(taskName, e);
        if (TASK_MODIFY_LIVE_ROOM_TITLE.equals(taskName)){
            boolean result = false;
            String arg1 = (e != null ? e.getMessage() : "");

            mBaseView.onModifyTitleResult(result,arg1);
        }
    }

    public void modifyTitle(String liveId,String newTitle){
        // The third argument of the API call is always null here.
        executeTask(ApiLiveClient.getInstance().getApiLive().modifyLiveRoomTitle(liveId, newTitle, null), TASK_MODIFY_LIVE_ROOM_TITLE);
    }

}
