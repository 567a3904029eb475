/*
 * Shows a user's home page by hosting a single PGCHomeFragment. openPgcHome packs the uid, video
 * id, content id and source into the intent. onCreate reuses a fragment the fragment manager
 * restored under its class-name tag. Otherwise it creates one whose arguments are the "bundle"
 * extra when present, and all the intent extras when not. Back presses go to the fragment first.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.smart.video.R;

import video.perfection.com.commonbusiness.base.SwipeActivity;

/**
 * Another user's home page (page tag 1): hosts {@link PGCHomeFragment} with the user, video,
 * content and source it was opened with, given as extras or, through the page router, as the
 * "bundle" extra.
 */
public class PGCHomeActivityV1 extends SwipeActivity {

    private PGCHomeFragment fragment;

    public static void openPgcHome(Activity activity, String uid, String videoId, String contentId, int source) {
        Intent intent = new Intent(activity, PGCHomeActivityV1.class);
        intent.putExtra(PGCHomeFragment.uidKey, uid);
        intent.putExtra(PGCHomeFragment.videoIdKey, videoId);
        intent.putExtra(PGCHomeFragment.contentIdKey, contentId);
        // source is stored under a plain "source" key, not under a PGCHomeFragment constant.
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgc_home_activity);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager has already restored the fragment under this tag; creating
        // another here would put a second copy in the root.
        Fragment found = fm.findFragmentByTag(PGCHomeFragment.class.getSimpleName());
        if (found instanceof PGCHomeFragment) {
            fragment = (PGCHomeFragment) found;
        } else {
            Bundle args = getIntent().getBundleExtra("bundle");
            fragment = new PGCHomeFragment();
            // With a "bundle" extra only that bundle reaches the fragment, so extras put beside it
            // are not seen.
            fragment.setArguments(args != null ? args : getIntent().getExtras());
            // commitAllowingStateLoss lets the commit run even after state was saved; the
            // transaction may then be missing from a later restore.
            fm.beginTransaction().replace(R.id.pgc_home_fragment_root, fragment,
                    PGCHomeFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // super only runs, finishing the activity, when there is no fragment or the fragment
        // reports the press unhandled.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
