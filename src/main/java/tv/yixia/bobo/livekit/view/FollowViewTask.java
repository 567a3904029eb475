/*
 * Receives the success flag of adding or removing a follow.
 */
package tv.yixia.bobo.livekit.view;

public interface FollowViewTask extends BaseView {
    void callBackAddUserFollowTask(boolean isSuccess);

    void callBackDeleteUserFollowTask(boolean isSuccess);
}
