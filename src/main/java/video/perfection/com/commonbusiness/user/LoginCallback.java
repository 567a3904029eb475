package video.perfection.com.commonbusiness.user;

/**
 * The outcome of a login: success, or the server's code and message.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
