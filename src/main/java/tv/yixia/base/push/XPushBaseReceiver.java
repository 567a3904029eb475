package tv.yixia.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.yixia.base.push.bean.XPushMessage;

/**
 * Base of the receivers PushService hands the XPush messages to: broadcast {@link #ACTION_MESSAGE}
 * to the client's package, the message in extra {@link XPushMessage#KEY_DATA_MSG}.
 */
public abstract class XPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "tv.yixia.base.push.action.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        XPushMessage message = intent.getParcelableExtra(XPushMessage.KEY_DATA_MSG);
        if (message != null && message.getData() != null) {
            onReceivePassThroughMessage(context, message);
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, XPushMessage message);
}
