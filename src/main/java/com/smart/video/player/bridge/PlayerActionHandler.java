/*
 * Bridges player callbacks to app actions. invoke returns the session's user info for action 1.
 * For action 2 it reports a dislike, shows a toast with the result and posts a VideoDislikeEvent.
 * The other methods open the creator home, main and follow screens.
 */
package com.smart.video.player.bridge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import yixia.lib.core.util.AppContext;
import com.kg.v1.monitor.PlaybackUtils;
import com.smart.video.MainActivity;
import com.smart.video.follow.FollowActivity;
import com.smart.video.ui.PGCHomeActivityV1;

import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import video.perfection.com.commonbusiness.event.VideoDislikeEvent;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.feedback.DislikeHandler;
import video.perfection.com.playermodule.callback.PlayerInvoker;
import video.perfection.com.playermodule.lifecycle.PlayerLifecycle;

/**
 * 播放器回调
 */
public class PlayerActionHandler implements PlayerInvoker {

    @Override
    public Object invoke(int action, Object... args) {
        // Stays null for action 2 and for unknown actions, so only action 1 returns a value.
        UserInfo userInfo = null;
        switch (action) {
            case 1:
                userInfo = UserSession.getInstance().getUserInfo();
                break;
            case 2:
                // When the network check fails, nothing is reported or posted.
                if (PlaybackUtils.checkNetworkWithTip()) {
                    // Expects args in the order activity, video id, in value, source int and
                    // description URL; fewer than five entries throws
                    // ArrayIndexOutOfBoundsException, and index 0 is cast without a type check.
                    if (args[1] instanceof String && args[2] instanceof String && args[3] != null && args[4] instanceof String) {
                        final Activity activity = (Activity) args[0];
                        String vid = (String) args[1];
                        String inValue = (String) args[2];
                        // args[3] is only checked for null, so this unboxing cast needs an
                        // Integer.
                        int sourceFromValue = (int) args[3];
                        String desurl = (String) args[4];
                        DislikeHandler dislikeHandler = new DislikeHandler();
                        dislikeHandler.setCallback(new DislikeHandler.DislikeCallback() {
                            @Override
                            public void onResult(String vid, boolean success) {
                                // The callback picks the success or failure text from the result
                                // and shows it as a toast on the given activity.
                                String message = AppContext.getContext().getResources().getString(success ? R.string.pv_dislike_recommend_less_ok : R.string.pv_dislike_recommend_less_fail);
                                ToastUtils.makeText(activity, message).show();
                            }
                        });
                        dislikeHandler.report(vid, desurl);
                        // The event is posted straight after report is called, without waiting for
                        // its result.
                        EventBus.getDefault().post(new VideoDislikeEvent(vid, inValue, sourceFromValue));
                    }
                }
                break;
            default:
                break;
        }

        return userInfo;
    }

    @Override
    public void openPgcHome(@NonNull Activity activity, @NonNull String intentId, String pvId, String inValue) {
        // Opens only with an activity, a non-empty id and PlayerLifecycle.canOpenHome approving
        // that id; the final argument 2 is passed as it is.
        if (activity != null) {
            if (!TextUtils.isEmpty(intentId)) {
                if (PlayerLifecycle.canOpenHome(intentId)) {
                    PGCHomeActivityV1.openPgcHome(activity, intentId, pvId, inValue, 2);
                }
            }
        }
    }

    @Override
    public void openMain(@NonNull Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Starts the main activity with no transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    public void openFollow(@NonNull Activity activity) {
        FollowActivity.startRecommend(activity);
    }
}
