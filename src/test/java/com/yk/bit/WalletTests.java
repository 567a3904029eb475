package com.yk.bit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bit.yk.R;
import com.smart.video.UserPages;

import org.robolectric.Robolectric;

import server.TestServer;
import video.perfection.com.commonbusiness.base.CommonWithTitleFullActivity;
import video.perfection.com.commonbusiness.ui.PageRouter;

/** Steps the wallet tests share: pages, dialogs, fields and clicks. */
public final class WalletTests {

    private WalletTests() {
    }

    /** Opens a page by its tag as the app does and returns the activity hosting it, started. */
    public static FragmentActivity openPage(FragmentActivity from, int tag, Bundle args) {
        PageRouter.getInstance().openPage(from, tag, args);
        return started(from);
    }

    /** The page activity the given one started last, started. */
    public static FragmentActivity started(FragmentActivity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWithTitleFullActivity.class, intent).setup().get();
    }

    /** The page's fragment. */
    public static Fragment page(FragmentActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.common_ui_container);
    }

    /** The dialog shown under tag, once its answers have arrived and it is on screen. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        TestServer.await(() -> {
            DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getView() != null && !shown.isRemoving();
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static boolean gone(FragmentActivity activity, String tag) {
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return shown == null || shown.isRemoving();
    }

    public static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    public static String text(Fragment dialog, int id) {
        return WalletTests.<TextView>view(dialog, id).getText().toString();
    }

    public static void type(Fragment dialog, int id, String text) {
        WalletTests.<TextView>view(dialog, id).setText(text);
    }

    /** Taps the dialog's view as the user does ({@link UserPages#tap}). */
    public static void click(Fragment dialog, int id) throws Exception {
        UserPages.tap(view(dialog, id));
    }
}
