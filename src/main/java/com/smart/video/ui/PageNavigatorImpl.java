/*
 * Resolves integer page tags to screens and launches them, and builds image-crop intents.
 * registerPages fills PageRegistry with fragment class names and ActivityPageRegistry with
 * activity class names. openPage turns a tag into an intent: to the host
 * CommonWithTitleFullActivity for a fragment tag, or to the registered activity by name.
 * openPageWithClass and openWebPage register a fragment on first use and then go through openPage,
 * so their tags work even if registerPages did not list them. cropImage chooses between the system
 * crop action and the in-app CropImageActivity and starts it for a result.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import video.base.lib.util.device.DeviceCompat;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.CommonWithTitleFullActivity;
import video.perfection.com.commonbusiness.ui.PageNavigator;
import video.perfection.com.minemodule.crop.CropImageActivity;
import video.perfection.com.minemodule.ui.SimpleWebViewFragment;

/**
 * Page tags map either to fragment class names hosted in CommonWithTitleFullActivity
 * (PageRegistry) or to activity class names (ActivityPageRegistry). PageRegistry is checked first, so a
 * tag in both opens the fragment.
 */
public class PageNavigatorImpl implements PageNavigator {

    @Override
    public void registerPages(PageNavigator pages) {
        // Tags 1, 2 and 17 go to activities, and tag 10 is left out here because openWebPage
        // registers it on first use.
        PageRegistry.register(4, "video.perfection.com.minemodule.ui.EditUserInfoFragment");
        PageRegistry.register(5, "video.perfection.com.minemodule.ui.FeedbackFragment");
        PageRegistry.register(3, "video.perfection.com.minemodule.ui.SettingFragment");
        PageRegistry.register(18, "com.yk.bit.candybox.CandyBoxFragment");
        PageRegistry.register(20, "com.yk.bit.candybox.MyPutCandyAlreadyGetFragment");
        PageRegistry.register(19, "com.yk.bit.candyredpacket.PutCandyFragment");
        PageRegistry.register(6, "video.perfection.com.playermodule.ui.ReportFragment");
        PageRegistry.register(8, "video.perfection.com.minemodule.ui.NotificationsSettingFragment");
        PageRegistry.register(9, "video.perfection.com.minemodule.ui.PlayerModeSettingFragment");
        PageRegistry.register(7, "video.perfection.com.minemodule.ui.EngineerModeFragment");

        // These names are resolved only when an intent is started, so a misspelled name shows up
        // as an ActivityNotFoundException, which openPage catches and drops.
        ActivityPageRegistry.register(2, "com.smart.video.ui.UserHomeActivity");
        ActivityPageRegistry.register(1, "com.smart.video.ui.PGCHomeActivityV1");

        ActivityPageRegistry.register(17, "video.perfection.com.minemodule.ui.UserRewardWebViewActivity");
    }

    @Override
    public void openPageWithClass(Context context, int pageTag, Class clazz, Bundle args) {
        // A null context makes the whole call a no-op, including the registration.
        if (context != null) {
            String className = PageRegistry.get(pageTag);
            // Registration only fills an empty slot: if the tag already maps to a fragment, clazz
            // is ignored and the existing class opens. For example, openWebPage registers tag 10
            // with SimpleWebViewFragment on its first call and reuses that entry afterwards.
            if (className == null) {
                PageRegistry.register(pageTag, clazz.getName());
            }
            openPage(context, pageTag, args);
        }
    }

    @Override
    public void openPage(Context context, int pageTag, Bundle args) {
        if (context != null) {
            String className = PageRegistry.get(pageTag);
            if (className != null) {
                // The fragment is not started directly: its class name goes to the host activity
                // as the "page" extra, with the caller's args nested under "bundle".
                Intent intent = new Intent(context, CommonWithTitleFullActivity.class);
                intent.putExtra("page", className);
                if (args != null) {
                    intent.putExtra("bundle", args);
                }
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A missing activity is caught and dropped, so callers get no signal that nothing
                // opened.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                String activityClassName = ActivityPageRegistry.get(pageTag);
                // A tag found in neither registry is logged and nothing starts.
                if (activityClassName == null) {
                    Logger.e("CommonWithTitleActivity", "open ui err:param err!");
                    return;
                }
                Intent intent = new Intent();
                // setClassName pairs the name with the context's own package, so only activities
                // in that package can be reached this way.
                intent.setClassName(context, activityClassName);
                try {
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (args != null) {
                        intent.putExtra("bundle", args);
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                Logger.e("CommonWithTitleActivity", "open ui err:param err!");
            }
        }
    }

    @Override
    public void openWebPage(Context context, String url, String title, boolean hideTitle) {
        // Web page options travel as fragment arguments under webUrl, openTitle and hideTitle, and
        // the page opens through the fixed tag 10.
        Bundle args = new Bundle();
        args.putString("webUrl", url);
        args.putString("openTitle", title);
        args.putBoolean("hideTitle", hideTitle);
        openPageWithClass(context, 10, SimpleWebViewFragment.class, args);
    }

    @Override
    public void cropImage(Context context, Uri source, Uri dest, int requestCode) {
        // Without a fragment, the result goes to the context, and only when that context is an
        // Activity.
        cropImage(context, null, source, dest, requestCode);
    }

    @Override
    public void cropImage(Context context, Fragment fragment, Uri source, Uri output,
            int requestCode) {
        // If any of context, source or output is null, the method returns without starting
        // anything.
        if (context == null || source == null || output == null) {
            return;
        }

        final Intent intent = new Intent();
        // The system crop action is used only when DeviceCompat reports support and the platform
        // is Android 7.0 (N) or later; otherwise the in-app CropImageActivity is used. Both paths
        // ask for a 1:1 aspect ratio at 200x200 pixels, written to output.
        if (DeviceCompat.supportsSystemCrop() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("output", output);
        } else {
            // The in-app cropper takes its own extra keys (aspect_x, max_x, as_png) in place of
            // the system action's keys.
            intent.setClass(context, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra("output", output);
            intent.putExtra("as_png", false);
            intent.putExtra("aspect_x", 1);
            intent.putExtra("aspect_y", 1);
            intent.putExtra("max_x", 200);
            intent.putExtra("max_y", 200);
        }

        // A fragment takes priority, so the result comes back to that fragment. If there is
        // neither a fragment nor an Activity context, the intent is built but never started.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }
}
