package video.perfection.com.commonbusiness.net2;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.UserVideoDataWrapper;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * The feeds (recommend, follow, a user's videos) and the deletion of one's own video. The feeds
 * come as raw bodies: the caller parses and caches them.
 */
public interface VideoService {

    @FormUrlEncoded
    @POST("video/recommend")
    Flowable<ResponseBody> getRecommendList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("video/follow")
    Flowable<ResponseBody> getFollowList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("video/user")
    Flowable<DataResponse<UserVideoDataWrapper>> getUserVideoList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("video/delete")
    Flowable<DataResponse<ActionResult>> deleteVideo(@Field("videoId") String videoId);
}
