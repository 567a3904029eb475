/*
 * Live-stream item card that shows the host's avatar and name, a follow button, a square cover,
 * the title and the viewer count. initViews wires the clicks and sizes the cover container;
 * bindData fills the views from the live object of the bound video. Clicks and the follow toggle
 * make no server call here: they change local state and raise card actions through openCard for
 * the host to handle. dispatchCmd with event 2 redraws the follow button from the video's
 * relation.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import tv.yixia.image.ImageManagerImpl;
import yixia.lib.core.util.Logger;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.LiveObj;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.VideoRelation;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.click.ClickTracker;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import com.kg.v1.monitor.PlaybackUtils;


public class LiveItemCardView extends PlayerCardView {

    private static final String TAG = "CardLiveItemView";

    private ImageView userIconView;
    private TextView userNameView;
    private TextView followButton;
    private View focusDotView;
    private FrameLayout videoContainer;
    private ImageView posterImageView;
    private TextView titleView;
    private TextView viewCountView;

    public LiveItemCardView(Context context) {
        super(context);
    }

    public LiveItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        userNameView = findViewById(R.id.player_module_player_user_name_tx);
        userNameView.setOnClickListener(this);

        userIconView = findViewById(R.id.player_module_player_user_icon);
        userIconView.setOnClickListener(this);

        followButton = findViewById(R.id.head_focus);
        followButton.setOnClickListener(this);

        focusDotView = findViewById(R.id.focus_dot);

        videoContainer = findViewById(R.id.video_container);
        posterImageView = findViewById(R.id.kk_player_square_poster_img);

        titleView = findViewById(R.id.kk_player_live_title_tv);
        viewCountView = findViewById(R.id.kk_player_live_view_count_tv);

        // The whole card is also a click target, and its taps go to the same onViewClick.
        setOnClickListener(this);

        // square container: screen width minus a 30dp margin
        int width = ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx(getContext(), 30);

        // Example: on a 1080 px wide screen at density 3, 30dp is 90 px, which gives a 990 by 990
        // container. The container's layout params must already exist from inflation.
        videoContainer.getLayoutParams().width = width;
        videoContainer.getLayoutParams().height = width;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_live_item_layout;
    }

    @Override
    protected void bindData(CardDataItemForPlayer data) {

        // Fields are read from getCardDataItem(), while the user null check below reads the data
        // parameter.
        CardDataItemForPlayer dataPayer = getCardDataItem();
        if (dataPayer != null) {
            PerfectVideo video = dataPayer.resolveVideo();
            if (video != null && video.getLive() != null) {
                LiveObj live = video.getLive();
                if (live != null) {
                    // With no user, the default avatar resource is shown and the name below is set
                    // to empty.
                    if (data.resolveVideo().getUser() == null) {
                        userIconView.setImageResource(R.mipmap.user_icon_default);
                    } else {
                        ImageManagerImpl.getDelegate().load(getContext(), userIconView, video.getUser().getUserIcon(), ImageOptions.userIconDefaultRes());
                    }
                    userNameView.setText(video.getUser() != null ? video.getUser().getUserName() : "");

                    // The viewer's own videos hide the follow button and its dot; a missing
                    // relation counts as not followed.
                    boolean isSelf = isSelfVideo(video);
                    VideoRelation relation = video.getRelation();
                    boolean isFollow = relation != null ? relation.isFollow() : false;
                    int visibility = isSelf ? View.GONE : View.VISIBLE;
                    followButton.setVisibility(visibility);
                    focusDotView.setVisibility(visibility);
                    updateFollowButton(isFollow);

                    String cover = live.getCover();
                    // Logs the cover URL on every bind.
                    Log.d(TAG, "displayDataOnView: cover = [" + cover + "]");
                    ImageManagerImpl.getDelegate().load(getContext(), posterImageView, cover, ImageOptions.transparentPlaceholderWithCache());
                    titleView.setText(live.getTitle());
                    // The viewer count is shown as a plain decimal number with no formatting.
                    viewCountView.setText(String.valueOf(live.getUser_num()));

                }
            }
        }
    }

    private boolean isSelfVideo(PerfectVideo perfectVideo) {
        String videoUserId = perfectVideo.getUser() != null ? perfectVideo.getUser().getUserId() : "";
        String curUseId = UserSession.getInstance().getUserId();
        // Returns true only when both ids are non-null and equal.
        return videoUserId != null && curUseId != null && videoUserId.equals(curUseId);
    }

    private void jumpToDetail() {
        Log.d(TAG, "jump2Detail() called");
        openCard(29);
    }

    @Override
    public void onViewClick(View v) {
        Logger.d(TAG, "onViewClick() called with: v = [" + v + "]");

        // Action 29 is raised on every click, before the view checks, so an avatar, name or follow
        // tap also sends it.
        jumpToDetail();

        if (v.getId() == R.id.player_module_player_user_icon || v.getId() == R.id.player_module_player_user_name_tx) {
            // ClickTracker is given the avatar view even when the name was tapped. The tap also
            // raises action 6 and logs the analytics event "bf_tx".
            ClickTracker.track(userIconView);
            openCard(6);
            Analytics.onEvent("bf_tx");
        } else if (v.getId() == R.id.head_focus) {
            toggleFollow();
        }
    }

    private void toggleFollow() {
        // If checkNetworkWithTip returns false, nothing changes.
        if (PlaybackUtils.checkNetworkWithTip()) {
            if (PlayerLauncher.getInstance().getUserInfo() == null) {
                // With no user info from the launcher, action 12 is raised and the follow state is
                // left alone.
                openCard(12);
            } else {
                PerfectVideo video = dataItem.resolveVideo();
                VideoRelation relation = video.getRelation();

                if (relation == null) {
                    // A video without a relation gets a new one attached, so the flip below always
                    // has an object to work on.
                    relation = new VideoRelation();
                    video.setRelation(relation);
                }
                // The flag is flipped locally before action 11 is raised, so a handler of 11 sees
                // the new value. The button text is not redrawn here.
                relation.setFollow(!relation.isFollow());
                openCard(11);
            }
        }
    }

    @Override
    public ViewGroup createContainer(int kind) {
        // Returns null for every kind, so this card provides no player container.
        return null;
    }

    @Override
    public Object dispatchEvent(int event, Object... args) {
        return null;
    }

    /**
     * Same visibility and button logic as in bindData, but it reads dataItem and its video with no
     * null checks, so an item with a video must be bound.
     */
    protected void refreshFollowState(boolean showTag) {
        PerfectVideo video = dataItem.resolveVideo();
        boolean isSelf = isSelfVideo(video);
        VideoRelation relation = video.getRelation();
        boolean isFollow = relation != null ? relation.isFollow() : false;

        int visibility = isSelf ? View.GONE : View.VISIBLE;
        followButton.setVisibility(visibility);
        focusDotView.setVisibility(visibility);
        updateFollowButton(isFollow);
    }

    private void updateFollowButton(boolean isFollow) {
        // Followed shows the unfollow label and the selected state; not followed shows the follow
        // label.
        followButton.setText(isFollow ? R.string.play_item_unfollow : R.string.main_tab_follow);
        followButton.setSelected(isFollow);
    }

    @Override
    public Object dispatchCmd(int event, Object... args) {
        switch (event) {
            // Event 2 redraws the follow state; every other event is ignored, and the method
            // always returns null.
            case 2:
                refreshFollowState(false);
                break;
            default:
                break;
        }

        return null;
    }
}
