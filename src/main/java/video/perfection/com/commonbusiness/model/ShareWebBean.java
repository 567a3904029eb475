/*
 * Gson model of a share request sent as JSON (title, description, images, link, source, way and
 * style). convertToShareBean turns it into a ShareBean of type H5_SHARE. Getters and setters are
 * plain field access.
 */
package video.perfection.com.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareWebBean {
    @Expose
    @SerializedName(value = "title")
    private String title;
    @Expose
    @SerializedName(value = "desc")
    private String desc;
    @Expose
    @SerializedName(value = "iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName(value = "imgUrl")
    private String imgUrl;
    @Expose
    @SerializedName(value = "webUrl")
    private String webUrl;
    @Expose
    @SerializedName(value = "from")
    private int from;
    @Expose
    @SerializedName(value = "way")
    private int way;
    @Expose
    @SerializedName(value = "style")
    private int style;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Copies text and links across, using from for both page and from, then maps the JSON way code
     * to a ShareBean constant. The codes are offset from the constants: 3 becomes SHARE_WAY_QQ,
     * which is 2, and 7 becomes SHARE_WAY_WB, which is 4.
     */
    public ShareBean convertToShareBean() {
        ShareBean shareBean = new ShareBean();
        shareBean.shareTitle = title;
        shareBean.shareContent = desc;
        shareBean.shareThumbUrl = imgUrl;
        shareBean.shareWebUrl = webUrl;
        shareBean.page = from;
        shareBean.from = from;

        // Codes 5 and 6, and any code not handled in this chain, leave shareWay at the new bean's
        // default of 0; -1 is passed through unchanged.
        if (way == 1) {// 微信好友
            shareBean.shareWay = ShareBean.SHARE_WAY_WX;
        } else if (way == 2) {// 微信朋友圈
            shareBean.shareWay = ShareBean.SHARE_WAY_WX_CIRCLE;
        } else if (way == 3) {// qq好友
            shareBean.shareWay = ShareBean.SHARE_WAY_QQ;
        } else if (way == 4) {// qq空间
            shareBean.shareWay = ShareBean.SHARE_WAY_QZONE;
        } else if (way == 5 || way == 6) {
            // 分享方式保持不变
        } else if (way == 7) {
            shareBean.shareWay = ShareBean.SHARE_WAY_WB;
        } else if (way == 8) {
            shareBean.shareWay = ShareBean.SHARE_WAY_MORE;
        } else if (way == -1) {
            shareBean.shareWay = -1;
        }
        // Set to H5_SHARE whatever the way code is.
        shareBean.shareType = ShareBean.ShareType.H5_SHARE;

        return shareBean;
    }
}
