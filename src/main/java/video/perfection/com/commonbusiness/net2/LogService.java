/*
 * Declares a single form-encoded call for the live-room feed, whose fields the caller passes as a
 * free map.
 */
package video.perfection.com.commonbusiness.net2;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.LiveListDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * The live rooms on the air, page by page (pageToken).
 */
public interface LogService {

    /**
     * Every map entry becomes a form field as it stands; nothing here adds or checks the paging
     * token.
     */
    @FormUrlEncoded
    @POST("live/feed")
    Flowable<DataResponse<LiveListDataWrapper>> getLiveList(@FieldMap Map<String, Object> params);
}
