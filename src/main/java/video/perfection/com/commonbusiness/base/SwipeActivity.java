/*
 * Adds swipe-to-go-back to an activity and lets the topmost fragment consume back presses before
 * the activity handles them.
 */
package video.perfection.com.commonbusiness.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import lab.com.commonview.swip.SwipeBackHelper;
import video.image.span.ListUtils;

public class SwipeActivity extends BaseRxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //滑動返回
        SwipeBackHelper.onCreate(this);
        // Enables swipe-back with sensitivity 0.5, related-page movement on and a related offset
        // of 300.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeSensitivity(0.5f).setSwipeRelateEnable(true).setSwipeRelateOffset(300);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The helper is released in finish as well as in onDestroy, so teardown starts as soon as
        // finishing begins.
        SwipeBackHelper.onDestroy(this);
        super.finish();
    }


    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragments)) {
            Fragment lastFragment=null;
            // Keeps the last non-null entry as the topmost fragment; for [A, null, B] it is B.
            for (Fragment f:fragments) {
                if (f!=null) {
                    lastFragment = f;
                }
            }
                // A handler returning true consumes the press and the activity stays; otherwise
                // the helper is released and default back handling runs.
                if (lastFragment instanceof CommonWithTitleActivity.BackPressHandler) {
                    if (((CommonWithTitleActivity.BackPressHandler) lastFragment).handleBackPressed()) {
                        return;
                    }
                }
            }

        SwipeBackHelper.onDestroy(this);
        super.onBackPressed();
    }
}
