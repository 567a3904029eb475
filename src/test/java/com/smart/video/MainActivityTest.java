package com.smart.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsFromItsManifestOnTheHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VideoApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(MainActivity.TAB_HOME, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_tab_mine).getVisibility());
        activity.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(MainActivity.TAB_MINE, activity.getCurrentTab());
    }
}
