/*
 * Creates the app-wide LiveRoom on the first call and returns that same instance afterwards;
 * synchronized so concurrent first calls build only one, and it holds the application context, not
 * the activity.
 */
package tv.yixia.bobo.livekit.player.xiaozhibo.common;

import android.app.Activity;

import tv.yixia.bobo.livekit.player.liveroom.LiveRoom;

/**
 * Holds the one LiveRoom of the app.
 */
public class TCLiveRoomMgr {

    private static LiveRoom sLiveRoom;

    private TCLiveRoomMgr() {
    }

    public static synchronized LiveRoom getLiveRoom(Activity activity) {
        if (sLiveRoom == null) {
            sLiveRoom = new LiveRoom(activity.getApplicationContext());
        }
        return sLiveRoom;
    }
}
