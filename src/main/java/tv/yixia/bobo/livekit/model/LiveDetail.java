/*
 * Bundles a live show, its anchor and the viewer's relation into one Parcelable. Each part is
 * written with its own Parcelable form, in the order live, user, relation, and the Parcel
 * constructor reads them back in that same order.
 */
package tv.yixia.bobo.livekit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of user/live/info: the live, its anchor and the viewer's relation to the anchor.
 */
public class LiveDetail implements Parcelable {
    private LiveBean live;
    private UserBean user;
    private RelationBean relation;

    /**
     * Leaves relation null. writeParcelable records the null and readParcelable returns null
     * again, so getRelation callers must handle null.
     */
    public LiveDetail(LiveBean live, UserBean user) {
        this.live = live;
        this.user = user;
    }

    public LiveBean getLive() {
        return live;
    }

    public UserBean getUser() {
        return user;
    }

    public RelationBean getRelation() {
        return relation;
    }

    protected LiveDetail(Parcel in) {
        // Each read passes the nested type's class loader, so the Parcel can find that type's
        // CREATOR.
        live = in.readParcelable(LiveBean.class.getClassLoader());
        user = in.readParcelable(UserBean.class.getClassLoader());
        relation = in.readParcelable(RelationBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(live, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(relation, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveDetail> CREATOR = new Creator<LiveDetail>() {
        @Override
        public LiveDetail createFromParcel(Parcel in) {
            return new LiveDetail(in);
        }

        @Override
        public LiveDetail[] newArray(int size) {
            return new LiveDetail[size];
        }
    };
}
