package tv.yixia.bobo.plugin.channel;

import android.os.Bundle;
import android.os.RemoteException;

import video.perfection.com.commonbusiness.model.ShareBean;
import tv.yixia.bobo.plugin.foundation.User;

/**
 * The host's services a plug-in calls (it may run in another process, hence RemoteException).
 */
public interface ServiceChannel {
    Bundle callService(String fromWho, String what, Bundle b) throws RemoteException;

    void sendEvent(String what, String source) throws RemoteException;

    User queryUser(String what) throws RemoteException;

    void share(String url, ShareBean shareBean) throws RemoteException;
}
