package video.perfection.com.commonbusiness.net;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.ShareBeanReponseWrapper;

/**
 * What to share for a video or a user.
 */
public interface ShareService {

    @FormUrlEncoded
    @POST("share/video")
    Flowable<ShareBeanReponseWrapper> getVideoShareInfo(@Field("videoId") String videoId);

    @FormUrlEncoded
    @POST("share/user")
    Flowable<ShareBeanReponseWrapper> getUserShareInfo(@Field("userId") String userId);
}
