/*
 * Holds a JSON message made of an int categroy plus optional share and subTitle objects; each is
 * null or zero when its key is absent.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JsCallBean {
    /**
     * These constants mirror the values the categroy field takes.
     */
    public static final int CATEGROY_JUMP = 1;
    public static final int CATEGROY_SHARE = 2;
    /**
     * Marker annotation for the setter parameter. With SOURCE retention and no linked values, it
     * leaves nothing in compiled code and does not restrict the int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CATEGROY {

    }

    @Expose
    @SerializedName("categroy")
    private int categroy;//1：跳转，2：分享

    @Expose
    @SerializedName("share")
    private ShareWebBean share;
    @Expose
    @SerializedName("subTitle")
    private JsWebTitleBean subTitle;

    public JsWebTitleBean getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(JsWebTitleBean subTitle) {
        this.subTitle = subTitle;
    }

    public ShareWebBean getShare() {
        return share;
    }

    public void setShare(ShareWebBean share) {
        this.share = share;
    }

    public int getCategroy() {
        return categroy;
    }

    public void setCategroy(@CATEGROY int categroy) {
        this.categroy = categroy;
    }


}
