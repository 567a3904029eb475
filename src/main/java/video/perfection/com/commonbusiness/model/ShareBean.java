/*
 * Packs everything a share action needs (ids, title, text, thumbnail, web and download links,
 * layout gravity, share type and chosen way) into one Parcelable bean. The static translateFrom*
 * factories build it from a video or a user profile. They fill the title and content from string
 * resources formatted with the user name, and read the logged-in user's id from UserSession. The
 * bean then travels between components through a Parcel, so writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. No factory here sets shareWay, so it
 * stays 0 unless a caller assigns it.
 */
package video.perfection.com.commonbusiness.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.Gravity;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.DeviceUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.perfection.com.commonbusiness.R;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.user.UserSession;

public class ShareBean implements Parcelable {
    /**
     * Limits gravity to Gravity.TOP or Gravity.BOTTOM for lint only; SOURCE retention means
     * nothing is checked at run time, so any int can still be stored.
     */
    @IntDef({LayoutGravity.TOP,
            LayoutGravity.BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutGravity {
        int TOP = Gravity.TOP;

        int BOTTOM = Gravity.BOTTOM;

    }

    /**
     * Values stored in shareWay, running from 0 to 13 with no gaps; ShareWebBean maps its own way
     * codes onto some of them.
     */
    public static final int SHARE_WAY_WX = 0;// 微信好友
    public static final int SHARE_WAY_WX_CIRCLE = 1;// 微信朋友圈
    public static final int SHARE_WAY_QQ = 2;// QQ
    public static final int SHARE_WAY_QZONE = 3;// QZONE
    public static final int SHARE_WAY_WB = 4;// 新浪WB
    public static final int SHARE_WAY_MORE = 5;// 更多
    public static final int SHARE_WAY_COPY_LINK = 6;// 复制链接
    public static final int SHARE_WAY_DOWNLOAD = 7;// 保存本地
    public static final int SHARE_WAY_UNINTEREST = 8;// 不感兴趣
    public static final int SHARE_WAY_REPORT = 9;// 举报
    public static final int SHARE_WAY_DELETE_VIDEO = 10;// 删除

    public static final int SHARE_WAY_WX_CIRCLE_PLAYER_DETAIL = 11;// 微信朋友圈


    public static final int SHARE_WAY_WX_PLAYER_DETAIL = 12;// 微信朋友

    public static final int SHARE_WAY_QQ_PLAYER_DETAIL = 13;// qq

    // 分享类型
    @IntDef(flag = true, value = {
            ShareType.VIDEO_SHARE,
            ShareType.SELF_PAGE,
            ShareType.H5_SHARE,
            ShareType.MSG_SHARE,
            ShareType.IMG_SHARE})
    public @interface ShareTypeDef {
    }

    /**
     * Values for shareType; the factories in this file set VIDEO_SHARE, SELF_PAGE and H5_SHARE,
     * and none of them sets MSG_SHARE or IMG_SHARE.
     */
    public interface ShareType {
        int VIDEO_SHARE = 0;
        int SELF_PAGE = 1;
        int H5_SHARE = 2;
        int MSG_SHARE = 3;
        int IMG_SHARE = 4;
    }

    /**
     * Factories that take no gravity argument fill this with Gravity.BOTTOM.
     */
    @LayoutGravity
    public int gravity;
    public String extra;//额外数据
    public boolean needShowWallet;//条目是否需要显示红包,默认不显示
    public boolean isWalletShare;//是否是红包分享
    public String shareId;                          // 分享对象ID
    public String authorId;                            // 作者ID
    public String contentId;                            // 内容ID
    public String shareTitle;                       // 分享标题
    public String shareContent;                     // 消息内容
    public String shareThumbUrl;                    // 分享缩略图
    public String shareWebUrl;                      // 分享点击后跳转的地址，可空
    public String downloadUrl;                      // 分享下载地址
    public String downloadUrl2;                     // 分享下载地址
    public String coverUrl;                         // 视频封面地址
    @ShareTypeDef
    public int shareType;                           //1自我页 ,0视频分享
    public int shareWay;                            // 分享方式
    /**
     * -1 marks from and page as unset; translateFromUser writes the same value into both.
     */
    public int from = -1;
    public int page = -1;
    /**
     * True only when the video's author id is non-null and equals the logged-in user's id.
     */
    public boolean isMineVideo = false;

    /**
     * Returns null for a null video; the author name comes from the attached user, or is null when
     * there is none, which selects the default title and content strings.
     */
    public static ShareBean translateFromPerfectVideo(PerfectVideo video, int page) {
        return video == null ? null : translateFromVideo(ShareType.VIDEO_SHARE, video.getVideo(), video.getUser() == null ? null : video.getUser().getUserName(), page, Gravity.BOTTOM);
    }

    /**
     * video must be non-null here; the author name is taken from its user, or is null when there
     * is no user.
     */
    public static ShareBean translateFromPerfectVideo(PerfectVideo video, int page, @LayoutGravity int gravity) {
        return translateFromVideo(ShareType.VIDEO_SHARE, video.getVideo(), video.getUser() == null ? null : video.getUser().getUserName(), page, gravity);
    }

    /**
     * Same as the five-argument version with gravity fixed to Gravity.BOTTOM.
     */
    public static ShareBean translateFromVideo(@ShareTypeDef int shareType, final Video video, final String userName, final int page) {
        return translateFromVideo(shareType, video, userName, page, Gravity.BOTTOM);
    }

    /**
     * Core video factory: copies ids, cover and play URLs from the video, then picks the title and
     * text; returns null when video is null.
     */
    public static ShareBean translateFromVideo(@ShareTypeDef int shareType, final Video video, final String userName, final int page, @LayoutGravity int gravity) {
        ShareBean shareBean = null;
        if (video != null) {
            shareBean = new ShareBean();
            shareBean.shareId = video.getVideoId();
            shareBean.authorId = video.getUserId();
            shareBean.contentId = video.getContentId();
            shareBean.gravity = gravity;
            shareBean.needShowWallet = video.isWallet;
            if (video.getCover() != null) {
                shareBean.shareThumbUrl = video.getCover().getUrl();
            }
            // The play URL serves as both the web link and the first download link, and
            // downloadUrl2 takes the play URL's second address.
            if (video.getPlayurl() != null) {
                shareBean.shareWebUrl = video.getPlayurl().getUrl();
                shareBean.downloadUrl = video.getPlayurl().getUrl();
                shareBean.downloadUrl2 = video.getPlayurl().getUrl2();
            }
            shareBean.from = video.getStatisticFromSource();
            shareBean.page = page;
            shareBean.shareType = shareType;
            // equals is called on the video's user id, so a null id gives false instead of being
            // compared with the session id.
            shareBean.isMineVideo = (video.getUserId() != null && video.getUserId().equals(UserSession.getInstance().getUserId()));
            // Title priority: a non-empty basic title wins; otherwise the default title is used
            // when userName is null or empty, else the title template formatted with userName.
            // Example: no basic title and userName "abc" gives kg_share_video_title filled with
            // "abc".
            if (video.getBasic() != null && !TextUtils.isEmpty(video.getBasic().getTitle())) {
                shareBean.shareTitle = video.getBasic().getTitle();
            } else if (TextUtils.isEmpty(userName)) {
                shareBean.shareTitle = AppContext.getContext().getString(R.string.kg_share_video_default_title);
            } else {
                shareBean.shareTitle = AppContext.getContext().getString(R.string.kg_share_video_title, userName);
            }
            // The content ignores the video title and depends only on whether userName is empty.
            if (TextUtils.isEmpty(userName)) {
                shareBean.shareContent = AppContext.getContext().getString(R.string.kg_share_video_default_content);
            } else {
                shareBean.shareContent = AppContext.getContext().getString(R.string.kg_share_video_content, userName);
            }

            // coverUrl repeats the cover URL already stored in shareThumbUrl.
            if (video.getCover() != null) {
                shareBean.coverUrl = video.getCover().getUrl();
            }

        }

        return shareBean;
    }

    /**
     * Builds a profile-page share and returns null when userInfo or its user is null; authorId is
     * cleared, no web URL is set, and from is reused as page.
     */
    public static ShareBean translateFromUser(UserInfo userInfo, int from) {
        ShareBean shareBean = null;

        if (userInfo != null) {
            User user = userInfo.getUser();
            if (user != null) {

                shareBean = new ShareBean();
                shareBean.shareId = user.getUserId();
                shareBean.authorId = null;

                shareBean.shareTitle = AppContext.getContext().getString(R.string.kg_share_user_page_title, user.getUserName());
                shareBean.shareThumbUrl = user.getUserIcon();

                shareBean.shareContent = AppContext.getContext().getString(R.string.kg_share_user_page_content, user.getUserName());

                shareBean.from = from;
                shareBean.page = from;
                shareBean.shareType = ShareType.SELF_PAGE;
            }
        }

        return shareBean;
    }

    /**
     * Turns the profile share into an H5 invite: the ApiClientFactory invite URL template gets
     * {userId} replaced by the logged-in user's id and {udid} by the device id. userInfo must
     * carry a user, because the bean from translateFromUser is used directly.
     */
    public static ShareBean translateFromUserInvite(UserInfo userInfo, int from, Context context) {
        ShareBean shareBean = translateFromUser(userInfo, from);
        shareBean.shareWebUrl = ApiClientFactory.shareInviteUrl.replace("{userId}", UserSession.getInstance().getUserId()).
                replace("{udid}", DeviceUtils2.getUdid(context));
        shareBean.shareType = ShareType.H5_SHARE;
        return shareBean;
    }


    public ShareBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each boolean carried as
     * one byte where non-zero means true. A new field must go at the same position in both
     * methods, or every later field is read from the wrong slot.
     */
    protected ShareBean(Parcel in) {
        gravity = in.readInt();
        extra = in.readString();
        needShowWallet = in.readByte() != 0;
        isWalletShare = in.readByte() != 0;
        shareId = in.readString();
        authorId = in.readString();
        contentId = in.readString();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareThumbUrl = in.readString();
        shareWebUrl = in.readString();
        downloadUrl = in.readString();
        downloadUrl2 = in.readString();
        coverUrl = in.readString();
        shareType = in.readInt();
        shareWay = in.readInt();
        from = in.readInt();
        page = in.readInt();
        isMineVideo = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gravity);
        dest.writeString(extra);
        dest.writeByte(needShowWallet ? (byte) 1 : (byte) 0);
        dest.writeByte(isWalletShare ? (byte) 1 : (byte) 0);
        dest.writeString(shareId);
        dest.writeString(authorId);
        dest.writeString(contentId);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareThumbUrl);
        dest.writeString(shareWebUrl);
        dest.writeString(downloadUrl);
        dest.writeString(downloadUrl2);
        dest.writeString(coverUrl);
        dest.writeInt(shareType);
        dest.writeInt(shareWay);
        dest.writeInt(from);
        dest.writeInt(page);
        dest.writeByte(isMineVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Android uses this to rebuild beans, and it does so through the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareBean> CREATOR
            = new Parcelable.Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
