/*
 * Receives and presents push messages for the app process. init stores the application context,
 * starts the push service proxy when an XPush app id exists, and registers the Huawei presenter
 * with itself as view; reportState forwards the app state to every presenter and to the proxy.
 * Each incoming message is parsed by its channel's parser and dropped if its type-and-id key is
 * among the last 100 seen. It then either opens the launch activity at once or becomes a
 * notification whose timing PushScheduler decides.
 */
package com.lanveto.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lanveto.push.hwpush.HwMessage;
import com.lanveto.push.hwpush.HwMessagePresenter;
import com.smart.video.push.PushScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import tv.yixia.base.push.ClientShareServiceProxy;
import tv.yixia.base.push.PushAppInfo;
import tv.yixia.base.push.sdk.XMessage;
import tv.yixia.base.push.sdk.XPushMsgParse;
import tv.yixia.base.util.AppInfo;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.stat.EventKeys;

/**
 * The app side of push: starts the push service proxy, reports the app state (1 foreground,
 * 2 background, 3 playing), and shows or opens the messages every channel receives.
 */
public class PushClient implements IPushView {
    private static final String TAG = "XPush";
    private static final String CHANNEL_ID = "push";
    /**
     * Size of the duplicate window: once a 101st key is added, the oldest is removed.
     */
    private static final int MAX_RECENT = 100;

    public static final String EXTRA_MSG_ID = "push_msg_id";
    public static final String EXTRA_VID = "push_vid";
    public static final String EXTRA_CONTENT_ID = "push_content_id";

    private static final PushClient INSTANCE = new PushClient();

    private Context context;
    private String xpushAppId;
    private boolean initSpush;
    /**
     * -1 until reportState is first called; init passes whatever value is current to the proxy.
     */
    private int appState = -1;
    private final List<IMsgPresenter> presenters = new ArrayList<>();
    /**
     * LinkedHashSet keeps insertion order, so its first element is always the oldest key, which
     * eviction relies on.
     */
    private final LinkedHashSet<String> recentMsgs = new LinkedHashSet<>();
    /**
     * Delayed notifications are posted here so they run on the main thread whatever thread the
     * message arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PushClient shared() {
        return INSTANCE;
    }

    /**
     * Runs at app create in every process; the proxy keeps the state the main process reports.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        xpushAppId = PushAppInfo.getInstance().getAppId(context);
        // The proxy service is only used when an XPush app id is configured; the Huawei presenter
        // below is set up either way.
        initSpush = !TextUtils.isEmpty(xpushAppId);
        if (initSpush) {
            Intent intent = new Intent(context, ClientShareServiceProxy.class);
            intent.putExtra("appcmd", "initServie");
            intent.putExtra("initProc", AppInfo.isMainProcess(context));
            intent.putExtra("appSate", appState);
            startProxy(intent);
        }
        HwMessagePresenter hw = new HwMessagePresenter();
        hw.attachView(this);
        hw.init(context);
        synchronized (presenters) {
            presenters.add(hw);
        }
    }

    public boolean isInitSpush() {
        return initSpush;
    }

    public String getXPushAppId() {
        return xpushAppId;
    }

    public void reportState(int state) {
        appState = state;
        synchronized (presenters) {
            for (IMsgPresenter presenter : presenters) {
                presenter.reportClientState(state);
            }
        }
        if (initSpush) {
            Intent intent = new Intent(context, ClientShareServiceProxy.class);
            intent.putExtra("appcmd", "reportStat");
            intent.putExtra("appSate", state);
            startProxy(intent);
        }
    }

    /**
     * Any Throwable from startService is logged and swallowed, so init and reportState do not fail
     * when the service cannot start.
     */
    private void startProxy(Intent intent) {
        try {
            context.startService(intent);
        } catch (Throwable e) {
            L.e(TAG, "start push proxy err:" + e);
        }
    }

    public void onReceiverMsgBefore(int type, String extra) {
        Analytics.onEvent(EventKeys.PUSH_ARRIVE, Collections.singletonMap("channel", type));
    }

