/*
 * Watches connectivity, telephony and screen broadcasts and reports them to one listener.
 * Connectivity broadcasts do not reach the listener directly. Instead, onWifiChanged reads the
 * current network type and pushes it into a hand-made Observable, which debounces, drops repeats
 * and delivers on the main thread to the listener and the player's network handler. Phone and
 * screen broadcasts go straight to the listener. start wires everything up, stop undoes it, and
 * the subscriber field is the only link between the receivers and the stream.
 */
package com.kg.v1.monitor;

import video.network.NetworkType;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.perfection.com.playermodule.network.PlayerNetworkHandler;

public class NetworkMonitor {

    private Context appContext;

    private ScreenStateReceiver screenReceiver;
    private PhoneStateReceiver phoneReceiver;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Set by NetworkObservable when subscribeNetwork subscribes. Until then, and after stop,
     * network broadcasts are read and logged but go nowhere.
     */
    private NetworkDisposable subscriber;
    private NetworkListener listener;

    public NetworkMonitor(Context context, NetworkListener listener) {
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void start() {
        // The subscriber field is filled here, synchronously, so it is already in place before any
        // broadcast from the receiver registered below can be handled.
        subscribeNetwork();
        if (networkReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeReceiver();
            appContext.registerReceiver(networkReceiver, filter);
        }
        registerPhoneReceiver();
        registerScreenReceiver();
    }

    public void stop() {
        if (subscriber != null) {
            // Disposing detaches the observer from NetworkDisposable, so a late dispatch is
            // dropped. Clearing the field then makes onWifiChanged skip dispatching altogether.
            subscriber.dispose();
            subscriber = null;
        }
        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        unregisterPhoneReceiver();
        unregisterScreenReceiver();
    }

    public void registerPhoneReceiver() {
        if (phoneReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            phoneReceiver = new PhoneStateReceiver();
            appContext.registerReceiver(phoneReceiver, filter);
        }
    }

    public void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            appContext.unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
    }

    public void registerScreenReceiver() {
        if (screenReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.USER_PRESENT");
            screenReceiver = new ScreenStateReceiver();
            appContext.registerReceiver(screenReceiver, filter);
        }
    }

    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            appContext.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    private void onWifiChanged() {
        NetworkType state = NetworkUtils.getNetworkState(appContext);
        if (Logger.isDebug()) {
            Log.d("NetworkReceiver", "NetworkReceiver onWifiChange = " + state);
        }
        if (subscriber != null) {
            subscriber.dispatch(state);
        }
    }

    private void onPhoneStateChanged() {
        // The call state is read from TelephonyManager rather than from the intent, so PHONE_STATE
        // and NEW_OUTGOING_CALL both report whatever the current state is.
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (listener != null) {
            listener.onPhoneStateChanged(tm.getCallState());
        }
    }

    private void onScreenChanged(int state) {
        if (listener != null) {
            listener.onScreenStateChanged(state);
        }
    }

    private void subscribeNetwork() {
        // Each burst of broadcasts is collapsed. debounce waits 200 ms after the last value, then
        // distinctUntilChanged drops a type equal to the one before it. For example, a Wi-Fi
        // switch that fires both WIFI_STATE_CHANGED and CONNECTIVITY_CHANGE within 200 ms yields
        // one callback. A drop and return to the same type within 200 ms yields none.
        new NetworkObservable()
                .debounce(200L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetworkType>() {
                    @Override
                    public void accept(@NonNull NetworkType state) throws Exception {
                        onNetworkState(state);
                    }
                    public void onNetworkState(@NonNull NetworkType state) throws Exception {
                        if (Logger.isDebug()) {
                            Log.d("NetworkReceiver", "NetworkReceiver accept = " + state);
                        }
                        if (listener != null) {
                            listener.onNetworkChanged(state);
                        }
                        // The player's network handler is notified even when no listener is set.
                        PlayerNetworkHandler.getInstance().onNetworkChanged();
                    }
                });
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onWifiChanged();
        }
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen states are passed as codes: 1 for screen on, 0 for screen off and 2 for
            // USER_PRESENT. Any other action is ignored.
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                onScreenChanged(1);
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                onScreenChanged(0);
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                onScreenChanged(2);
            }
        }
    }

    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPhoneStateChanged();
        }
    }

    private class NetworkObservable extends Observable<NetworkType> {
        @Override
        protected void subscribeActual(Observer<? super NetworkType> observer) {
            // Each subscription replaces the subscriber field, so only the most recent
            // subscription receives dispatches.
            subscriber = new NetworkDisposable(observer);
            observer.onSubscribe(subscriber);
        }
    }

    /**
     * Bridges the broadcast callbacks into the Rx stream. dispatch forwards to the observer until
     * disposal, and MainThreadDisposable runs onDispose on the main thread, where the observer
     * reference is dropped.
     */
    private static final class NetworkDisposable extends io.reactivex.android.MainThreadDisposable {
        private Observer<? super NetworkType> subscriber;
        NetworkDisposable(Observer<? super NetworkType> subscriber) {
            this.subscriber = subscriber;
        }

        void dispatch(NetworkType state) {
            if (!isDisposed() && subscriber != null) {
                subscriber.onNext(state);
            }
        }

        @Override
        protected void onDispose() {
            subscriber = null;
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(NetworkType state);
        void onPhoneStateChanged(int callState);
        void onScreenStateChanged(int state);
    }
}
