/*
 * Keeps a push connection alive from inside the app. On creation it starts a background handler
 * thread and queues an init step. That step schedules keep-alive work, starts and binds a daemon
 * service, fills clientInfo, and binds to a push service, preferring a running service of class
 * PUSH_SERVICE_CLASS in whatever package hosts it and otherwise this package's PushService. Start
 * intents and disconnect notices become messages on the same thread, so init, commands and
 * reconnects run one at a time in arrival order. Once bound, it registers a callback, asks the
 * push service to connect, and on success registers and reports the last known client state;
 * clientState, clientInfo and pushClient are shared by that thread, the binder callback and the
 * main-thread connection callbacks.
 */
package tv.yixia.base.push;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lanveto.push.L;

import java.util.Iterator;
import java.util.List;

import tv.yixia.base.localserver.LocalServer;
import tv.yixia.base.push.daemon.AliveJobHelper;
import tv.yixia.base.push.daemon.DaemonService;

/**
 * push 服务代理
 */
public class ClientShareServiceProxy extends Service implements ServiceConnection {
    private final static String TAG = "XPush";
    /**
     * Class name searched for among running services; when a match is found, that service's
     * package is bound instead of the local PushService.
     */
    private final static String PUSH_SERVICE_CLASS = "tv.yixia.base.push.PushService";

    /**
     * Message codes handled by dispatchMessage: the one-time init, an incoming start intent, and
     * rebinding after the push service disconnects.
     */
    private final static int MSG_INIT = 1;
    private final static int MSG_COMMAND = 2;
    private final static int MSG_RECONNECT = 3;


    private HandlerThread handlerThread;
    /**
     * Every message posted here runs serially on handlerThread, not on the main thread.
     */
    private ProxyHandler handler;

