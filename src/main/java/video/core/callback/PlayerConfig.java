/*
 * Singleton holding client settings for the player: a retry count that starts at 0, an optional
 * completion callback, and network timeouts. The retry count and the callback live only in memory.
 * The timeouts are written asynchronously through PlayerPrefs, so they persist only once
 * PlayerCoreLib has a stored context.
 */
package video.core.callback;

import android.support.annotation.Nullable;

import video.core.util.PlayerPrefs;

public class PlayerConfig {

    private static PlayerConfig instance;

    private PlayerCallback callback;

    public static PlayerConfig getInstance() {
        if (instance == null) {
            synchronized (PlayerConfig.class) {
                if (instance == null) {
                    instance = new PlayerConfig();
                }
            }
        }
        return instance;
    }

    private PlayerConfig() {
    }


    private int maxRetry;

    /**
     * 重试次数
     *
     * @param maxRetry maxRetry
     */
    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * 回调方法
     *
     * @param callback callback
     */
    public void setCallback(@Nullable PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * 触发回调
     */
    public void invokeCallback() {
        // With no callback set, or after it is cleared with null, the call does nothing; only
        // onFinished is invoked here.
        if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * 设置 wifi 网络超时
     *
     * @param timeOutConnect 连接超时
     * @param timeOutRead    读取超时
     */
    public void setWifiTimeouts(int timeOutConnect, int timeOutRead) {
        // Both values are written with apply; if PlayerPrefs has no context yet, they are dropped
        // without any error.
        PlayerPrefs.getInstance().saveIntAsync(PlayerPrefs.KEY_TIMEOUT_WIFI_CONNECT, timeOutConnect);
        PlayerPrefs.getInstance().saveIntAsync(PlayerPrefs.KEY_TIMEOUT_WIFI_READ, timeOutRead);
    }

    /**
     * 设置移动网络超时
     *
     * @param timeOutConnect 连接超时
     * @param timeOutRead    读取超时
     */
    public void set3gTimeouts(int timeOutConnect, int timeOutRead) {
        PlayerPrefs.getInstance().saveIntAsync(PlayerPrefs.KEY_TIMEOUT_3G_CONNECT, timeOutConnect);
        PlayerPrefs.getInstance().saveIntAsync(PlayerPrefs.KEY_TIMEOUT_3G_READ, timeOutRead);
    }

}
