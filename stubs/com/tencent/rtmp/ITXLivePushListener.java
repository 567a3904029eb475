// Stand-in for Tencent LiteAV's ITXLivePushListener: push events and network status of a pusher.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
