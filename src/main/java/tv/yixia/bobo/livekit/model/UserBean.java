/*
 * Holds a user both as a Parcelable and as a mutable bean. The no-argument constructor and the
 * setters let code fill id, name and icon by hand. identName has no setter, so it can only arrive
 * through the Parcel constructor or reflection.
 */
package tv.yixia.bobo.livekit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the live API shows it; identName is the ID shown under the name.
 */
public class UserBean implements Parcelable {
    private String userId;
    private String userName;
    private String userIcon;
    private String identName;

    /**
     * Needed because declaring the Parcel constructor removes the default one. Without it, the
     * class would have no no-argument constructor.
     */
    public UserBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getIdentName() {
        return identName;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: userId, userName, userIcon,
     * identName.
     */
    protected UserBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        identName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeString(identName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
