package video.perfection.com.minemodule.share;

import java.util.Map;

/**
 * Outcome of a third-party login: the account's data to log in with, an error or a cancel.
 */
public interface ShareCallback {

    /**
     * The same keys as {@link AuthListener#onComplete}; they are sent to the login API.
     */
    void loginWithParams(Map<String, String> params);

    void onLoginError(String message);

    void onLoginCancel();
}
