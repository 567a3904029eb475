/*
 * Checks how PageRouter turns a page tag or a web address into an intent. Fragments open inside
 * CommonWithTitleFullActivity, named by the page extra, with their arguments under bundle, while
 * tag 2 starts UserHomeActivity itself. The first test also builds the started activity and checks
 * that the web fragment loaded the given address. The second test starts pages from the
 * application and checks that PageRegistry keeps the first class bound to an unused tag.
 */
package com.smart.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.bit.yk.R;
import com.smart.video.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.perfection.com.commonbusiness.base.CommonWithTitleFullActivity;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.minemodule.ui.SimpleWebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class PageNavigatorImplTest {

    @Test
    public void webPageOpensByTagInTheCommonPageActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openWebPage is handed the built MainActivity, so its intent is read from that activity's
        // shadow.
        PageRouter.getInstance().openWebPage(main, "http://127.0.0.1/help.html", "Help", false);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWithTitleFullActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SimpleWebViewFragment.class.getName(), intent.getStringExtra("page"));

        // Building the activity from the same intent lets it add the fragment named by page into
        // common_ui_container.
        CommonWithTitleFullActivity page = Robolectric.buildActivity(CommonWithTitleFullActivity.class, intent)
                .setup().get();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.common_ui_container);
        assertTrue(fragment instanceof SimpleWebViewFragment);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.web_webview);
        // The shadow WebView records the last address passed to it, which must be the one given to
        // openWebPage.
        assertEquals("http://127.0.0.1/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tagsMapToFragmentsOrActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("userId", "42");

        // Tag 3 names the settings fragment, and the page extra holds its class name as a string.
        PageRouter.getInstance().openPage(app, 3, args);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWithTitleFullActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("video.perfection.com.minemodule.ui.SettingFragment", settings.getStringExtra("page"));
        assertEquals("42", settings.getBundleExtra("bundle").getString("userId"));
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as the application, so the flag has to be set.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PageRouter.getInstance().openPage(app, 2, args);
        Intent userHome = shadowOf(app).getNextStartedActivity();
        // Tag 2 names an activity rather than a fragment, so the component is that activity, yet
        // the arguments still travel under bundle.
        assertEquals("com.smart.video.ui.UserHomeActivity", userHome.getComponent().getClassName());
        assertEquals("42", userHome.getBundleExtra("bundle").getString("userId"));

        // a tag without a page takes the class it is opened with, and keeps it (99: a tag the app
        // does not use, so no other test finds it taken)
        PageRouter.getInstance().openPageWithClass(app, 99, Fragment.class, null);
        assertEquals(Fragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("page"));
        PageRouter.getInstance().openPageWithClass(app, 99, SimpleWebViewFragment.class, null);
        // The second call still starts a page. The registry check below shows which class tag 99
        // stayed bound to.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Fragment.class.getName(), PageRegistry.get(99));
    }
}
