/*
 * Holds one user's login identity: app id, account type, user id, name, avatar and signature. It
 * can be built empty, from all six values, or from a Parcel. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package tv.yixia.bobo.livekit.player.roomutil.commondef;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfo implements Parcelable {
    public LoginInfo() {

    }

    /**
     * The int sdkAppID is widened to the long field, which is also the type parcelled.
     */
    public  LoginInfo(int sdkAppID, String accType, String userID, String userName, String userAvatar, String userSig) {
        this.sdkAppID = sdkAppID;
        this.accType = accType;
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userSig = userSig;
    }

    public long    sdkAppID;
    public String accType;

    public String userID;
    public String userName;
    public String userAvatar;
    public String userSig;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift values into the wrong fields.
     */
    protected LoginInfo(Parcel in) {
        userID = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
        accType = in.readString();
        userSig = in.readString();
        sdkAppID = in.readLong();
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The write order here (userID, userName, userAvatar, accType, userSig, sdkAppID) must stay in step with
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeString(accType);
        dest.writeString(userSig);
        dest.writeLong(sdkAppID);
    }
}