    @Override
    public void showMsg(Context ctx, IMessage msg) {
        onReceiverMsg(ctx, msg);
    }

    /**
     * Checks the message with its channel's parser, drops one already handled, then opens its
     * page at once (nowJump) or shows it as a notification.
     */
    public void onReceiverMsg(Context ctx, IMessage msg) {
        IMsgParser parser = parserOf(msg);
        // Without a channel parser, the message is checked by BasePushMsgParse, which fills it in
        // place, and is kept only if that returns true.
        IMessage parsed = parser != null ? parser.parse(msg) : (BasePushMsgParse.parse(msg) ? msg : null);
        if (parsed == null) {
            L.d(TAG, "msg ignore: nothing to show");
            return;
        }
        // The key is the type plus msgId, falling back to id: a Huawei message (type 3) with a
        // null msgId and id "42" gives "3:42".
        String key = parsed.getType() + ":" + (parsed.getMsgId() != null ? parsed.getMsgId() : parsed.getId());
        synchronized (recentMsgs) {
            // add returns false when the key is already present, which marks a duplicate.
            if (!recentMsgs.add(key)) {
                L.d(TAG, "msg ignore: duplicate " + key);
                return;
            }
            if (recentMsgs.size() > MAX_RECENT) {
                Iterator<String> it = recentMsgs.iterator();
                it.next();
                it.remove();
            }
        }
        Context app = ctx.getApplicationContext();
        Intent target = pageIntent(app, parsed);
        // No launch intent for the package means nothing can be opened, so the message is dropped
        // after being recorded as seen.
        if (target == null) {
            return;
        }
        if (parsed.nowJump()) {
            // The application context is not an activity, so a new-task flag is required to start
            // an activity from it.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(target);
        } else {
            notify(app, parsed, target);
        }
    }

    private IMsgParser parserOf(IMessage msg) {
        if (msg instanceof XMessage) {
            return new XPushMsgParse();
        }
        // Huawei messages use the parser of the registered HwMessagePresenter; other types get
        // null.
        if (msg instanceof HwMessage) {
            synchronized (presenters) {
                for (IMsgPresenter presenter : presenters) {
                    if (presenter instanceof HwMessagePresenter) {
                        return presenter.getMsgParser();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The app's start screen, told which video the message is about; a running one is brought
     * back and handed the intent.
     */
    private Intent pageIntent(Context app, IMessage msg) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            // CLEAR_TOP together with SINGLE_TOP brings back a running launch activity and
            // delivers the intent to its onNewIntent instead of creating a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_MSG_ID, msg.getMsgId());
            intent.putExtra(EXTRA_VID, msg.getVId());
            intent.putExtra(EXTRA_CONTENT_ID, msg.getContentId());
        }
        return intent;
    }

    /**
     * Shown at once, or later when the last push was shown less than the show interval ago.
     */
    private void notify(final Context app, final IMessage msg, final Intent target) {
        // bookShow returns how many milliseconds to wait; 0 shows now, and any other value posts
        // the show that far ahead.
        long wait = PushScheduler.getInstance().bookShow();
        if (wait == 0) {
            show(app, msg, target);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(app, msg, target);
                }
            }, wait);
        }
    }

    private void show(Context app, IMessage msg, Intent target) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // From API 26 a notification needs a channel; it is created once, named after the app
        // label, and reused afterwards.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    AppInfo.getAppLabel(app), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same type and id give the same notification id and PendingIntent request code, so a
        // repeat replaces the earlier notification instead of stacking.
        int id = String.valueOf(msg.getType() + ":" + msg.getId()).hashCode();
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent; FLAG_IMMUTABLE is
        // added only on API 23 and later.
        PendingIntent content = PendingIntent.getActivity(app, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // An app without an icon resource (0) falls back to a system icon, since a small icon is
        // required.
        int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getConetnt())
                .setAutoCancel(true)
                .setContentIntent(content);
        manager.notify(id, builder.build());
        Analytics.onEvent(EventKeys.PUSH_SHOW, Collections.singletonMap("msg_id", msg.getMsgId()));
    }
}
