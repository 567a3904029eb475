package video.perfection.com.commonbusiness.user;

/**
 * The outcome of an account may be bound: success, or the server's code and message.
 */
public interface BindCheckCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
