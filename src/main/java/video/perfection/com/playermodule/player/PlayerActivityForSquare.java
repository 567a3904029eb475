/*
 * Hosts square playback in its own activity. The static start stores the play list, page token,
 * source and start position in static fields of PlayerSquareDataFragment and launches the activity
 * with a transition, putting only the source and an optional user id in the intent. onCreate posts
 * a player-state event, registers with PlayerLifecycle, sets swipe-back according to the source,
 * and adds or re-finds a PlayerFragmentForSquare under a fixed tag, giving it page id 6 and this
 * activity as callback. Back and key presses go to that fragment first; share results for page 6
 * become toasts, and a finished swipe-back is counted in analytics.
 */
package video.perfection.com.playermodule.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.kg.v1.common.ResourceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.system.StatusBarUtil;
import lab.com.commonview.swip.SwipeBackHelper;
import lab.com.commonview.swip.SwipeBackListener;
import lab.com.commonview.swip.SwipeBackPage;
import lab.com.commonview.toast.ToastUtils;
import lab.com.commonview.transition.TransitionInitializer;
import lab.com.commonview.transition.TransitionOptions;
import lab.com.commonview.transition.TransitionStarter;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.commonbusiness.event.PlayerStateEvent;
import video.perfection.com.commonbusiness.event.ShareResultEvent;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.lifecycle.ActivityHost;
import video.perfection.com.playermodule.lifecycle.PlayerLifecycle;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class PlayerActivityForSquare extends SwipeActivity implements SwipeBackListener, ActivityHost, PlayerFragmentForSquare.PlayerSquareCallback {
    /**
     * Tag used to find the player fragment again after recreation and for back and key handling.
     */
    private static final String FRAGMENT_TAG = "tagSquareFragment";

    private static final String USER_ID_EXTRA = "paramsUserId";
    private static final String SOURCE_EXTRA = "paramsFromSource";

    private int fromSource;
    private String userId;

    /**
     * Returns without doing anything for a null or empty list. The list goes through static fields
     * rather than the intent, so those fields keep the last call's values until the next call.
     */
    public static void start(Activity context, final List<CardDataItemForPlayer> pCardDataItemForPlayers, int startIndex,
                             String type, int fromSource, final View contentView) {

        if (pCardDataItemForPlayers == null ||
                pCardDataItemForPlayers.isEmpty()) {
            if (Logger.isDebug()) {
                Logger.d("play","startPlayerActivityForSquare, but params is invalid");
            }
            return;
        }


        // Set before the lifecycle check, so the static fields change even when canStart refuses
        // the launch.
        PlayerSquareDataFragment.cachedPlayList = pCardDataItemForPlayers;

        PlayerSquareDataFragment.cachedFromSource = fromSource;
        PlayerSquareDataFragment.cachedPageToken = type;

        PlayerSquareDataFragment.cachedTargetPosition = startIndex;

        String userId = null;
        // Only sources 9 and 10 carry a user id, taken from the first item's comment if it has
        // one; every other source leaves userId null.
        if (fromSource == 9 || fromSource == 10)
            userId = pCardDataItemForPlayers.get(0).getComment() !=null ?
                    pCardDataItemForPlayers.get(0).getComment().getUserId(): null;

        // PlayerLifecycle decides, from the user id, whether this player may open.
        if (PlayerLifecycle.canStart(userId)) {

            TransitionOptions options = null;
            if (contentView != null) {
                // The transition starts from the content view's full measured size at offset 0,0;
                // without a view the activity starts with no options bundle.
                options = TransitionOptions.create(contentView, 0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            }

            Intent intent = new Intent(context, PlayerActivityForSquare.class);
            intent.putExtra(USER_ID_EXTRA, userId);
            intent.putExtra(SOURCE_EXTRA, fromSource);

            TransitionStarter.startActivity(context, intent, options != null ? options.toBundle() : null);
        }
    }


    @Subscribe
    public void onShareResultEvent(ShareResultEvent pResultEvent) {

        // Only results for page 6 are shown: result 1 shows the success toast, 2 the failure
        // toast, any other value nothing.
        if (pResultEvent.pageFrom == 6) {

            if (pResultEvent.result == 1) {

                ToastUtils.makeText(this, R.string.mine_share_succeed).show();

            } else if (pResultEvent.result == 2) {

                ToastUtils.makeText(this, R.string.mine_share_failed).show();
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        TransitionInitializer.init(this);

        // Posted before super.onCreate, with code 256 and this instance's hash code as its
        // identity.
        PlayerStateEvent stateEvent = new PlayerStateEvent(
                256,
                hashCode());
        EventBus.getDefault().post(stateEvent);

        // Registered here and unregistered in onDestroy.
        PlayerLifecycle.register(this);



        super.onCreate(savedInstanceState);


        final int color = R.color.kk_common_background_color;
        StatusBarUtil.setStatusBarColor(this, ResourceUtils.getColor(color));

        setContentView(R.layout.player_module_activity_player);


        findViewById(R.id.player_module_player_back_arrow_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Both values come from start; a missing source defaults to 0, which is not 17, so
        // swipe-back stays on.
        fromSource = getIntent().getIntExtra(SOURCE_EXTRA,0);
        userId = getIntent().getStringExtra(USER_ID_EXTRA);

        // source 17 has no slide-back
        if (fromSource == 17) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false).setSwipeRelateEnable(false);
        } else {
            SwipeBackHelper.getCurrentPage(this).addSwipeListener(this);
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // A fresh start adds a new fragment; after recreation the restored fragment is found by
        // tag and only gets its page id and callback set again.
        if (savedInstanceState == null) {

            final FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

            final Fragment fragment = new PlayerFragmentForSquare();

            ((PlayerFragmentForSquare)fragment).setUsedInWhichPage(6);

            ((PlayerFragmentForSquare)fragment).setSquareCallback(this);

            fragmentManager.replace(R.id.player_module_activity_player_framelayout, fragment, FRAGMENT_TAG);
            // Allows the commit even if the activity state has already been saved.
            fragmentManager.commitAllowingStateLoss();
        } else {

            final PlayerFragmentForSquare fragment = findFragmentByTag(this, FRAGMENT_TAG);

            if (fragment != null) {
                fragment.setUsedInWhichPage(6);
                fragment.setSquareCallback(this);
            }
        }

        // 强制设置音量控制流为： Audiomanager.STREAM_MUSIC
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PlayerLifecycle.unregister(this);
    }

    /**
     * Fragment back
     * */

    @Override
    public void onBackPressed() {
        final PlayerFragmentForSquare fragment = findFragmentByTag(this, FRAGMENT_TAG);
        // The fragment may consume back; when it does not, or is missing, the default back
        // handling runs.
        if (fragment == null || !fragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean changeStatusBarWhiteColor() {
        return false;
    }


    /**
     * Unchecked cast to whatever type the caller assigns the result to; a fragment of another type
     * under the tag would throw ClassCastException at the call site.
     */
    private static <T> T findFragmentByTag(FragmentActivity activity, String fragmentTag) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            return null;
        }

        return (T)fragment;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handle event
        final PlayerFragmentForSquare fragment = findFragmentByTag(this, FRAGMENT_TAG);
        // Key downs go to the fragment's handleKeyUp first; with no fragment the method returns
        // true and the default handling is skipped.
        if (fragment != null && !fragment.handleKeyUp(event)) {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onSwipeProgress(float fraction, int state) {

    }

    @Override
    public void onSwipeStart() {

    }

    @Override
    public void onSwipeBackFinished() {
        // Records a finished swipe-back as the bf_slideback analytics event.
        Analytics.onEvent("bf_slideback");
    }

    @Override
    public void onSwipeEdgeChanged(boolean enabled) {

    }

    @Override
    public void onSwipeCancel() {

    }

    /**
     *  左滑 互斥
     * */

    @Override
    public void onSquarePageRequested() {
    }

    @Override
    public void onHideChanged(boolean hide) {
    }

    /** Swiping back is off while the comment panel shows. */
    @Override
    public void onCommentShowChanged(boolean pIsDisableSwipe) {
        // Source 17 keeps swipe-back off for good, so the comment panel state is ignored there.
        if (fromSource != 17) {
            SwipeBackPage swipeBackController = SwipeBackHelper.getCurrentPage(this);
            if (swipeBackController != null) {
                swipeBackController.setSwipeBackEnable(!pIsDisableSwipe);
                swipeBackController.setSwipeRelateEnable(!pIsDisableSwipe);
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }



    @Override
    public String getHostUserId() {
        return userId;
    }

    @Override
    public int getPageType() {
        // Always reports page type 1 to the lifecycle host interface.
        return 1;
    }
}
