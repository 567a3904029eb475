/*
 * Holds the push server configuration and carries it between processes as a Parcelable. parse
 * builds one from the server's JSON reply, rejects replies whose code or credentials fail its
 * checks, and derives userPwd from clientId, token and userName. The Parcel constructor and
 * writeToParcel must handle the fields in the same order.
 */
package tv.yixia.base.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanveto.push.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.base.util.HashUtils;

/**
 * 服务端配置信息
 */
public class PushServerConfig implements Parcelable {
    public String code;
    public String msg;

    /**
     * parse leaves this empty, never null, when the reply has no usable hosts.
     */
    public List<String> hosts;
    public int keepAlive;
    public String clientId;
    public String userName;
    public String userPwd;
    public int ttl;
    /**
     * Defaults for the no-argument constructor; parse applies the same values when the keys are
     * missing.
     */
    public int configTtl = 21600;
    public int retryInterval = 300;
    public int registerInterval;
    public int reconnInterval;
    public int cleanSession;
    public int time;
    /**
     * Set only by parse and the Parcel constructor; it is part of the userPwd input.
     */
    private String token;

    public PushServerConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one but not the other shifts every later value.
     */
    protected PushServerConfig(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.hosts = in.createStringArrayList();
        this.keepAlive = in.readInt();
        this.clientId = in.readString();
        this.userName = in.readString();
        this.userPwd = in.readString();
        this.ttl = in.readInt();
        this.configTtl = in.readInt();
        this.retryInterval = in.readInt();
        this.registerInterval = in.readInt();
        this.reconnInterval = in.readInt();
        this.cleanSession = in.readInt();
        this.time = in.readInt();
        this.token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);

        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(hosts);
        dest.writeInt(keepAlive);
        dest.writeString(clientId);
        dest.writeString(userName);
        dest.writeString(userPwd);
        dest.writeInt(ttl);
        dest.writeInt(configTtl);
        dest.writeInt(retryInterval);
        dest.writeInt(registerInterval);
        dest.writeInt(reconnInterval);
        dest.writeInt(cleanSession);
        dest.writeInt(time);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PushServerConfig> CREATOR = new Parcelable.Creator<PushServerConfig>() {

        @Override
        public PushServerConfig createFromParcel(Parcel source) {
            return new PushServerConfig(source);
        }

        @Override
        public PushServerConfig[] newArray(int size) {
            return new PushServerConfig[size];
        }

    };

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PushServerConfig{");
        sb.append("code='").append(code).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", hosts=").append(hosts);
        sb.append(", keepAlive=").append(keepAlive);
        sb.append(", clientId='").append(clientId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", userpwd='").append(userPwd).append('\'');
        sb.append(", ttl=").append(ttl);
        sb.append(", config_ttl=").append(configTtl);
        sb.append(", retry_interval=").append(retryInterval);
        sb.append(", register_interval=").append(registerInterval);
        sb.append(", reconn_interval=").append(reconnInterval);
        sb.append(", cleanSession=").append(cleanSession);
        sb.append(", time=").append(time);
        sb.append(", token='").append(token).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * 解析服务端返回的配置，code 不为 A0000 或 clientId、userName、token 校验不通过时返回 null。
     * 密码由 clientId$$$token$$$userName 计算后截取第 3 到第 22 位并转小写得到。
     */
    public static PushServerConfig parse(String config) {
        PushServerConfig result;
        try {
            JSONTokener parser = new JSONTokener(config);
            // nextValue returns the first value of any type, so a top-level array or string fails
            // the cast and, like every exception here, makes the result null.
            JSONObject json = (JSONObject) parser.nextValue();
            PushServerConfig conf = new PushServerConfig();

            conf.code = json.optString("code", "");
            conf.msg = json.optString("msg", "");
            // The comparison ignores case, so "a0000" passes too.
            if (!"A0000".equalsIgnoreCase(conf.code)) {
                //错误返回
                result = null;
            } else {
                // A reply without data leaves json null; the next line then throws a
                // NullPointerException, which is caught and gives null.
                json = json.optJSONObject("data");

                JSONArray jarr = json.optJSONArray("hosts");

                List<String> hotsList = new ArrayList<>();
                if (jarr != null && jarr.length() > 0) {
                    int len = jarr.length();
                    for (int i = 0; i < len; i++) {
                        // Only String entries are kept; numbers, objects and nulls are skipped, so
                        // ["h1", 5] yields [h1].
                        Object ar = jarr.get(i);
                        if (ar != null && ar instanceof String) {
                            hotsList.add((String) ar);
                        }
                    }
                }
                conf.hosts = hotsList;
                conf.keepAlive = json.optInt("keepAlive", 60);
                conf.clientId = json.optString("clientId", "");
                // clientId and token must be exactly 32 characters long; userName only needs to be
                // non-empty.
                if (TextUtils.isEmpty(conf.clientId) || conf.clientId.length() != 32) {
                    return null;
                }
                conf.userName = json.optString("userName", "");
                if (TextUtils.isEmpty(conf.userName)) {
                    return null;
                }
                conf.token = json.optString("token", "");
                if (TextUtils.isEmpty(conf.token) || conf.token.length() != 32) {
                    return null;
                }

                // JSON keys here use underscores while the fields use camel case; a missing ttl
                // becomes -1.
                conf.ttl = json.optInt("ttl", -1);
                conf.configTtl = json.optInt("config_ttl", 21600);
                conf.retryInterval = json.optInt("retry_interval", 300);
                conf.reconnInterval = json.optInt("reconn_interval", 60);
                conf.registerInterval = json.optInt("register_interval", 3600);
                conf.cleanSession = json.optInt("cleanSession", 1);

                // The hash input joins the values with "$$$", so clientId C, token T and userName
                // U give "C$$$T$$$U". substring(2, 22) keeps the 20 characters at indexes 2
                // through 21; a hash string shorter than 22 characters throws and makes the result
                // null. Locale.ENGLISH keeps the lowercasing the same whatever the device locale.
                conf.userPwd = HashUtils.hash(conf.clientId + "$$$" + conf.token + "$$$" + conf.userName)
                        .substring(2, 22).toLowerCase(Locale.ENGLISH);
                if (TextUtils.isEmpty(conf.userPwd)) {
                    return null;
                }
                result = conf;
            }

        } catch (Throwable e) {
            L.d("XPush", "parse cfg err:" + e);
            result = null;
        }
        return result;
    }
}
