/*
 * Asks the server to create a live red packet from a body the caller builds, and reports the
 * outcome to a SendCandyViewer. In onSuccess, code 0 with String data reports success with that
 * string. A non-zero code is passed to onFailure as a Throwable whose message is the data string.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import tv.yixia.bobo.livekit.network.ApiLiveClient;
import tv.yixia.bobo.livekit.view.BaseView;

import video.perfection.com.commonbusiness.net.DataResponse;

public class SendCandyPresenter extends ManagePresenter<SendCandyPresenter.SendCandyViewer> {


    public SendCandyPresenter(Context context, Lifecycle params, SendCandyViewer baseView) {
        super(context, params, baseView);
    }

    /**
     * Task name that links the request to its branch in onSuccess.
     */
    private static final String TASK_SEND_CANDY = "";

    public void generateLiveRedPacket(JsonObject body){
        // The body is forwarded unchanged.
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().generateLiveRedPacket(body), TASK_SEND_CANDY);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (TASK_SEND_CANDY.equals(taskName)){
            boolean result = false;
            String arg1 = "";
            Object object = dataResponse.getData();

            if (dataResponse.getCode() == 0){
                // Code 0 with data that is not a String gives no callback at all.
                if (object instanceof String){
                    arg1 = (String)object;
                    result = true;
                    mBaseView.sendCandyResponse(result,arg1);
                }
            }else {
                // If the data is not a String, the Throwable carries arg1's initial value as its
                // message.
                if (object instanceof String){
                    arg1 = (String)object;
                }
                onFailure(taskName,new Throwable(arg1));
            }
        }
    }

    public interface SendCandyViewer extends BaseView {
        /**
         * Called only with result true and the server's String data.
         */
        void sendCandyResponse(boolean result,String message);
    }
}
