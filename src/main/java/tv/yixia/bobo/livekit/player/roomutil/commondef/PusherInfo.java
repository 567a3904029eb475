package tv.yixia.bobo.livekit.player.roomutil.commondef;

/**
 * A pusher (anchor or linked-mic guest) of a LiveRoom; this app's rooms have one pusher, so
 * the room listener's pusher callbacks carry no details.
 */
public class PusherInfo {
}
