/*
 * Keeps ClientShareServiceProxy alive. On creation it starts and binds the proxy, and whenever
 * that binding drops it starts and binds it again. START_STICKY asks the system to recreate this
 * service after it is killed, which runs onCreate and the bind again.
 */
package tv.yixia.base.push.daemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import tv.yixia.base.push.ClientShareServiceProxy;

public class DaemonService extends Service implements ServiceConnection {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the proxy's hosting process goes away, so starting and binding again brings
        // the proxy back.
        startAndBindProxy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startAndBindProxy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    private void startAndBindProxy() {
        Intent intent = new Intent(this, ClientShareServiceProxy.class);
        this.startService(intent);
        // BIND_AUTO_CREATE creates the proxy if needed and keeps it up while this binding holds.
        this.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
