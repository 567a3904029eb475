package tv.yixia.bobo.plugin.foundation;

import android.os.Bundle;

/**
 * Answers the host sends back to a plug-in: a user query's result and channel events.
 */
public interface ChannelCallback {
    void onUserResult(boolean flag, User user, String url);

    void onChannelEvent(String source, String what, Bundle bundle);
}
