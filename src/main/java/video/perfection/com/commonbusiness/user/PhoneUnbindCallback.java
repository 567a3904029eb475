package video.perfection.com.commonbusiness.user;

/**
 * The outcome of a phone was unbound: success, or the server's code and message.
 */
public interface PhoneUnbindCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
