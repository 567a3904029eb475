/*
 * Hosts the push client behind an IPushServiceClient binder, forwarding each call from a bound
 * client, such as ClientShareServiceProxy, unchanged to a single PushClientImpl. The impl is
 * created and attached in onCreate and released in onDestroy. The system runs onCreate before
 * onBind, so the stub has an impl by the time any client can call it.
 */
package tv.yixia.base.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.lanveto.push.L;
import com.lanveto.util.Unobfuscatable;

/**
 * Push 推送服务
 */
public class PushService extends Service implements Unobfuscatable {
    private PushClientImpl mPushClientImpl;
    
    /**
     * Stub methods run on binder threads, so PushClientImpl can receive these calls on several
     * threads at once.
     */
    private IPushServiceClient.Stub mStub = new IPushServiceClient.Stub() {
        @Override
        public void registerCallback(String appId, IPushServiceCall callback)
                throws RemoteException {
            mPushClientImpl.registerCallback(appId, callback);
        }

        @Override
        public void unregisterCallback(String appId,IPushServiceCall callback)
                throws RemoteException {
            mPushClientImpl.unregisterCallback(appId, callback);
        }

        @Override
        public void connectPushService(String appId) throws RemoteException {
            mPushClientImpl.connectPushService(appId);
        }

        @Override
        public void reportClientState(String appId,int state) throws RemoteException {
            mPushClientImpl.reportClientState(appId,state);
        }

        @Override
        public void disconnect(String appId) throws RemoteException {
            mPushClientImpl.disconnect(appId);
        }

        @Override
        public void register(String appId) throws RemoteException {
            mPushClientImpl.register(appId);
        }
    };
    
    @Override
    public void onCreate() {
        super.onCreate();
        L.d("XPush", "PushService onCreate");
        mPushClientImpl = new PushClientImpl();
        mPushClientImpl.attach(this);
    }
    
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
           return mStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {    
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; start intents
        // carry no commands here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        L.d("XPush", "PushService onDestroy");
        if (mPushClientImpl != null) {
            mPushClientImpl.release();
        }
        super.onDestroy();
    }
}
