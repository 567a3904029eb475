package video.perfection.com.minemodule.share;

/**
 * One entry of a share sheet: its label, icon and the share way it stands for
 * (ShareBean.SHARE_WAY_*).
 */
public class ShareItem {

    public String title;

    public int iconRes;

    public int shareWay;

    public ShareItem(String title, int iconRes, int shareWay) {
        this.title = title;
        this.iconRes = iconRes;
        this.shareWay = shareWay;
    }
}
