/*
 * Declares two calls that use the client built without the JSON requirement: a raw file download
 * and a Sina friend list that is not wrapped in DataResponse.
 */
package video.perfection.com.commonbusiness.net2;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import video.perfection.com.commonbusiness.model.SinaFriendListWrap;

/**
 * Files fetched by address (e.g. a third-party avatar) and the user's Sina friends.
 */
public interface BannerService {

    @Streaming
    @GET
    Flowable<ResponseBody> download(@Url String url);

    @FormUrlEncoded
    @POST("user/friends/sina")
    Flowable<SinaFriendListWrap> getSinaFriendList(@Field("accessToken") String accessToken, @Field("openId") long openId,
                                                   @Field("cursor") int cursor);
}
