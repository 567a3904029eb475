/*
 * One multipart POST whose address comes from upload_url. An absolute URL there overrides the
 * service's base URL, and the parts are sent in list order.
 */
package tv.yixia.bobo.livekit.network;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import java.util.List;

import video.perfection.com.commonbusiness.net.DataResponse;

public interface ApiUpload {
    @Multipart
    @POST
    Flowable<DataResponse<Object>> uploadFile(@Url String upload_url, @Part List<MultipartBody.Part> parts);
}
