/*
 * Event holding one connected flag, fixed at construction.
 */
package video.perfection.com.commonbusiness.event;

public class NetworkChangeEvent {

    private boolean connected;

    public NetworkChangeEvent(boolean connect) {
        this.connected = connect;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        // The printed form uses the names NetWorkChangeEvent and isConnect rather than the class
        // and field names.
        return "NetWorkChangeEvent{" +
                "isConnect=" + connected +
                '}';
    }
}
