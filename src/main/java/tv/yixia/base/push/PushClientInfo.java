/*
 * Carries a client's app id, package name and uuid across processes as a Parcelable, as
 * PushClientImpl receives it from a client's binder callback. The parcel constructor reads the
 * three strings in the same order writeToParcel writes them, so the two must change together; any
 * field may be null.
 */
package tv.yixia.base.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client app a push connection delivers to: its XPush app id, package and device uuid.
 */
public class PushClientInfo implements Parcelable {
    private String appId;
    private String pkgName;
    private String uuid;

    public PushClientInfo() {
    }

    protected PushClientInfo(Parcel in) {
        appId = in.readString();
        pkgName = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(pkgName);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild instances on the receiving side, as Parcelable requires.
     */
    public static final Creator<PushClientInfo> CREATOR = new Creator<PushClientInfo>() {
        @Override
        public PushClientInfo createFromParcel(Parcel source) {
            return new PushClientInfo(source);
        }

        @Override
        public PushClientInfo[] newArray(int size) {
            return new PushClientInfo[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
