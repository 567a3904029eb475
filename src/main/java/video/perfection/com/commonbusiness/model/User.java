/*
 * Describes a user with fields that Gson fills from the API, most of which callers can overwrite
 * through setters. It is Parcelable by handing off to Java serialization: writeToParcel writes the
 * whole object with writeSerializable, and CREATOR reads it back and casts it, so the two
 * directions must stay in step. Two transient fields hold state set by the app. Gson and Java
 * serialization both skip them, so they are lost whenever a User crosses a Parcel.
 */
package video.perfection.com.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user as the API sends it: id, name, icons, profile texts and whether the viewer follows them.
 */
public class User implements Serializable, Parcelable {

    /** Parcelled through its serialized form. */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Casts what readSerializable returns; the cast holds only because writeToParcel
            // writes the User itself with writeSerializable.
            return (User) in.readSerializable();
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new User[size];
        }
    };

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userIcon")
    private String userIcon;
    @Expose
    @SerializedName("userIcons")
    private UserIcons userIcons;
    @Expose
    @SerializedName("summary")
    private String summary;
    /**
     * Reads false when the key is missing; setFollow changes only this object.
     */
    @Expose
    @SerializedName("follow")
    private boolean follow;
    @Expose
    @SerializedName("kandianId")
    private String kandianId;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("userConstellation")
    private String userConstellation;
    @Expose
    @SerializedName("sex")
    private String sex;
    @Expose
    @SerializedName("birthday")
    private String birthday;
    /**
     * Transient, so Java serialization and Gson skip it. After a Parcel round trip it reads false,
     * and spannableStringBuilder reads null.
     */
    private transient boolean searchKanDianId;
    private transient SpannableStringBuilder spannableStringBuilder;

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

    public UserIcons getUserIcons() {
        return userIcons;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getKandianId() {
        return kandianId;
    }

    public void setKandianId(String kandianId) {
        this.kandianId = kandianId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserConstellation() {
        return userConstellation;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isSearchKanDianId() {
        return searchKanDianId;
    }

    public void setSearchKanDianId(boolean searchKanDianId) {
        this.searchKanDianId = searchKanDianId;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every non-transient field's type must be Serializable, or writeSerializable fails at run
        // time; transient fields are not written.
        dest.writeSerializable(this);
    }
}
