package video.perfection.com.commonbusiness.user;

/**
 * The outcome of the phone of the account was changed: success, or the server's code and message.
 */
public interface AccountUnbindCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
