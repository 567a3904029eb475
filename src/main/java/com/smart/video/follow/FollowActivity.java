/*
 * Hosts one of six user-list screens (recommendations, followed users, fans, add friend, contact
 * friends and one more friend list) in a single fragment container, picked by an integer page
 * style in the launch intent. The static start methods set that style and, where needed, the user
 * id. onCreate reads them, rejects launches missing required data, then sets the title and calls
 * the matching show method. Each show method reuses a fragment already registered under its class
 * name or creates one, and swaps it into the container.
 */
package com.smart.video.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bit.yk.R;
import com.smart.video.ui.FollowRecommendFragment;
import com.smart.video.ui.UserAddFriendFragment;
import com.smart.video.ui.UserContactFriendListFragment;
import com.smart.video.ui.UserFanListFragment;
import com.smart.video.ui.UserFollowListFragment;
import com.smart.video.ui.UserSinaFriendListFragment;

import lab.com.commonview.SimpleCommNavUi;

import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.minemodule.ActivityResultDispatcher;

public class FollowActivity extends SwipeActivity {
    /**
     * Page style read from the intent: 0 recommend, 1 followed, 2 fans, 3 add friend, 4 contact
     * friends, 5 the last friend list. It is -1 when the extra is absent.
     */
    private int pageStyle;
    private String userId;
    private static final String EXTRA_USER_ID = "key_userid";
    private static final String EXTRA_PAGE_STYLE = "key_page_style";
    private Unbinder unbinder;
    @BindView(R.id.nav_ui)
    SimpleCommNavUi mCommNavUi;
    @BindView(R.id.follow_fragment_root)
    FrameLayout mFrameLayout;

    /**
     * Set only by startFollowedFromScheme and passed to the followed-list fragment when that
     * fragment is first created.
     */
    private boolean fromSchemeTransfer = false;

