package com.smart.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import lab.com.commonview.view.util.ClickUtils;
import server.TestServer;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.message.MessageRedDotManager;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;
import yixia.lib.core.util.Logger;

/**
 * The user pages' tests: a fresh server state, a session by phone login, the activity a click
 * started.
 */
public final class UserPages {

    private UserPages() {
    }

    /**
     * The seed data again and nobody logged in; what the app asked for at its create, with the
     * session an earlier test left, has been answered and is forgotten.
     */
    public static void reset() throws Exception {
        TestServer.get().reset();
        UserSession.getInstance().setLogin(false);
        UserSession.getInstance().setToken("");
        UserSession.getInstance().setUserId("");
        UserSession.getInstance().clearUserInfo();
        settle();
        MessageRedDotManager.getInstance().clearMessages();
        openClickGuard();
    }

    /**
     * A tap as the user makes it, the looper run after it. The toasts shown before are forgotten:
     * the home feed behind a page may toast while the tap's toast is awaited.
     */
    public static void tap(View view) throws Exception {
        openClickGuard();
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens ButterKnife's one-click-per-frame guard: an earlier test's last click shuts it until
     * the main looper runs a frame, and the looper is reset between tests.
     */
    public static void openClickGuard() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Logs in by phone and SMS code, as the login page does, and tells the pages. */
    public static void login(String phone) {
        signIn(phone);
        EventBus.getDefault().post(new LoginEvent(true));
    }

    /** Logs in by phone and the server's SMS code into the session, telling no page; the answer. */
    public static MineDataWrapper signIn(String phone) {
        ApiServiceManager.getInstance().getUserService().getCaptcha(phone)
                .compose(RxSchedulers.handleResult()).blockingFirst();
        MineDataWrapper login = ApiServiceManager.getInstance().getUserService().login(phone, "1234")
                .compose(RxSchedulers.<MineDataWrapper>handleResult()).blockingFirst();
        UserSession.getInstance().setToken(login.getToken());
        UserSession.getInstance().updateUserInfo(login.getInfo());
        UserSession.getInstance().setLogin(true);
        return login;
    }

    /** The activity of that type the given one started (others it started are passed over). */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(from, type)).setup().get();
    }

    /** The intent by which the given activity started one of that type. */
    public static Intent startedIntent(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return intent;
    }

    /** The number of the list's items of that card type, shown or not. */
    public static int items(RecyclerView list, int cardType) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            count += list.getAdapter().getItemViewType(i) == cardType ? 1 : 0;
        }
        return count;
    }

    /** The number of cards of that type the list shows. */
    public static int cards(ViewGroup list, Class<?> type) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            count += type.isInstance(list.getChildAt(i)) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper, its frames included, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        TestServer.await(Duration.ofMillis(100), condition);
    }

    /**
     * Forgets every tap the clickers saw before, so the next tap is no double tap: the double-tap
     * guard keeps the last tap in a static field, across tests, while each test's clock starts
     * anew (moving the clock instead would leave a tap in the future for the tests after).
     */
    public static void pause() throws Exception {
        setLastTap(SystemClock.elapsedRealtime() - Duration.ofHours(1).toMillis());
        // the card action handler times taps by the wall clock
        Thread.sleep(250);
    }

    /**
     * Leaves the double-tap guard as a fresh process has it, for the tests after; answers still on
     * their way are handled first, so that none reaches the next test's set-up.
     */
    public static void forgetTaps() throws Exception {
        settle();
        setLastTap(-500);
    }

    private static void setLastTap(long time) throws Exception {
        java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, time);
    }

    /** Lets the answers to requests already sent arrive and be handled. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The Analytics events the app logs while the action runs; Logger is in debug mode meanwhile. */
    public static List<String> analytics(ThrowingRunnable action) throws Throwable {
        Logger.setDebug(true);
        ShadowLog.clear();
        try {
            action.run();
        } finally {
            Logger.setDebug(false);
        }
        return ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
