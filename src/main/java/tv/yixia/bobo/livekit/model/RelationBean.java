/*
 * Carries only the follow flag, sent through a Parcel as one byte: 1 for true and 0 for false. Any
 * nonzero byte reads back as true.
 */
package tv.yixia.bobo.livekit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The viewer's relation to the anchor.
 */
public class RelationBean implements Parcelable {
    /**
     * There is no setter, so the flag keeps the value it was read with.
     */
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }

    protected RelationBean(Parcel in) {
        follow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (follow ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelationBean> CREATOR = new Creator<RelationBean>() {
        @Override
        public RelationBean createFromParcel(Parcel in) {
            return new RelationBean(in);
        }

        @Override
        public RelationBean[] newArray(int size) {
            return new RelationBean[size];
        }
    };
}
