package video.perfection.com.minemodule.share;

import java.util.Map;

/**
 * Outcome of a third-party authorisation (WeChat, QQ, Sina) started through
 * {@link video.perfection.com.minemodule.ActivityResultDispatcher#authorize}.
 */
public interface AuthListener {

    /**
     * The account's data: "source" ("1" WeChat, "2" QQ, "3" Sina), "uid", "userName", "iconurl"
     * and what else the platform gave.
     */
    void onComplete(Map<String, String> authResultList);

    void onError(String message);

    void onCancel();
}
