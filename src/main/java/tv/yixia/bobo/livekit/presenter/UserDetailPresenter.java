/*
 * Loads a user's profile and author info for the user-detail view. getUserInfoTask goes through
 * the shared user service. getAuthorUserTask goes through the live investment API and includes the
 * logged-in user. onSuccess routes successful data by task name and shows the message of any
 * unsuccessful response as a toast.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.UserDetailTask;

import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.user.UserSession;

public class UserDetailPresenter extends ManagePresenter<UserDetailTask> {

    /**
     * 获取用户数据
     */
    private static final String GET_USER_DATA_TASK = "GET_USER_DATA_TASK";
    /**
     * 获取价格
     */
    private static final String GET_USER_PRICE_TASK = "GET_USER_PRICE_TASK";



    public UserDetailPresenter(Context context, Lifecycle params, UserDetailTask baseView) {
        super(context, params, baseView);
    }

    /**
     * 获取用户的信息
     * @param userId 用户id
     */
    public void getUserInfoTask(String userId){
        // The user service expects a map with the key userId.
        Map<String, Object> paras = new HashMap<>();
        paras.put("userId", userId);
        executeTask(ApiServiceManager.getInstance().getUserService().getUserInfo(paras), GET_USER_DATA_TASK);
    }

    /**
     * 获取用户数据
     * @param author_string  请求的用户的id
     */
    public void getAuthorUserTask(String author_string){
        JsonObject params = new JsonObject();
        // user_id comes from the current UserSession, not from the caller; author_string is sent
        // as given.
        params.addProperty("user_id", UserSession.getInstance().getUserId());
        params.addProperty("author_string",author_string);
        executeTask(ApiLiveClient.getInstance().getApiLiveInvestment().getAuthorInfos(params),GET_USER_PRICE_TASK);
    }

    @Override
    public void onSuccess(@NonNull String taskName, @NonNull DataResponse dataResponse) {
        if (dataResponse.isSuccess()){
            if (TextUtils.equals(taskName,GET_USER_DATA_TASK)){
                // The data is cast to UserInfo for the view.
                mBaseView.updateUserInfoTask((UserInfo) dataResponse.getData());
            }else if (TextUtils.equals(taskName,GET_USER_PRICE_TASK)){
                // The data is cast to a raw List of author entries for the view.
                mBaseView.updateAuthorListTask((List) dataResponse.getData());
            }
        }else {
            ToastUtils.makeText(mContext,dataResponse.getMessage()).show();
        }
    }
}
