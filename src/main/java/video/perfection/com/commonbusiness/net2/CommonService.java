package video.perfection.com.commonbusiness.net2;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.RewardConfigurationWrapper;
import video.perfection.com.commonbusiness.model.UpdateInfo;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * The app's configs: the global config (a raw body the caller parses), the reward settings and
 * the update check.
 */
public interface CommonService {

    @FormUrlEncoded
    @POST("config/global")
    Flowable<ResponseBody> fetchGlobalConfig(@FieldMap Map<String, Object> params);

    @POST("config/reward")
    Flowable<DataResponse<RewardConfigurationWrapper>> fetchRewardConfig();

    /**
     * The newest version of the app for this one (versionCode, versionName, channel).
     */
    @FormUrlEncoded
    @POST("app/update")
    Flowable<DataResponse<UpdateInfo>> checkUpdate(@FieldMap Map<String, Object> params);
}
