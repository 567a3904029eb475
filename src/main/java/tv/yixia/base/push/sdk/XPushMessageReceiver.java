/*
 * Handles pass-through pushes. It parses the raw bytes into an XPushMessage and drops the message
 * on a device and channel rule, or when this app's package is missing from the message's
 * comma-separated package list. A kept message gets the raw bytes attached, is wrapped in an
 * XMessage, and its delivery to PushClient is posted on the handler's thread. Every exception, in
 * parsing or in delivery, is swallowed.
 */
package tv.yixia.base.push.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;

import tv.yixia.base.push.bean.XPushMessage;
import tv.yixia.base.push.PushMessageParser;
import tv.yixia.base.push.XPushBaseReceiver;

/**
 * 透传消息的接收
 */
public class XPushMessageReceiver extends XPushBaseReceiver implements Unobfuscatable {
    private final static String TAG = "XPush";

    //是否是debug模式
    public boolean mDebug = L.isDebug();
    /**
     * Built with the receiver, so it posts to the looper of the thread that constructed this
     * receiver.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onReceivePassThroughMessage(final Context context, XPushMessage message) {
        try {
            final XMessage pushMessage = new XMessage();
            byte[] data = message.getData();
            XPushMessage msg = PushMessageParser.parse(data);
            if (msg != null) {

                if (mDebug) {
                    L.v(TAG, "onReceivePassThroughMessage is called. " + msg.toString());
                }
                // 小米手机上仅通道5或 spushForMi 为1的消息才接收
                if (!TextUtils.equals(msg.pushChannel, "5") && SystemUitl.isXiaoMI() && msg.spushForMi != 1) {
                    // Reached only when the channel is not "5", SystemUitl.isXiaoMI() is true and
                    // spushForMi is not 1; all three must hold for the message to be dropped.
                    L.v(TAG, "xiaomi msg ignore!!! ");
                    return;
                }
                if (TextUtils.isEmpty(msg.pkgName)) {
                    return;
                }
                // Entries are compared exactly, so "a.b, c.d" with a space after the comma would
                // not match the package "c.d".
                String[] pgkNames = msg.pkgName.split(",");
                if (pgkNames != null && pgkNames.length > 0) {
                    boolean access = false;
                    String packageName = context.getPackageName();
                    if (packageName != null) {
                        for (String pkg : pgkNames) {
                            if (TextUtils.equals(packageName, pkg)) {
                                access = true;
                                break;
                            }
                        }
                    }
                    if (!access) {
                        return;
                    }
                } else {
                    return;
                }

                // Notified before delivery, with the fixed arguments 100 and an empty string.
                PushClient.shared().onReceiverMsgBefore(100, "");
                // Puts back the whole original payload, so XMessage.getMsgBody reads all of it.
                msg.setData(data);
                pushMessage.setMessage(msg);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushClient.shared().onReceiverMsg(context, pushMessage);
                        } catch (Throwable e1) {
                        }
                    }
                });


            }
        } catch (Throwable e) {
            // ignore
        }
    }

}
