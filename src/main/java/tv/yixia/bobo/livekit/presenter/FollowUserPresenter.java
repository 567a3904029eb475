/*
 * Sends follow and unfollow requests for a user id through the user service and reports the
 * outcome to the FollowViewTask view. Each request runs through ManagePresenter.executeTask under
 * its own tag. The tag handed back to onSuccess or onFailure picks which view callback is told
 * true or false.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.FollowViewTask;

import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * 关注/取消关注
 *
 */
public class FollowUserPresenter extends ManagePresenter<FollowViewTask> {

    /**
     * The two tags only need to differ from each other, because replies are matched to requests by
     * string equality.
     */
    private final static String ADD_USER_FOLLOW_TASK = "ADD_USER_FOLLOW_TASK";
    private final static String DELETE_USER_FOLLOW_TASK = "DELETE_USER_FOLLOW_TASK";

    public FollowUserPresenter(Context context, Lifecycle lifecycle, FollowViewTask view) {
        super(context, lifecycle, view);
    }

    /**
     * 关注用户
     *
     */
    public void addFollowForUserIdTask(String userId) {
        executeTask(ApiServiceManager.getInstance().getUserService().follow(userId), ADD_USER_FOLLOW_TASK);
    }

    /**
     * 取消关注
     *
     */
    public void delFollowForUserIdTask(String userId) {
        executeTask(ApiServiceManager.getInstance().getUserService().unfollow(userId), DELETE_USER_FOLLOW_TASK);
    }

    @Override
    public void onSuccess(@NonNull String tag, @NonNull DataResponse response) {
        // A reply whose isSuccess() is false only shows its message as a toast and calls neither
        // view callback, so the view is not told about that request.
        if (response.isSuccess()) {
            if (TextUtils.equals(tag, ADD_USER_FOLLOW_TASK)) {
                mBaseView.callBackAddUserFollowTask(true);
            } else if (TextUtils.equals(tag, DELETE_USER_FOLLOW_TASK)) {
                mBaseView.callBackDeleteUserFollowTask(true);
            }
        } else {
            ToastUtils.makeText(mContext, response.getMessage()).show();
        }
    }

    @Override
    public void onFailure(@NonNull String tag, @NonNull Throwable throwable) {
        // Request errors report false to the matching callback and show no toast.
        if (TextUtils.equals(tag, ADD_USER_FOLLOW_TASK)) {
            mBaseView.callBackAddUserFollowTask(false);
        } else if (TextUtils.equals(tag, DELETE_USER_FOLLOW_TASK)) {
            mBaseView.callBackDeleteUserFollowTask(false);
        }
    }
}
