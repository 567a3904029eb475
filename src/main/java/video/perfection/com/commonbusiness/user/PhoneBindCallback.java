package video.perfection.com.commonbusiness.user;

/**
 * The outcome of a phone was bound: success, or the server's code and message.
 */
public interface PhoneBindCallback {

    void onSuccess();

    void onFailure(String code, String msg);
}
