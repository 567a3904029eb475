/*
 * Reacts to any broadcast by starting ClientShareServiceProxy, but only when push is initialized
 * with a non-empty app id and that service is not already running. The incoming intent, or an
 * empty replacement, is reused as the start intent.
 */
package tv.yixia.base.push.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveto.push.L;
import com.lanveto.push.PushClient;

import tv.yixia.base.util.AppInfo;
import tv.yixia.base.push.ClientShareServiceProxy;

/**
 * 广播,拉起保活的server,以确保服务是正常的
 */
public class AliveBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one with no action, is swapped for a new one so that setClass below
        // has an object to target.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            intent = new Intent();
        }
        try {
            if (!PushClient.shared().isInitSpush() || TextUtils.isEmpty(PushClient.shared().getXPushAppId())) {
                L.e("XPush", "start server ignore: appId empty!");
                return;
            }
            if (!AppInfo.isServiceRunning(context.getApplicationContext(), ClientShareServiceProxy.class.getName())) {
                intent.setClass(context, ClientShareServiceProxy.class);
                context.startService(intent);
            }
        } catch (Throwable e) {
        }
    }
}
