/*
 * Parcelable pair of a coin id and a coin name. The Parcel constructor reads the int before the
 * string because writeToParcel writes them in that order, and both methods must change together.
 */
package tv.yixia.bobo.livekit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coin that can be given as a reward; one rank tab each.
 */
public class RewardNavBean implements Parcelable {
    private int coin_id;
    private String coin_name;

    public int getCoin_id() {
        return coin_id;
    }

    public String getCoin_name() {
        return coin_name;
    }

    protected RewardNavBean(Parcel in) {
        coin_id = in.readInt();
        coin_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coin_id);
        dest.writeString(coin_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by this name to rebuild instances, and arrays of them, from a Parcel,
     * for example when a RewardNavBean is put into a Bundle.
     */
    public static final Creator<RewardNavBean> CREATOR = new Creator<RewardNavBean>() {
        @Override
        public RewardNavBean createFromParcel(Parcel in) {
            return new RewardNavBean(in);
        }

        @Override
        public RewardNavBean[] newArray(int size) {
            return new RewardNavBean[size];
        }
    };
}
