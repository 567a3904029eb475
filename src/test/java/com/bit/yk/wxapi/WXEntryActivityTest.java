/*
 * Checks under Robolectric that the app's manifest declares the callback activity at the
 * package-qualified name under wxapi and exports it, and that starting it with a bare intent
 * finishes it during create.
 */
package com.bit.yk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat calls back "<app package>.wxapi.WXEntryActivity"; with no response to hand on it closes. */
    @Test
    public void weChatFindsItsCallbackPageUnderTheAppPackage() throws Exception {
        ComponentName callback = new ComponentName("com.bit.yk", "com.bit.yk.wxapi.WXEntryActivity");
        // getActivityInfo throws NameNotFoundException for an undeclared component, and the throws
        // clause turns that into a failure.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(callback, 0);
        assertNotNull(info);
        assertTrue(info.exported);
        assertEquals("com.bit.yk", RuntimeEnvironment.getApplication().getPackageName());

        // The intent carries only the component, no extras.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(callback)).create().get();
        assertTrue(entry.isFinishing());
    }
}
