/*
 * Holds three avatar URLs keyed by pixel size, which Gson reads from keys such as "50x50" that
 * cannot be Java names. The object can be passed both as a Parcelable and through Java
 * serialization.
 */
package video.perfection.com.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserIcons implements Parcelable, Serializable {


    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1675308908053894054L;
    @Expose
    @SerializedName(value = "50x50")
    private String _50x50;
    @Expose
    @SerializedName(value = "120x120")
    private String _120x120;
    @Expose
    @SerializedName(value = "200x200")
    private String _200x200;

    public String get50x50() {
        return _50x50;
    }

    public void set50x50(String _50x50) {
        this._50x50 = _50x50;
    }

    public String get120x120() {
        return _120x120;
    }

    public void set120x120(String _120x120) {
        this._120x120 = _120x120;
    }

    public String get200x200() {
        return _200x200;
    }

    public void set200x200(String _200x200) {
        this._200x200 = _200x200;
    }

    public UserIcons() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private Parcel constructor: 50x50, then 120x120, then
        // 200x200.
        dest.writeString(this._50x50);
        dest.writeString(this._120x120);
        dest.writeString(this._200x200);
    }

    private UserIcons(Parcel in) {
        this._50x50 = in.readString();
        this._120x120 = in.readString();
        this._200x200 = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and it goes through the private Parcel constructor.
     */
    public static final Parcelable.Creator<UserIcons> CREATOR = new Parcelable.Creator<UserIcons>() {
        @Override
        public UserIcons createFromParcel(Parcel source) {
            return new UserIcons(source);
        }

        @Override
        public UserIcons[] newArray(int size) {
            return new UserIcons[size];
        }
    };
}
