/*
 * Carries the host's signed-in user to a plug-in as a Parcelable. writeToParcel writes the id,
 * name, icon and token as four strings, and the Parcel constructor reads them back in that order,
 * so CREATOR rebuilds the same fields on the receiving side.
 */
package tv.yixia.bobo.plugin.foundation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host's signed-in user as a plug-in sees it.
 */
public class User implements Parcelable {
    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    public User(String userId, String userName, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.token = token;
    }

    protected User(Parcel in) {
        // The reads must follow the order of writeToParcel; a new field has to be added to both
        // methods at the same position.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
