/*
 * Runs one Umeng share per launch and reports back through EventBus rather than an activity
 * result. onCreate maps the bean's share way to a platform with toPlatform, builds image or web
 * content and starts the ShareAction with this activity as listener. onActivityResult passes
 * results to UMShareAPI so the platform's outcome reaches onResult or onError, which post the
 * event and finish. toWayCode is a separate static mapping outside this flow.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import video.perfection.com.commonbusiness.event.ShareResultEvent;
import video.perfection.com.commonbusiness.model.ShareBean;

/**
 * A see-through page that hands the "share_bean" of its intent to the platform (WeChat, Moments,
 * QQ, Qzone, Sina) through Umeng Social, posts the outcome as a {@link ShareResultEvent} for the
 * bean's page and closes.
 */
public class ShareProxyActivity extends Activity implements UMShareListener {

    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareBean = getIntent().getParcelableExtra("share_bean");
        // A missing bean, or a way for which toPlatform gives null, closes the page at once with
        // no event posted.
        SHARE_MEDIA platform = shareBean == null ? null : toPlatform(shareBean.shareWay);
        if (platform == null) {
            finish();
            return;
        }
        ShareAction action = new ShareAction(this).setPlatform(platform).setCallback(this);
        // Image shares send only the picture at shareThumbUrl. Every other type becomes a web link
        // with a title, a description and an optional thumbnail, and the content is also sent as
        // text.
        if (shareBean.shareType == ShareBean.ShareType.IMG_SHARE) {
            action.withMedia(toImage(shareBean.shareThumbUrl));
        } else {
            UMWeb web = new UMWeb(shareBean.shareWebUrl);
            web.setTitle(shareBean.shareTitle);
            web.setDescription(shareBean.shareContent);
            if (!TextUtils.isEmpty(shareBean.shareThumbUrl)) {
                web.setThumb(toImage(shareBean.shareThumbUrl));
            }
            action.withText(shareBean.shareContent).withMedia(web);
        }
        action.share();
    }

    private UMImage toImage(String url) {
        if (url != null && url.startsWith("file:")) {
            return new UMImage(this, new File(Uri.parse(url).getPath()));
        }
        return new UMImage(this, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the result forwarded. Without it, platforms that return here through an
        // activity result would not reach the listener methods below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        postResult(ShareResultEvent.RESULT_SUCCESS);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        postResult(ShareResultEvent.RESULT_FAILED);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // A cancel closes the page without posting a ShareResultEvent, so subscribers hear only of
        // success and failure.
        finish();
    }

    private void postResult(int result) {
        // The event carries the bean's page and needShowWallet so subscribers can tell whose share
        // finished.
        ShareResultEvent event = new ShareResultEvent(result, shareBean.page);
        event.needShowWallet = shareBean.needShowWallet;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * The platform of a share way; null for the ways that are not a platform.
     */
    static SHARE_MEDIA toPlatform(int shareWay) {
        // Player-detail variants map to their base platform; only the share way differs, not the
        // target.
        switch (shareWay) {
            case ShareBean.SHARE_WAY_WX:
            case ShareBean.SHARE_WAY_WX_PLAYER_DETAIL:
                return SHARE_MEDIA.WEIXIN;
            case ShareBean.SHARE_WAY_WX_CIRCLE:
            case ShareBean.SHARE_WAY_WX_CIRCLE_PLAYER_DETAIL:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case ShareBean.SHARE_WAY_QQ:
            case ShareBean.SHARE_WAY_QQ_PLAYER_DETAIL:
                return SHARE_MEDIA.QQ;
            case ShareBean.SHARE_WAY_QZONE:
                return SHARE_MEDIA.QZONE;
            case ShareBean.SHARE_WAY_WB:
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }

    /**
     * The share way in the web pages' numbering (ShareWebBean's "way"), which the share stats
     * report: WeChat 1, Moments 2, QQ 3, Qzone 4, Sina 7, more 8; other ways as they are.
     */
    public static int toWayCode(int shareWay) {
        // SHARE_WAY_WX_PLAYER_DETAIL reports 1 just like SHARE_WAY_WX. A way not listed is
        // returned unchanged.
        switch (shareWay) {
            case ShareBean.SHARE_WAY_WX:
            case ShareBean.SHARE_WAY_WX_PLAYER_DETAIL:
                return 1;
            case ShareBean.SHARE_WAY_WX_CIRCLE:
            case ShareBean.SHARE_WAY_WX_CIRCLE_PLAYER_DETAIL:
                return 2;
            case ShareBean.SHARE_WAY_QQ:
            case ShareBean.SHARE_WAY_QQ_PLAYER_DETAIL:
                return 3;
            case ShareBean.SHARE_WAY_QZONE:
                return 4;
            case ShareBean.SHARE_WAY_WB:
                return 7;
            case ShareBean.SHARE_WAY_MORE:
                return 8;
            default:
                return shareWay;
        }
    }
}