    /**
     * Package of the matching running service; written by isPushServiceRunning as a side effect
     * and read right after in startPushProcess.
     */
    private String pushPackageName;
    /**
     * Set on connect and cleared on disconnect; when null, a reportStat or initServie command
     * triggers a rebind.
     */
    private IPushServiceClient pushClient;
    private LocalServer statReporter;
    /**
     * Last positive app state received in a command, -1 until one arrives; sent to the push
     * service on connect success and on each reportStat that carries a positive state.
     */
    private int clientState = -1;
    /**
     * Filled once during init and handed to the push service through the callback's getClientInfo.
     */
    private PushClientInfo clientInfo = new PushClientInfo();
    private boolean mainProcess = true;
    /**
     * Stays true until the first initServie intent carrying initProc, which flips it to false and
     * fixes mainProcess from that intent's extra.
     */
    private volatile boolean initialized = true;
    private ServiceConnection daemonConnection;


    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before its looper can back the handler, and MSG_INIT is
        // queued only once the handler exists.
        handlerThread = new HandlerThread("pushShareService");
        handlerThread.start();
        handler = new ProxyHandler(handlerThread.getLooper());
        Message msg = handler.obtainMessage();
        msg.what = MSG_INIT;
        handler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (L.isDebug()) {
            L.d(TAG, "PProxy onStartCommand1:" + intent);
            L.d(TAG, "PProxy onStartCommand1:currentThreadId:" + Thread.currentThread().getId());
        }
        // With START_STICKY the system may restart the service with a null intent; such a call
        // only keeps the service running and queues nothing.
        if (null != intent) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_COMMAND;
            msg.obj = intent;
            handler.sendMessage(msg);
        }
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the proxy unbindable; it is driven only by start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "ClientShareServiceProxy onDestroy=====");
        // unbindService throws if this connection was never bound, so each unbind has its own try
        // and a failure in the first does not skip the daemon unbind.
        try {
            if (handlerThread != null) {
                handlerThread.quit();
            }
            unbindService(this);
        } catch (Throwable ignore) {
        }
        try {
            if (daemonConnection != null) {
                unbindService(daemonConnection);
            }
        } catch (Throwable ignore) {
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        L.e(TAG, "onServiceConnected " + name);
        // A dead binder is only logged; pushClient is left as it was and no reconnect is queued
        // from here.
        if (!service.isBinderAlive()) {
            L.e(TAG, "isBinderAlive false");
        } else {
            pushClient = IPushServiceClient.Stub.asInterface(service);
            if (pushClient != null) {
                try {
                    // The callback is registered under this app's appId before connectPushService
                    // is called, so the push service has a receiver for the success notice.
                    pushClient.registerCallback(PushAppInfo.getInstance().getAppId(ClientShareServiceProxy.this),
                            new IPushServiceCall.Stub() {
                                @Override
                                public void onPushServiceConnectSucc() throws RemoteException {
                                    // Runs on a binder thread of this process; any failure of
                                    // register or reportClientState is logged and swallowed rather
                                    // than thrown back to the push service.
                                    try {
                                        if (L.isDebug()) {
                                            // In debug builds only, posts a message with what 2
                                            // through the PushAppInfo singleton.
                                            Message message = PushAppInfo.getInstance().obtainMessage();
                                            message.what = 2;
                                            PushAppInfo.getInstance().sendMessage(message);
                                        }
                                        L.e(TAG, "onPushServiceConnectSucc===");
                                        pushClient.register(PushAppInfo.getInstance()
                                                .getAppId(ClientShareServiceProxy.this));
                                        // Sends clientState as it stands at that moment, which is
                                        // -1 if no positive state has arrived yet.
                                        pushClient.reportClientState(PushAppInfo.getInstance()
                                                        .getAppId(ClientShareServiceProxy.this),
                                                clientState);
                                    } catch (Throwable err) {
                                        L.e(TAG, "register err:" + err);
                                    }

                                }

                                @Override
                                public PushClientInfo getClientInfo() {
                                    // Returns the live field filled during init, holding whatever
                                    // was set before any failure there.
                                    return clientInfo;
                                }

                                @Override
                                public void onPushServiceConnectErr() throws RemoteException {

                                }
                            });
                    L.d(TAG, "start connect service...");
                    pushClient.connectPushService(PushAppInfo.getInstance()
                            .getAppId(ClientShareServiceProxy.this));
                } catch (RemoteException e) {
                    L.e(TAG, "registerCallback:" + e.toString());
                }
            }

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        L.e(TAG, "服务连接断开重新连接>>> " + name);
        // Cleared so that commands handled before the rebind treat the client as missing.
        pushClient = null;
        Message msg = handler.obtainMessage();
        msg.what = MSG_RECONNECT;
        handler.sendMessage(msg);
    }

    /**
     * Unknown codes are ignored, and MSG_COMMAND is acted on only when obj is an Intent.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                startPushService();
                break;
            case MSG_COMMAND:
                if (null != msg.obj && msg.obj instanceof Intent) {
                    handleCommand((Intent) msg.obj);
                }
                break;
            case MSG_RECONNECT:
                startPushProcess(ClientShareServiceProxy.this);
                break;
        }
    }

    /**
     * Each setup step has its own try, so a failure in keep-alive scheduling, daemon start or
     * clientInfo filling does not stop the next; startPushProcess and reportStatistics catch their
     * own errors.
     */
    private void startPushService() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                AliveJobHelper.getInstance(this).schedule();
            }
        } catch (Throwable ignore) {

        }
        try {
            startDaemonService();
        } catch (Throwable ignore) {

        }
        try {
            // Filled before binding so getClientInfo has data by the time the push service asks.
            clientInfo.setAppId(PushAppInfo.getInstance().getAppId(ClientShareServiceProxy.this));
            clientInfo.setPkgName(PushAppInfo.getInstance().getContext().getPackageName());
            clientInfo.setUuid(PushAppInfo.getInstance().getUuid(PushAppInfo.getInstance().getContext()));
        } catch (Throwable ignore) {

        }
        startPushProcess(ClientShareServiceProxy.this);
        reportStatistics();
    }

    /**
     * Reads the appcmd extra; a null or unrecognised command does nothing. Only reportStat and
     * initServie are handled.
     */
    private void handleCommand(@NonNull Intent intent) {
        String cmd = null;
        try {
            cmd = intent.getStringExtra("appcmd");
        } catch (Throwable ignore) {

        }
        if (null != cmd) {
            if (TextUtils.equals("reportStat", cmd)) {
                reportStatistics();
                try {
                    // Only a positive appSate replaces clientState, and a missing extra gives -1.
                    // Example: appSate 2 with a connected client stores 2 and reports it at once;
                    // with no client, 2 is stored and sent on the next connect success.
                    int appSate = intent.getIntExtra("appSate", -1);
                    if (appSate > 0) {
                        clientState = appSate;
                        L.e(TAG, "reportClientState:" + appSate);
                    }
                    if (pushClient != null && appSate > 0) {
                        pushClient.reportClientState(PushAppInfo.getInstance()
                                .getAppId(ClientShareServiceProxy.this), clientState);
                    }
                    // && binds tighter than ||, so this rebinds when there is no client, or when
                    // the client's binder exists but has died.
                    if (pushClient == null || pushClient.asBinder() != null && !pushClient.asBinder().isBinderAlive()) {
                        startPushProcess(ClientShareServiceProxy.this);
                    }
                } catch (Throwable ignore) {

                }
            } else if (TextUtils.equals("initServie", cmd)) {
                try {
                    int appSate = intent.getIntExtra("appSate", -1);
                    // Only intents carrying initProc take part in the main-process rule; others
                    // keep their appSate.
                    if (intent.hasExtra("initProc")) {
                        boolean mainProc = intent.getBooleanExtra("initProc", true);
                        L.d(TAG, "init push mainProc:" + mainProc);
                        // The first such intent records whether its sender is the main process,
                        // and later a non-main sender's state is dropped if the recorded one was
                        // main. Example: first initProc true, then initProc false with appSate 3,
                        // gives appSate -1 and clientState keeps its value.
                        if (initialized) {
                            L.d(TAG, "init push 1");
                            initialized = false;
                            mainProcess = mainProc;
                        } else {
                            L.d(TAG, "init push 2");
                            if (mainProcess && !mainProc) {
                                appSate = -1;
                            }
                        }
                    }
                    // Unlike reportStat, this only stores the state; it reaches the push service
                    // on the next connect success.
                    if (appSate > 0) {
                        clientState = appSate;
                        L.d(TAG, "reportClientState(init service):" + clientState);
                    }
                    if (pushClient == null || pushClient.asBinder() != null && !pushClient.asBinder().isBinderAlive()) {
                        startPushProcess(ClientShareServiceProxy.this);
                    }
                } catch (Throwable e) {
                    L.e(TAG, "onStartCommand err:" + e);
                }
            }
        }
    }

    /**
     * Creates the LocalServer once and calls start on it at init and on every reportStat; errors
     * are ignored.
     */
    private void reportStatistics() {
        try {
            if (statReporter == null) {
                statReporter = new tv.yixia.base.localserver.LocalServer();
            }
            statReporter.start(ClientShareServiceProxy.this);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Starts and binds DaemonService; when that binding drops, the connection starts the service
     * again.
     */
    private void startDaemonService() {
        Intent intent = new Intent();
        intent.setClass(this, DaemonService.class);
        startService(intent);
        daemonConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Intent intent = new Intent();
                intent.setClass(ClientShareServiceProxy.this, DaemonService.class);
                startService(intent);
            }
        };
        bindService(intent, daemonConnection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Both branches start the target and bind this proxy as its connection, so onServiceConnected
     * follows asynchronously. Any failure is swallowed and nothing retries until the next command
     * or disconnect.
     */
    private void startPushProcess(Context context) {
        try {
            if (isPushServiceRunning(context)) {
                L.d(TAG, "have msg service start service ");
                Intent serviceIntent = new Intent();
                serviceIntent.setClassName(pushPackageName, PUSH_SERVICE_CLASS);
                context.startService(serviceIntent);
                context.bindService(serviceIntent, ClientShareServiceProxy.this, Service.BIND_AUTO_CREATE);
            } else {
                L.d(TAG, "no msg service start service ");
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(context, PushService.class);
                context.startService(serviceIntent);
                context.bindService(serviceIntent, ClientShareServiceProxy.this, Service.BIND_AUTO_CREATE);
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Returns true for the first running service whose class name equals PUSH_SERVICE_CLASS, in
     * any package, and records that package. On error it logs and returns false, so
     * startPushProcess falls back to the local service.
     */
    private boolean isPushServiceRunning(Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningServiceInfo> services = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            Iterator<ActivityManager.RunningServiceInfo> iterator = services.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo rsi = iterator.next();
                String name = rsi.service.getClassName();
                if (name.equals(PUSH_SERVICE_CLASS)) {
                    L.d(TAG, "service==>" + name);
                    pushPackageName = rsi.service.getPackageName();
                    return true;
                }
            }
            return false;
        } catch (Throwable cause) {
            L.e(TAG, "isPushServiceRunning err:" + cause);
        }
        return false;
    }

    /**
     * Catches every Throwable from dispatchMessage so one failing message does not escape
     * handleMessage and stop the handler thread's loop.
     */
    private final class ProxyHandler extends Handler {

        public ProxyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                ClientShareServiceProxy.this.dispatchMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("bbpush", e.toString());
            }
        }
    }

}