    /**
     * Style 0 carries no user id, and onCreate does not require one for it.
     */
    public static void startRecommend(Activity act) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 0);
        act.startActivity(intent);
    }

    /**
     * Same as startFollowed plus the scheme flag, which onCreate copies into fromSchemeTransfer
     * before showFollowed builds the fragment.
     */
    public static void startFollowedFromScheme(Activity act, String userId) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 1);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra("IS_FROM_SCHEME_TRANSFER", true);
        act.startActivity(intent);
    }

    public static void startFollowed(Activity act, String userId) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 1);
        intent.putExtra(EXTRA_USER_ID, userId);
        act.startActivity(intent);
    }

    public static void startFans(Activity act, String userId) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 2);
        intent.putExtra(EXTRA_USER_ID, userId);
        act.startActivity(intent);
    }

    public static void startAddFriend(Activity act, String userId) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 3);
        intent.putExtra(EXTRA_USER_ID, userId);
        act.startActivity(intent);
    }

    /**
     * Styles 4 and 5 pass a user id, but onCreate does not check it, and their fragments are built
     * without it.
     */
    public static void startContactFriends(Activity act, String userId) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 4);
        intent.putExtra(EXTRA_USER_ID, userId);
        act.startActivity(intent);
    }

    public static void startSinaFriends(Activity act, String userId) {
        Intent intent = new Intent(act, FollowActivity.class);
        intent.putExtra(EXTRA_PAGE_STYLE, 5);
        intent.putExtra(EXTRA_USER_ID, userId);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.smart.video.R.layout.follow_activity);
        StatusBarUtil.setLightStatusBar(this, true);
        unbinder = ButterKnife.bind(this);

        // The intent must be read before the show methods run, since showFollowed and showFans
        // take userId and showFollowed also reads fromSchemeTransfer.
        Intent intent = getIntent();
        if (intent != null) {
            pageStyle = intent.getIntExtra(EXTRA_PAGE_STYLE, -1);
            userId = intent.getStringExtra(EXTRA_USER_ID);
            fromSchemeTransfer = intent.getBooleanExtra("IS_FROM_SCHEME_TRANSFER", false);
        }
        // styles 1 to 3 need a user id
        if (pageStyle < 0 || pageStyle > 0 && pageStyle < 4 && TextUtils.isEmpty(userId)) {
            // && binds tighter than ||, so the activity finishes when the style is missing or
            // negative, or when it is 1, 2 or 3 with a null or empty id. For example, style 2 with
            // an empty id finishes, while style 4 with no id continues. A style above 5 also
            // passes, leaving the container empty and the title blank.
            finish();
            return;
        }

        String title = "";
        // The divider under the nav bar is shown by default and hidden only for the add-friend
        // style.
        mCommNavUi.setLineVisibility(View.VISIBLE);
        if (pageStyle == 0) {
            title = getString(com.smart.video.R.string.pv_follow_recommend_title_text);
            showRecommend();
        } else if (pageStyle == 1) {
            title = getString(com.smart.video.R.string.pv_follow_followed_title_text);
            showFollowed(userId);
        } else if (pageStyle == 2) {
            title = getString(com.smart.video.R.string.pv_follow_follower_title_text);
            showFans(userId);
        } else if (pageStyle == 3) {
            title = getString(com.smart.video.R.string.user_add_friend);
            showAddFriend();
            mCommNavUi.setLineVisibility(View.GONE);
        } else if (pageStyle == 4) {
            title = getString(com.smart.video.R.string.user_add_friend_contact);
            showContactFriends();
        } else if (pageStyle == 5) {
            title = getString(com.smart.video.R.string.user_add_friend_sina);
            showSinaFriends();
        }

        mCommNavUi.setTitle(title);
        // Routes the nav bar's back button through the activity's own back handling, so both back
        // paths behave the same.
        mCommNavUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                FollowActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields so they are not touched after the activity is
        // destroyed.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void showRecommend() {
        // Clears any views left in the container before the fragment swap; the other show methods
        // repeat this same sequence.
        mFrameLayout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        // Looks the fragment up by its class simple name, the same tag used in replace below. A
        // fragment the manager already holds, for example after recreation, is therefore reused
        // rather than replaced by a new one. The instanceof check rejects any other type found
        // under that tag.
        Fragment fragment = fm.findFragmentByTag(FollowRecommendFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof FollowRecommendFragment)) {
            fragment = new FollowRecommendFragment();
        }
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(R.id.follow_fragment_root, fragment, FollowRecommendFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost that this change may be lost when that state is restored.
        ts.commitAllowingStateLoss();
    }

    private void showFollowed(String userId) {
        mFrameLayout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(UserFollowListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserFollowListFragment)) {
            // The arguments are fixed only when a new fragment is made; a reused fragment keeps
            // the user id and scheme flag it was created with.
            fragment = UserFollowListFragment.newInstance(userId, fromSchemeTransfer);
        }
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(R.id.follow_fragment_root, fragment, UserFollowListFragment.class.getSimpleName());
        ts.commitAllowingStateLoss();
    }

    private void showFans(String userId) {
        mFrameLayout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(UserFanListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserFanListFragment)) {
            fragment = UserFanListFragment.newInstance(userId);
        }
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(R.id.follow_fragment_root, fragment, UserFanListFragment.class.getSimpleName());
        ts.commitAllowingStateLoss();
    }

    private void showAddFriend() {
        mFrameLayout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(UserAddFriendFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserAddFriendFragment)) {
            fragment = new UserAddFriendFragment();
        }
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(R.id.follow_fragment_root, fragment, UserAddFriendFragment.class.getSimpleName());
        ts.commitAllowingStateLoss();
    }

    private void showContactFriends() {
        mFrameLayout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(UserContactFriendListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserContactFriendListFragment)) {
            fragment = new UserContactFriendListFragment();
        }
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(R.id.follow_fragment_root, fragment, UserContactFriendListFragment.class.getSimpleName());
        ts.commitAllowingStateLoss();
    }

    private void showSinaFriends() {
        mFrameLayout.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(UserSinaFriendListFragment.class.getSimpleName());
        if (fragment == null || !(fragment instanceof UserSinaFriendListFragment)) {
            fragment = new UserSinaFriendListFragment();
        }
        FragmentTransaction ts = fm.beginTransaction();
        ts.replace(R.id.follow_fragment_root, fragment, UserSinaFriendListFragment.class.getSimpleName());
        ts.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
