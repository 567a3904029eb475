/*
 * Turns two system broadcasts into listener callbacks. Battery changes are passed on with their
 * intent, and the once-a-minute time tick becomes onTick. One receiver on the application context
 * handles both actions. The tickReceiver field marks whether that receiver is registered, so a
 * repeated start or stop call does nothing.
 */
package com.kg.v1.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class BatteryTickMonitor {

    private Context appContext;
    private BatteryTickReceiver tickReceiver;
    private BatteryTickListener listener;

    public BatteryTickMonitor(Context context, BatteryTickListener listener) {
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void start() {
        if (tickReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            tickReceiver = new BatteryTickReceiver();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering can deliver the current
            // battery intent at once, before any real change happens.
            appContext.registerReceiver(tickReceiver, filter);
        }
    }

    public void stop() {
        if (tickReceiver != null) {
            appContext.unregisterReceiver(tickReceiver);
            tickReceiver = null;
        }
    }

    private class BatteryTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                // With no listener set, broadcasts still arrive and are simply dropped.
                if (listener != null) {
                    listener.onBatteryChanged(intent);
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {
                if (listener != null) {
                    listener.onTick();
                }
            }
        }
    }

    public interface BatteryTickListener {
        void onTick();
        void onBatteryChanged(Intent intent);
    }
}
