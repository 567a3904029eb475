package tv.yixia.bobo.plugin.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanveto.push.L;

import tv.yixia.bobo.plugin.foundation.User;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * The host's side of the plug-in channels, the delegate of {@link GeneralChannelProxy} and
 * {@link ServiceChannelProxy}: it answers a plug-in's calls for the signed-in user, a share and
 * the pages it opens by scheme. General calls it has no answer for come back unchanged.
 */
public class HostChannel implements CooperationClient, ServiceChannel {
    private static final String TAG = "HostChannel";
    private final Context context;

    public HostChannel(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bundle generalChannel(@Nullable Context context, String fromWho, String what, Bundle b) {
        return b;
    }

    @Override
    public Object objectChannel(@Nullable Context context, String fromWho, String what, @Nullable Object source) {
        return source;
    }

    /**
     * @return the signed-in user, or null when nobody is signed in
     */
    @Override
    public User getCurrentUser() {
        UserSession session = UserSession.getInstance();
        if (!session.isLogin()) {
            return null;
        }
        UserInfo info = session.getUserInfo();
        boolean known = info != null && info.getUser() != null;
        return new User(session.getUserId(), known ? info.getUser().getUserName() : null,
                known ? info.getUser().getUserIcon() : null, session.getToken());
    }

    @Override
    public void updateBlockState(boolean needBlock, String source) {
        L.d(TAG, "block state from " + source + ": " + needBlock);
    }

    /**
     * Opens the page of the scheme; {@code launchMode} holds Intent flags to add.
     */
    @Override
    public void openScheme(Context context, String scheme, String source, Bundle args, int launchMode) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Context from = context != null ? context : this.context;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        if (args != null) {
            intent.putExtras(args);
        }
        intent.addFlags(launchMode);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (RuntimeException e) {
            L.e(TAG, "open scheme " + scheme + " from " + source + " err:" + e);
        }
    }

    @Override
    public void openForResult(Activity activity, String url, String dstPkg, int requestCode, Object arg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(dstPkg)) {
            intent.setPackage(dstPkg);
        }
        if (arg instanceof Bundle) {
            intent.putExtras((Bundle) arg);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            L.e(TAG, "open " + url + " err:" + e);
        }
    }

    @Override
    public Bundle callService(String fromWho, String what, Bundle b) {
        return generalChannel(context, fromWho, what, b);
    }

    /**
     * A plug-in's event goes to the listener of the channel.
     */
    @Override
    public void sendEvent(String what, String source) {
        ServiceChannelProxy.getInstance().onChannelEvent(source, what, null);
    }

    @Override
    public User queryUser(String what) {
        return getCurrentUser();
    }

    /**
     * Shares the link through the system share sheet (no screen of the host is at hand here).
     */
    @Override
    public void share(String url, ShareBean shareBean) {
        String title = shareBean != null ? shareBean.shareTitle : null;
        String text = shareBean != null && !TextUtils.isEmpty(shareBean.shareContent) ? shareBean.shareContent + " " + url : url;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
