package video.base.sdk.player.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Where the player sends its statistics; the host app forwards them to its analytics.
 */
public interface StatListener {

    void onReport(@NonNull String key, @Nullable Map<String, String> params);

    void onFinished();
}
