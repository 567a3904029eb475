package video.perfection.com.commonbusiness.net2;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's global config, as a raw body the caller parses.
 */
public interface CommonService {

    @FormUrlEncoded
    @POST("config/global")
    Flowable<ResponseBody> fetchGlobalConfig(@FieldMap Map<String, Object> params);
}
