package video.core.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface PlayerCallback {

    /**
     * PlayerConfig.invokeCallback fires this only when a callback is set.
     */
    void onFinished();

    /**
     * 视频信息上报
     *
     * @param eventName eventName
     * @param params    其他
     */
    void onReport(@NonNull String eventName, @Nullable Map<String, String> params);

}
