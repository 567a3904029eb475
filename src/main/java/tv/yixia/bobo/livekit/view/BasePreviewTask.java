/*
 * Callbacks a preview screen implements so its presenter can report follow results and open
 * related views.
 */
package tv.yixia.bobo.livekit.view;

public interface BasePreviewTask extends BaseView {
    void callBackFollowUserTask(boolean isFollow);

    void showUserDetailViewTask(String authorId, boolean authorIsLive);

    void showLiveCommentViewTask();

    void startShareLiveContentTask();

    void showLiveOnLinePeopleTask();

    void showLiveMessageListTask();
}
