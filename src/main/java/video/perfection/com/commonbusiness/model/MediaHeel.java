/*
 * Holds one background-music track (id, name, duration, cover image URL and audio URL) that Gson
 * fills from JSON and that can be passed between Android components either as a Parcelable or
 * through Java serialization. Parceling is symmetric: writeToParcel writes the five strings in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances through that constructor.
 */
package video.perfection.com.commonbusiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能：视频配乐
 */

public class MediaHeel implements Parcelable, Serializable {

    private static final long serialVersionUID = -1515906201268905038L;

    @SerializedName(value = "heelId")
    @Expose
    private String heelId;

    @SerializedName(value = "musicName")
    @Expose
    private String musicName;

    /**
     * The duration is kept exactly as the JSON gives it, as a string; nothing here parses it into
     * a number.
     */
    @SerializedName(value = "musicDuration")
    @Expose
    private String musicDuration;

    /**
     * The JSON key is musicCoverUrl while the field is musicCover, so renaming the field leaves
     * the wire name unchanged.
     */
    @SerializedName(value = "musicCoverUrl")
    @Expose
    private String musicCover;

    @SerializedName(value = "musicUrl")
    @Expose
    private String musicUrl;


    public String getHeelId() {
        return heelId;
    }

    public void setHeelId(String heelId) {
        this.heelId = heelId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(String musicDuration) {
        this.musicDuration = musicDuration;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (heelId, musicName, musicDuration, musicCover, musicUrl) is the parcel
        // layout. A new field must be added at the same position here and in the Parcel
        // constructor, or every later value is read into the wrong field.
        dest.writeString(this.heelId);
        dest.writeString(this.musicName);
        dest.writeString(this.musicDuration);
        dest.writeString(this.musicCover);
        dest.writeString(this.musicUrl);
    }

    public MediaHeel() {
    }

    /**
     * This constructor is used only by CREATOR. Null strings survive the round trip, because
     * writeString and readString both carry null.
     */
    protected MediaHeel(Parcel in) {
        this.heelId = in.readString();
        this.musicName = in.readString();
        this.musicDuration = in.readString();
        this.musicCover = in.readString();
        this.musicUrl = in.readString();
    }

    public static final Parcelable.Creator<MediaHeel> CREATOR = new Parcelable.Creator<MediaHeel>() {
        @Override
        public MediaHeel createFromParcel(Parcel source) {
            return new MediaHeel(source);
        }

        @Override
        public MediaHeel[] newArray(int size) {
            return new MediaHeel[size];
        }
    };
}
