package video.perfection.com.commonbusiness.stat;

import org.greenrobot.eventbus.EventBus;

import video.perfection.com.commonbusiness.event.NetworkChangeEvent;

/**
 * Process-wide state of the business layer: whether the device is online. A change is posted as a
 * {@link NetworkChangeEvent}.
 */
public final class CommonBusinessManager {

    private static final CommonBusinessManager INSTANCE = new CommonBusinessManager();

    private Boolean networkConnected;

    private CommonBusinessManager() {
    }

    public static CommonBusinessManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setNetworkConnected(boolean connected) {
        if (networkConnected == null || networkConnected != connected) {
            networkConnected = connected;
            EventBus.getDefault().post(new NetworkChangeEvent(connected));
        }
    }
}
