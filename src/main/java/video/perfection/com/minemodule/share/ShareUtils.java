/*
 * Routes a share request described by a ShareBean to the channel chosen by its shareWay.
 * shareViaProxy and shareWallet both end in beginShare, which records a click event. It then
 * handles ways 7 to 10 itself; for the other ways it may first fetch server share text, keyed by
 * shareType, before calling dispatchShare. dispatchShare merges that text into the bean, puts the
 * user id into the URL, checks that the needed app is installed for some ways, then opens
 * ShareProxyActivity, the system chooser or the clipboard. The ShareBean is changed in place
 * throughout.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.kg.v1.common.ResourceUtils;
import lab.com.commonview.toast.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import video.image.span.ClipboardUtils;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.perfection.com.commonbusiness.event.ItemStateEvent;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.ShareBeanReponseWrapper;
import video.perfection.com.commonbusiness.model.ShareConfigResult;
import video.perfection.com.commonbusiness.model.ShareContentBeanList;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.UserService;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.promotion.ShareConfigManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.minemodule.ActivityResultDispatcher;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.bridge.MineModuleManager;

public class ShareUtils {

    private static final String logTag = "share";

    /**
     * Forces shareType 4, which matches neither fetch branch in beginShare, so for the non-local
     * ways the bean is dispatched as it is, with no server request.
     */
    public static void shareViaProxy(Activity activity, ShareBean shareBean) {
        shareBean.shareType = 4;
        beginShare(activity, shareBean);
    }


    /**
     * Uses a share URL cached in the global ShareConfig's errorMessage field. It fetches the URL
     * first when no config exists or that field is reported empty. A fetched URL is written to the
     * bean and back into the cached config, so later calls take the else branch with no request. A
     * null result, an empty URL or a request error shows the share-failed toast, and nothing is
     * shared.
     */
    public static void shareWallet(final Activity activity, final ShareBean shareBean) {
        final ShareConfigManager.ShareConfig shareConfig = ShareConfigManager.getInstance().getShareConfig();
        if (shareConfig == null || shareConfig.isErrorMessageEmpty()) {
            ShareConfigManager.getInstance().requestShareConfig(new Consumer<ShareConfigResult>() {
                @Override
                public void accept(ShareConfigResult config) throws Exception {
                    if (config == null || TextUtils.isEmpty(config.getShareUrl())) {
                        lab.com.commonview.toast.ToastUtils.makeText(activity, ResourceUtils.getString(R.string.mine_share_failed)).show();
                        return;
                    }

                    shareBean.shareWebUrl = config.getShareUrl();

                    // Re-reads the cached config instead of using the captured shareConfig, which
                    // is null when the fetch began with no config; storing the URL here is what
                    // lets later calls skip the request.
                    ShareConfigManager.ShareConfig cachedConfig = ShareConfigManager.getInstance().getShareConfig();
                    if (cachedConfig != null) {
                        cachedConfig.errorMessage = shareBean.shareWebUrl;
                    }

                    if (Logger.isDebug()) {
                        Logger.e(logTag, "shareWallet - > shareBean.shareWebUrl new : " + shareBean.shareWebUrl);
                    }

                    // Thumbnail, title and content come from the config captured before the
                    // request; if that was null, the thumbnail is empty and the bean keeps its own
                    // title and content.
                    shareBean.shareThumbUrl = shareConfig != null ? shareConfig.imgUrl : "";
                    if (shareConfig != null) {
                        shareConfig.flag = true;
                        fillShareContent(shareBean, shareConfig);
                    }
                    beginShare(activity, shareBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (Logger.isDebug()) {
                        Logger.e(logTag, "CommonShareUtils - 》 shareWallet - 》throwable = " + throwable);
                    }
                    lab.com.commonview.toast.ToastUtils.makeText(activity, ResourceUtils.getString(R.string.mine_share_failed)).show();
                }
            });
        } else {
            shareBean.shareWebUrl = shareConfig.errorMessage;
            shareBean.shareThumbUrl = shareConfig != null ? shareConfig.imgUrl : "";
            if (Logger.isDebug()) {
                Logger.e(logTag, "shareWallet - > shareBean.shareWebUrl old : " + shareBean.shareWebUrl);
            }
            fillShareContent(shareBean, shareConfig);
            beginShare(activity, shareBean);
        }
    }

    /**
     * Ways 0 and 2 take title and subtitle, way 1 takes only the title, and any other way leaves
     * the bean's title and content untouched.
     */
    private static void fillShareContent(ShareBean shareBean, ShareConfigManager.ShareConfig config) {
        switch (shareBean.shareWay) {
            case 0:
            case 2:
                shareBean.shareTitle = config.title;
                shareBean.shareContent = config.subtitle;
                break;
            case 1:
                shareBean.shareTitle = config.title;
                break;
        }
    }

    /**
     * A null bean is ignored before any analytics. Every other call reports the click first,
     * whatever the way. Ways 7, 8, 9 and 10 are then finished here with no network call, and every
     * other way reaches dispatchShare, with or without a share info request.
     */
    public static void beginShare(Activity activity, ShareBean shareBean) {
        if (shareBean == null) return;

        reportShareClick(shareBean);

        // The anonymous consumers below can only capture final locals, hence these copies;
        // dispatchShare later reads bean.shareWay again rather than this value.
        final Activity safeActivity = activity;

        final ShareBean bean = shareBean;
        final int way = shareBean.shareWay;

        if (Logger.isDebug()) {
            Logger.i("share", "beginShare shareId : " + bean.shareId + " shareWay : " + way);
        }

        //保存当前的分享type
        if (8 != way && 9 != way) {
            // Ways 8 and 9 are excluded, but 7 and 10 are stored even though they never reach
            // dispatchShare.
            MineModuleManager.getInstance().setLoginType(way);
        }

        // Connectivity is checked before the dialog is built, so it is never opened offline; a
        // null activity makes this branch do nothing.
        if (way == 7) {//下载
            if (safeActivity != null) {
                if (!NetworkUtils.isConnected(safeActivity)) {
                    showToast(safeActivity, R.string.tip_net_work_error_connect);
                    return;
                }

                DownloadProgressDialog dialog = new DownloadProgressDialog.Builder(safeActivity)
                        .setShareBean(bean)
                        .build();
                dialog.show();
            }
        } else if (way == 10) {
            // Way 10 only broadcasts an ItemStateEvent with the bean's id, source and page;
            // nothing is shared.
            EventBus.getDefault().post(new ItemStateEvent(
                    bean.shareId,
                    bean.from,
                    bean.page));
        } else if (way == 8) {
            // Way 8 records the share in analytics, then passes the ids to MineModuleManager with
            // the fixed argument "1".
            Analytics.recordShare(bean.shareId);
            MineModuleManager.getInstance().share(activity, bean.shareId, bean.contentId, bean.page, "1");
        } else if (way == 9) {
            MineModuleManager.getInstance().launchPage(activity, bean.shareId, bean.contentId);
        } else {
            // Both requests below feed the same two consumers: success finishes in dispatchShare,
            // and failure shows the network error toast, which showToast skips when the activity
            // is null.
            UserService service = ApiServiceManager.getInstance().getUserService();
            Consumer<ShareBeanReponseWrapper> responseConsumer = new Consumer<ShareBeanReponseWrapper>() {
                @Override
                public void accept(@NonNull ShareBeanReponseWrapper shareBeanReponseWrapper) throws Exception {
                    dispatchShare(safeActivity, bean, shareBeanReponseWrapper);
                }
            };
            Consumer<Throwable> onErrorConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    Logger.d(logTag, "getShareWebUrl error : " + throwable.getMessage());
                    if (Logger.isDebug()) {
                        Logger.e(logTag, "share - 》 onErrorConsumer - 》ShareConfig = " + throwable);
                    }
                    showToast(safeActivity, R.string.tip_net_work_error_connect);
                }
            };

            // shareType 0 or 3 fetches video share info and 1 fetches user share info, both keyed
            // by shareId; any other type, such as 4 from shareViaProxy, dispatches at once with a
            // null response.
            if (bean.shareType == 0 || bean.shareType == 3) {
                service.getVideoShareInfo(bean.shareId).compose(RxSchedulers.io()).compose(RxSchedulers.main()).subscribe(responseConsumer, onErrorConsumer);
            } else if (bean.shareType == 1) {
                service.getUserShareInfo(bean.shareId).compose(RxSchedulers.io()).compose(RxSchedulers.main()).subscribe(responseConsumer, onErrorConsumer);
            } else {
                dispatchShare(activity, bean, null);
            }
        }
    }

    /**
     * Ways 0, 12, 1 and 11 need WeChat installed, and 2, 13 and 3 need QQ; otherwise a toast asks
     * for the install. Way 4 opens the proxy with no install check. A way outside 0–6 and 11–13
     * launches nothing and only reaches the debug log.
     */
    private static void dispatchShare(Activity context, ShareBean bean, ShareBeanReponseWrapper response) {
        if (response != null) {
            allocateShareContent(bean, response);
        }

        // Must run after allocateShareContent, because that step can replace shareWebUrl with a
        // server URL that holds the {shareuid} placeholder.
        replaceShareUid(bean);

        switch (bean.shareWay) {
            case 0:
            case 12:
                if (context != null && ActivityResultDispatcher.getInstance().isWechatInstalled(context)) {
                    startShareProxy(context, bean);
                } else {
                    showToast(context, R.string.mine_tip_install_wechat);
                }
                break;
            case 1:
            case 11:
                if (context != null && ActivityResultDispatcher.getInstance().isWechatInstalled(context)) {
                    startShareProxy(context, bean);
                } else {
                    showToast(context, R.string.mine_tip_install_wechat);
                }
                break;
            case 2:
            case 13:
                if (context != null && ActivityResultDispatcher.getInstance().isQqInstalled(context)) {
                    startShareProxy(context, bean);
                } else {
                    showToast(context, R.string.mine_tip_install_qq);
                }
                break;
            case 3:
                if (context != null && ActivityResultDispatcher.getInstance().isQqInstalled(context)) {
                    startShareProxy(context, bean);
                } else {
                    showToast(context, R.string.mine_tip_install_qq);
                }
                break;
            case 4:
                startShareProxy(context, bean);
                break;
            // Way 5 sends the URL as plain text through the system chooser; way 6 copies it to the
            // clipboard and confirms with a toast.
            case 5:
                shareText(context, bean.shareWebUrl);
                break;
            case 6:
                ClipboardUtils.copyText(context, bean.shareWebUrl);
                showToast(context, R.string.kg_share_copy_success);
                break;
        }

        if (Logger.isDebug()) {
            Logger.e(logTag, "share shareUrl: " + bean.shareWebUrl);
        }
    }

    /**
     * Overlays server text in two steps. First, a non-empty top-level title or description
     * replaces the bean's. Then the per-channel entry for the bean's way, when present, replaces
     * url, title and content together, even with empty values. Example: top-level title "A" plus a
     * WeChat entry titled "B" with way 0 ends with title "B".
     */
    private static void allocateShareContent(ShareBean shareBean, ShareBeanReponseWrapper response) {
        if (response == null) return;

        if (!TextUtils.isEmpty(response.getTitle())) {
            shareBean.shareTitle = response.getTitle();
        }

        if (!TextUtils.isEmpty(response.getDesc())) {
            shareBean.shareContent = response.getDesc();
        }

        if (response.getShareContentBeanList() == null)
            return;

        ShareContentBeanList beans = response.getShareContentBeanList();
        switch (shareBean.shareWay) {
            case 0:
            case 12:
                if (beans.getWechatShareContentBean() != null) {
                    shareBean.shareWebUrl = beans.getWechatShareContentBean().getUrl();
                    shareBean.shareTitle = beans.getWechatShareContentBean().getTitle();
                    shareBean.shareContent = beans.getWechatShareContentBean().getDesc();
                }
                break;
            case 1:
            case 11:
                if (beans.getWechatCircleShareContentBean() != null) {
                    shareBean.shareWebUrl = beans.getWechatCircleShareContentBean().getUrl();
                    shareBean.shareTitle = beans.getWechatCircleShareContentBean().getTitle();
                    shareBean.shareContent = beans.getWechatCircleShareContentBean().getDesc();
                }
                break;
            case 2:
            case 13:
                if (beans.getQqShareContentBean() != null) {
                    shareBean.shareWebUrl = beans.getQqShareContentBean().getUrl();
                    shareBean.shareTitle = beans.getQqShareContentBean().getTitle();
                    shareBean.shareContent = beans.getQqShareContentBean().getDesc();
                }
                break;
            case 3:
                if (beans.getQzoneShareContentBean() != null) {
                    shareBean.shareWebUrl = beans.getQzoneShareContentBean().getUrl();
                    shareBean.shareTitle = beans.getQzoneShareContentBean().getTitle();
                    shareBean.shareContent = beans.getQzoneShareContentBean().getDesc();
                }
                break;
            case 4:
                if (beans.getSinaShareContentBean() != null) {
                    shareBean.shareWebUrl = beans.getSinaShareContentBean().getUrl();
                    shareBean.shareTitle = beans.getSinaShareContentBean().getTitle();
                    shareBean.shareContent = beans.getSinaShareContentBean().getDesc();
                }
                break;
            case 5:
            case 6:
                if (beans.getSysShareContentBean() != null) {
                    shareBean.shareWebUrl = beans.getSysShareContentBean().getUrl();
                    shareBean.shareTitle = beans.getSysShareContentBean().getTitle();
                    shareBean.shareContent = beans.getSysShareContentBean().getDesc();
                }
                break;
        }

        if (Logger.isDebug()) {
            Logger.d(logTag, "allocateShareContent title : " + shareBean.shareTitle + " content:" + shareBean.shareContent + " url:" + shareBean.shareWebUrl);
        }
    }

    /**
     * 分享链接替换shareuid
     */
    private static void replaceShareUid(ShareBean shareBean) {
        String shareWebUrl = shareBean.shareWebUrl;
        if (shareWebUrl == null) return;
        // Every occurrence is replaced with the signed-in user id, so "a/{shareuid}/b" with user
        // id "42" becomes "a/42/b"; URLs without the placeholder stay unchanged.
        if (shareWebUrl.contains("{shareuid}")) {
            String shareUid = UserSession.getInstance().getUserId();
            shareBean.shareWebUrl = shareWebUrl.replace("{shareuid}", shareUid);
        }
    }

    /**
     * Toasts routed through here need a non-null activity; with null they are silently skipped.
     */
    private static void showToast(Activity context, int resId) {
        if (context != null) {
            lab.com.commonview.toast.ToastUtils.makeText(context, resId).show();
        }
    }

    /**
     * Hands the whole bean to ShareProxyActivity under the "share_bean" extra key; a null activity
     * launches nothing.
     */
    private static void startShareProxy(Activity context, ShareBean shareBean) {
        if (context != null) {
            Intent intent = new Intent(context, ShareProxyActivity.class);
            intent.putExtra("share_bean", shareBean);
            context.startActivity(intent);
        }
    }

    /**
     * Shares the text through the system chooser.
     */
    private static void shareText(Activity context, String text) {
        if (text == null || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "分享: " + text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_choice)));
        } catch (ActivityNotFoundException e) {
            // When no app can take the chooser intent, a toast is shown through the context-free
            // ToastUtils.show instead.
            ToastUtils.show(R.string.mine_app_not_install);
        }
    }

    /**
     * Builds the share_click_way event. It always holds page and source. shareType 0 adds the
     * video, content and author ids, shareType 1 adds the user id, and other types add nothing.
     * The way is mapped through ShareProxyActivity.toWayCode before sending.
     */
    private static void reportShareClick(ShareBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(bean.page));
        params.put("source", String.valueOf(bean.from));
        if (bean.shareType == 0) {
            params.put("video_id", bean.shareId);
            params.put("content_id", bean.contentId);
            params.put("author_id", bean.authorId);
        } else if (bean.shareType == 1) {
            params.put("user_id", bean.shareId);
        }

        params.put("way", String.valueOf(ShareProxyActivity.toWayCode(bean.shareWay)));
        Analytics.onEvent("share_click_way", params);
    }
}
