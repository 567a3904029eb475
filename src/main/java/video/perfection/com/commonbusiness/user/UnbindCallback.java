package video.perfection.com.commonbusiness.user;

/**
 * The outcome of an unbind request: success, or the server's code and message.
 */
public interface UnbindCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
