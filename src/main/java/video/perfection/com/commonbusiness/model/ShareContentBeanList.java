/*
 * Holds one share entry per target platform. Gson reads each entry from its own key into a
 * ShareContentBean, and each getter returns one platform's entry. Any platform whose key is absent
 * stays null, so each getter's result needs a null check.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The share content per platform.
 */
public class ShareContentBeanList implements Serializable {

    @Expose
    @SerializedName("wechat")
    private ShareContentBean wechatShareContentBean;
    @Expose
    @SerializedName("wechatCircle")
    private ShareContentBean wechatCircleShareContentBean;
    @Expose
    @SerializedName("qq")
    private ShareContentBean qqShareContentBean;
    @Expose
    @SerializedName("qzone")
    private ShareContentBean qzoneShareContentBean;
    @Expose
    @SerializedName("sina")
    private ShareContentBean sinaShareContentBean;
    @Expose
    @SerializedName("sys")
    private ShareContentBean sysShareContentBean;

    public ShareContentBean getWechatShareContentBean() {
        return wechatShareContentBean;
    }

    public ShareContentBean getWechatCircleShareContentBean() {
        return wechatCircleShareContentBean;
    }

    public ShareContentBean getQqShareContentBean() {
        return qqShareContentBean;
    }

    public ShareContentBean getQzoneShareContentBean() {
        return qzoneShareContentBean;
    }

    public ShareContentBean getSinaShareContentBean() {
        return sinaShareContentBean;
    }

    public ShareContentBean getSysShareContentBean() {
        return sysShareContentBean;
    }

    /**
     * Static nested and Serializable, so Gson can build it and it can be Java-serialized along
     * with the outer list; url, title and desc are each null when their key is missing.
     */
    public static class ShareContentBean implements Serializable {
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("desc")
        private String desc;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
