/*
 * Holds one push message: public header fields that a parser fills, plus a private command type
 * and the raw body bytes. Only the body and the command type travel through Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order, byte array first and then
 * int. Every other field comes back at its default after unparcelling. toString logs the header
 * fields and the command type but never the body.
 */
package tv.yixia.base.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息
 */
public class XPushMessage implements Parcelable {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final String KEY_MESSAGE_TYPE = "messageType";
    public static final String KEY_DATA_MSG = "dataMsg";

    public int appId;
    public String msgId; //消息的id
    public String pkgName; //包名,多个以逗号分隔
    /**
     * The receiver compares this with 1 to decide whether a message is kept on some devices.
     */
    public int spushForMi = 0;
    public String pushChannel;//推送通道
    public String spAckToken;

    private String appIdPkg;//app id + pkg
    private int cmdType;// 消息类型
    /**
     * setData stores the given array reference as is, and getData returns that same array.
     */
    private byte[] data;//消息体

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.data);
        dest.writeInt(this.cmdType);
    }

    public int describeContents() {
        return 0;
    }

    protected XPushMessage(Parcel in) {
        // Parcel returns null here when a null array was written, so data may be null after
        // unparcelling.
        this.data = in.createByteArray();
        this.cmdType = in.readInt();
    }

    public XPushMessage() {

    }

    public static final Creator<XPushMessage> CREATOR = new Creator<XPushMessage>() {
        public XPushMessage createFromParcel(Parcel source) {
            return new XPushMessage(source);
        }

        public XPushMessage[] newArray(int size) {
            return new XPushMessage[size];
        }
    };


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("XPushMessage{");
        sb.append("appIdPkg='").append(appIdPkg).append('\'');
        sb.append(", mMsgCmdType=").append(cmdType);
        sb.append(", appId=").append(appId);
        sb.append(", msgId='").append(msgId).append('\'');
        sb.append(", pkgName='").append(pkgName).append('\'');
        sb.append(", spushForMi=").append(spushForMi);
        sb.append(", sp_ack_token='").append(spAckToken).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
