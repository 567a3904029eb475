package video.perfection.com.commonbusiness.user;

/**
 * The outcome of a third-party account was unbound: success, or the server's code and message.
 */
public interface ThirdPartyUnbindCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
