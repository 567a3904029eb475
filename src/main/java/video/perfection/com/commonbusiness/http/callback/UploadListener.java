package video.perfection.com.commonbusiness.http.callback;

/**
 * Progress of one file upload through {@link video.perfection.com.commonbusiness.http.FileUploader}.
 */
public interface UploadListener {

    void onStart();

    void onProgress(long currentBytes, long contentLength, boolean done);

    void onSuccess(Object... result);

    void onFailure(String message);
}
