package video.perfection.com.commonbusiness.net2;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.ShareConfigResult;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * The red-packet share offer: how often it was shown to this device, and the page to share.
 */
public interface AdService {

    @FormUrlEncoded
    @POST("share/redpacket/count")
    Flowable<DataResponse<ShareConfigResult>> getShareCount(@Field("token") String token, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("share/redpacket/result")
    Flowable<DataResponse<ShareConfigResult>> getShareResult(@Field("token") String token, @Field("deviceId") String deviceId);
}
