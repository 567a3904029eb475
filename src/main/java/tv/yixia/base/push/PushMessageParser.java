/*
 * Turns a push payload into an XPushMessage by reading it as JSON; missing keys fall back to
 * defaults, and any parse failure yields null.
 */
package tv.yixia.base.push;

import com.lanveto.push.L;

import org.json.JSONObject;

import tv.yixia.base.push.bean.XPushMessage;

public class PushMessageParser {

    /**
     * 解析数据包为消息对象
     */
    public static XPushMessage parse(final byte[] payload) {
        XPushMessage msg = null;
        try {
            msg = new XPushMessage();
            // Decoded with the platform default charset; a null payload throws here and is caught,
            // so the result is null.
            String strBuf = new String(payload);
            if (L.isDebug()) {
                L.e("XPush", "parse msg=" + strBuf);
            }
            JSONObject json = new JSONObject(strBuf);
            msg.appId = json.optInt("appId", 0);
            // Stays null when absent, unlike msgId and pkgName, which default to "".
            msg.spAckToken = json.optString("_sp_ack_token", null);
            msg.msgId = json.optString("msgId", "");
            msg.setCmdType(json.optInt("type", XPushMessage.TYPE_FIRST));
            msg.pkgName = json.optString("pkgName", "");
            msg.spushForMi = json.optInt("spushForMi", 0);
        } catch (Exception e) {
            L.d("Push", "parse msg err:" + e.toString());
            msg = null;
        }
        return msg;
    }
}
