package video.perfection.com.commonbusiness.http.callback;

/**
 * An {@link UploadListener} to extend.
 */
public abstract class BaseUploadCallback implements UploadListener {
}
