/*
 * Carries one live show between screens as a Parcelable. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them: six strings, two ints, the URL list, then two
 * strings. A field added or moved in one method but not the other shifts every later read, so each
 * field gets the wrong value.
 */
package tv.yixia.bobo.livekit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One live show: its ids, IM group, counts, stream URLs and status ("online" while it runs).
 * push_url is only filled for the anchor who started it.
 */
public class LiveBean implements Parcelable {
    private String live_id;
    private String room_id;
    private String user_id;
    private String title;
    private String cover;
    private String im_group_id;
    private int user_num;
    private int visite_num;
    /**
     * Can be null in an instance that did not come from a Parcel. writeToParcel sends an empty
     * list in that case, so a copy read back holds an empty list rather than null.
     */
    private List<String> play_urls;
    private String push_url;
    private String status_text;

    public String getLive_id() {
        return live_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public int getUser_num() {
        return user_num;
    }

    public int getVisite_num() {
        return visite_num;
    }

    public List<String> getPlay_urls() {
        return play_urls;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getStatus_text() {
        return status_text;
    }

    /**
     * Used only by CREATOR. Reads in the same order as writeToParcel below.
     */
    protected LiveBean(Parcel in) {
        live_id = in.readString();
        room_id = in.readString();
        user_id = in.readString();
        title = in.readString();
        cover = in.readString();
        im_group_id = in.readString();
        user_num = in.readInt();
        visite_num = in.readInt();
        play_urls = in.createStringArrayList();
        push_url = in.readString();
        status_text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(live_id);
        dest.writeString(room_id);
        dest.writeString(user_id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(im_group_id);
        dest.writeInt(user_num);
        dest.writeInt(visite_num);
        // Writing an empty list instead of null keeps the read side simple, because
        // createStringArrayList then always yields a list.
        dest.writeStringList(play_urls == null ? new ArrayList<String>() : play_urls);
        dest.writeString(push_url);
        dest.writeString(status_text);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Android finds CREATOR by this exact name to rebuild a LiveBean, or an array of them, from a
     * Parcel. LiveDetail relies on it for its nested live field.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };
}
