/*
 * Renders one screen-wide video card: a cover image, a sized player area, the author and title,
 * follow, like, comment, share and shoot buttons, a progress bar and an auto-scrolling comment
 * strip. initViews looks up the views once, and bindData fills them from the card's PerfectVideo.
 * After that the card is driven by player callbacks in onPlayerEventSimpleChannel, by dispatchCmd
 * and dispatchEvent, and by clicks, which mostly become CardActionParams or openCard requests.
 * createContainer is the lifecycle hub: its type decides whether the player area is cleared, the
 * cover restored, the spinner shown and the progress bars reset to max 0, ready for the first
 * progress event of the next video to size them.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import lab.com.commonview.recyclerview.view.LoadingDrawable;
import tv.yixia.image.ImageManagerImpl;
import yixia.lib.core.util.Logger;
import video.util.AppUtils;
import video.util.SystemBarUtils;
import video.util.ViewUtils;
import video.perfection.com.commonbusiness.click.ClickTracker;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.model.VideoBasic;
import video.perfection.com.commonbusiness.model.VideoCover;
import video.perfection.com.commonbusiness.model.VideoPlayurl;
import video.perfection.com.commonbusiness.model.VideoRelation;
import video.perfection.com.commonbusiness.model.VideoStat;
import video.perfection.com.commonbusiness.model.v3.ModelBusinessUtils;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.playercore.scale.VideoSizeCalculator;
import video.perfection.com.playercore.ui.AbsUiPlayerTipLayer;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.view.AutoScrollViewController;
import video.perfection.com.playermodule.view.MusicPlayView;
import com.daldevik.player.state.CommentCache;
import com.kg.v1.biz.video.VideoUtils;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.NumberFormatUtils;
import com.kg.v1.device.DeviceInfo;
import com.kg.v1.download.util.TimeFormatter;
import com.kg.v1.monitor.PlaybackUtils;

public class FriendsPlayCardViewImpl extends PlayerCardView implements SeekBar.OnSeekBarChangeListener, AutoScrollViewController.AutoScrollCallback {

    protected static final String TAG = "FriendsPlayCardViewImpl";
    protected ImageView previewImage;
    /**
     * Every createContainer call returns this container. Types 1, 2, 7 and 8 first empty it.
     */
    protected FrameLayout playerContainer;
    // 用于保存播放视频界面
    protected FrameLayout videoAreaContainer;
    protected ImageView closeImage;
    protected ImageView moreImage;
    protected ImageView loadingImage;
    /**
     * Set up once in initViews. After that, only showLoading starts and stops it.
     */
    protected LoadingDrawable loadingDrawable;
    /**
     * Visible only while ModelBusinessUtils.isBbFriendsVideoMusicNotOffLine holds for the bound
     * video and the controls are not hidden.
     */
    private MusicPlayView musicPlayView;


    protected TextView movieNameText;
    protected TextView musicNameText;
    protected TextView userNameText;
    protected ImageView portraitImage;
    protected ImageView subscribeImage;
    protected TextView supportText;
    protected TextView commentText;
    protected TextView shareText;
    protected TextView shotText;
    protected LinearLayout rightContentArea;
    protected LinearLayout bottomContentArea;

    private AutoScrollViewController autoScrollController;
    /**
     * Set true by createContainer(5) and false by types 2 and 8. Types 1 and 7 leave it unchanged.
     * Reported by isPrepared.
     */
    private boolean prepared;

    /**
     * 正在拖动进度条
     */
    private boolean seeking;

    /**
     * 开始拖动进度条时的进度
     */
    private int touchStartProgress = -1;

    /**
     * 播放控制区域
     */
    private View seekArea;
    /**
     * 进度条控件
     */
    private SeekBar progressSeekBar;
    /**
     * 小图进度条，用于进度条和seek分时展示并隐藏
     */
    private ProgressBar miniProgressBar;
    /**
     * 当前时间
     */
    private TextView currentTimeText;
    /**
     * 总时长
     */
    private TextView durationText;


    /**
     * Hidden and shown together with the other overlays in hideControls and showControls.
     */
    private View bottomLayer;

    /**
     * The cover fade started by showLoadingAnimation. Cancelling an Animator also runs its
     * onAnimationEnd, so a cancel here hides previewImage through the listener. Callers that want
     * the cover visible must set visibility after cancelling.
     */
    private ObjectAnimator coverAnimator;

    /**
     * Created on the first animateMiniProgress call and reused after that with new start and end
     * values.
     */
    private ValueAnimator progressAnimator = null;

    public FriendsPlayCardViewImpl(@NonNull Context context) {
        this(context, null);
    }

    public FriendsPlayCardViewImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors end here, passing null attributes and style 0.
     */
    public FriendsPlayCardViewImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // On every attach, the card is forced to the device screen width and to its parent's full
        // height, replacing whatever size the parent assigned.
        super.onAttachedToWindow();
        int screenWidth = DeviceInfo.getScreenWidth();
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = screenWidth;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friends_player_card_view_ui;
    }

    /**
     * Returns the sized video area, not playerContainer, which createContainer hands out.
     */
    public View getPlayerContainerView() {
        return videoAreaContainer;
    }

    /**
     * Hides only the overlay controls. The seek area, the mini bar, the cover and the spinner stay
     * as they are.
     */
    public void hideControls() {
        rightContentArea.setVisibility(View.GONE);
        bottomContentArea.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);
        musicPlayView.setVisibility(View.GONE);
        bottomLayer.setVisibility(View.GONE);
    }

    /**
     * Restores the overlays. The music view comes back only when the video's music check passes,
     * matching updateBottomLayout. Requires a bound dataItem.
     */
    public void showControls() {
        rightContentArea.setVisibility(View.VISIBLE);
        bottomContentArea.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        moreImage.setVisibility(View.VISIBLE);
        bottomLayer.setVisibility(View.VISIBLE);
        PerfectVideo video = dataItem.resolveVideo();
        boolean isBgMusic = ModelBusinessUtils.isBbFriendsVideoMusicNotOffLine(video);
        if(isBgMusic){
            musicPlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing after hideControls or for videos without music, because both leave the music
     * view GONE.
     */
    public void stopMusicPlay(){
        if(musicPlayView.getVisibility() == View.VISIBLE){
            musicPlayView.stopPlay();
        }
    }

    @Override
    protected void initViews() {
        // Plain id lookups into the layout from getLayoutResourceId. Every view except
        // autoScrollController is used later without a null check.
        rightContentArea = (LinearLayout) findViewById(R.id.id_bb_friends_right_content_area);
        bottomContentArea = (LinearLayout) findViewById(R.id.id_bb_friends_bottom_content_area);
        previewImage = (ImageView) findViewById(R.id.player_ui_preview_img);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        loadingImage = (ImageView) findViewById(R.id.player_ui_loading_pb);
        videoAreaContainer = (FrameLayout) findViewById(R.id.video_area_container);
        userNameText = (TextView) findViewById(R.id.id_bb_friends_bottom_content_user_name_tx);
        movieNameText = (TextView) findViewById(R.id.id_bb_friends_bottom_content_movie_name_tx);
        musicNameText = (TextView) findViewById(R.id.id_bb_friends_bottom_content_music_name_tx);
        supportText = (TextView) findViewById(R.id.id_bb_friends_right_support_tx);
        commentText = (TextView) findViewById(R.id.id_bb_friends_right_comment_tx);
        shareText = (TextView) findViewById(R.id.id_bb_friends_right_share_tx);
        shotText = (TextView) findViewById(R.id.id_bb_friends_right_shot_tx);
        musicPlayView = (MusicPlayView)findViewById(R.id.id_bb_friends_right_music_ly);

        subscribeImage = (ImageView) findViewById(R.id.id_bb_friends_bottom_content_subscribe_img);
        portraitImage = (ImageView) findViewById(R.id.id_bb_friends_bottom_content_portrait_img);
        moreImage = (ImageView) findViewById(R.id.id_friends_more_img);
        closeImage = (ImageView) findViewById(R.id.id_friends_close_img);
        // The spinner is a white arc on a transparent background with no arrow, drawn into
        // loadingImage.
        loadingDrawable = new LoadingDrawable(getContext(), loadingImage);
        loadingDrawable.setBackgroundColorRes(R.color.transparent);
        loadingDrawable.setColorSchemeColors(new int[]{getResources().getColor(R.color.white)});
        loadingDrawable.updateSizes(0);
        loadingDrawable.setArrowScale(1.f);
        loadingDrawable.setStartEndTrim(0f, .5f);
        loadingDrawable.showArrow(false);
        loadingDrawable.setAlpha(0xFF);
        loadingImage.setImageDrawable(loadingDrawable);

        // Each of these views reports clicks to this card, and onViewClick tells them apart by id.
        commentText.setOnClickListener(this);
        supportText.setOnClickListener(this);
        shotText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        portraitImage.setOnClickListener(this);
        musicNameText.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        subscribeImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        musicPlayView.setOnClickListener(this);

        ImageView iv_friends_title_area = (ImageView) findViewById(R.id.id_friends_title_area);
        ImageView iv_friends_bottom_area = (ImageView) findViewById(R.id.id_friends_bottom_area);
        iv_friends_title_area.setImageResource(R.drawable.bb_friends_shape_top_bg);
        iv_friends_bottom_area.setImageResource(R.drawable.bb_friends_shape_bottom_bg);

        // Optional in the layout, so every use of the controller in this class is null-checked.
        autoScrollController = (AutoScrollViewController) findViewById(R.id.friends_auto_scroll_comment_ctr);
        if (autoScrollController != null) {
            autoScrollController.setAutoScrollViewControllerCallback(this);
        }

        miniProgressBar = (ProgressBar)findViewById(R.id.play_progress_mini);
        seekArea = findViewById(R.id.play_control_seek_area);
        progressSeekBar = (SeekBar) findViewById(R.id.play_progress);
        // This card receives drag callbacks: onProgressChanged, onStartTrackingTouch and
        // onStopTrackingTouch.
        progressSeekBar.setOnSeekBarChangeListener(this);

        currentTimeText = (TextView)findViewById(R.id.currentTime);
        durationText = (TextView)findViewById(R.id.durationTime);
        bottomLayer = findViewById(R.id.play_control_bottom_layer);
    }

    @Override
    protected void bindData(CardDataItemForPlayer pc) {
        // Only a null video is guarded. When a video is present, getVideo() is assumed non-null.
        PerfectVideo video = pc.resolveVideo();
        VideoBasic basic = video == null ? null : video.getVideo().getBasic();
        VideoStat stat = video == null ? null : video.getVideo().getStat();
        User user = video == null ? null : video.getUser();
        VideoRelation relation = video == null ? null : video.getRelation();

        if (video != null) {
            adjustVideoSize(video.getVideo());
        }

        // The cover loads with a transparent placeholder, so nothing shows until the image
        // arrives.
        if(video != null && video.getVideo().getCover() != null) {
            ImageManagerImpl.getDelegate().load(getContext(), previewImage, video.getVideo().getCover().getUrl(), ImageOptions.transparentPlaceholderOptions());
        }

        // A missing or empty title removes the title line entirely instead of showing a blank row.
        String movieName = basic != null ? basic.getTitle() : "";
        if (TextUtils.isEmpty(movieName)) {
            movieNameText.setVisibility(View.GONE);
        } else {
            movieNameText.setVisibility(View.VISIBLE);
            movieNameText.setText(movieName);
        }

        // A zero count shows the plain comment label instead of "0". For example, 0 shows the
        // label and 1530 is passed through NumberFormatUtils.formatCount.
        if (stat ==null || stat.getCommentNum() ==0) {
            commentText.setText(R.string.comment);
        } else {
            String commentStr = NumberFormatUtils.formatCount(stat.getCommentNum());
            commentText.setText(commentStr);
        }

        if (user != null && user.getUserIcon() != null) {
            ImageManagerImpl.getDelegate().load(getContext(), portraitImage, user.getUserIcon(), ImageOptions.userIconDefaultRes());
        }

        String userName = user != null ? user.getUserName() : "";
        userName = userName == null ? "" : userName;
        userNameText.setText(userName);
        // Sets the follow and like state from dataItem, which must already point at this item.
        updateRelationState();

        updateBottomLayout(video);

        // This duration is in seconds and may be boxed or a string. If it cannot be parsed,
        // TimeFormatter.parseInt falls back to 0, which selects the mini bar.
        Object duration = basic != null ? (Object) basic.getDuration() : "0";
        int d = TimeFormatter.parseInt(duration, 0);
        updateProgressVisibility(d);

    }

    /**
     * Picks the progress UI by length. Durations of 60 seconds or more get the draggable seek
     * area, and shorter ones get the mini bar. For example, 45 gives the mini bar and 60 gives the
     * seek area. The first progress event calls this again with the player's own duration, which
     * can change the choice.
     */
    private void updateProgressVisibility(int durationInSeconds){
        if(durationInSeconds >= 60){
            seekArea.setVisibility(View.VISIBLE);
            miniProgressBar.setVisibility(View.GONE);
        }else{
            seekArea.setVisibility(View.GONE);
            miniProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the source size from the play URL first, then from the cover, and otherwise from 0 by
     * 0. It then sizes the container to the scaled result.
     */
    private void adjustVideoSize(Video video) {
        int[] result;
        VideoPlayurl playurl = video.getPlayurl();
        if(playurl != null) {
            int w = playurl.getWidth();
            int h = playurl.getHeight();
            result = VideoSizeCalculator.scaleVideoView(w, h);
        }else {
            VideoCover cover = video.getCover();
            if(cover != null) {
                int w = cover.getWidth();
                int h = cover.getHeight();
                result = VideoSizeCalculator.scaleVideoView(w, h);
            }else {
                result = VideoSizeCalculator.scaleVideoView(0, 0);
            }
        }
        ViewGroup.LayoutParams params = videoAreaContainer.getLayoutParams();
        // The scaled size is used only if both sides exceed 10 px and it fits the screen width and
        // the screen height minus the status bar. Otherwise the area fills its parent. For
        // example, on a 1080 by 1920 screen with a 60 px status bar, 1080 by 607 is used as is,
        // while 1200 by 675 falls back to MATCH_PARENT.
        if(result[0] <= 10 || result[1] <= 10 || result[0] > DeviceInfo.getScreenWidth() || result[1] > (DeviceInfo.getScreenHeight()-SystemBarUtils.getStatusBarHeight(AppContext.getContext()))){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = result[0];
            params.height = result[1];
        }
        videoAreaContainer.setLayoutParams(params);
    }

    private void updateBottomLayout(PerfectVideo video){
        boolean isBgMusic = ModelBusinessUtils.isBbFriendsVideoMusicNotOffLine(video);
        musicNameText.setVisibility(isBgMusic ? View.VISIBLE : View.GONE);
        musicPlayView.setVisibility(isBgMusic ? View.VISIBLE : View.GONE);

        // The shoot button needs both the global shoot switch and background music on this video.
        shotText.setVisibility(VideoUtils.isShootEnabled() && isBgMusic ? View.VISIBLE : View.GONE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)rightContentArea.getLayoutParams();
        // The right column sits 72 dp above the bottom when the music view is shown and 7 dp
        // otherwise.
        params.bottomMargin = isBgMusic ? ViewUtils.dpToPx(getContext(), 72) : ViewUtils.dpToPx(getContext(), 7);
        rightContentArea.setLayoutParams(params);
    }

    @Override
    public void onViewClick(View v) {
        // Close is handled before dataItem is read, so it works even when no data is bound.
        if (v.getId() == R.id.id_friends_close_img) {
            openCard(2);
            return;
        }
        // Only the portrait and user-name branch uses this video, and it stops there when the
        // video is null.
        PerfectVideo video = dataItem == null ? null : dataItem.resolveVideo();
        if (v.getId() == R.id.id_bb_friends_right_shot_tx) {
            ClickTracker.track(v);
            openCard(27);
        } else if (v.getId() == R.id.video_area_container) {
            if (Logger.isDebug()) {
                Logger.d("playerControlLogic", "watchPreCache", "user Click Play");
            }
            CardActionParams params = new CardActionParams(1);
            params.setCardView(this);
            performAction(params);
        } else if (v.getId() == R.id.id_bb_friends_bottom_content_portrait_img
                || v.getId() == R.id.id_bb_friends_bottom_content_user_name_tx) {
            if (video == null)
                return;
            CardActionParams param = new CardActionParams(6);
            performAction(param);
        } else if (v.getId() == R.id.id_bb_friends_right_share_tx) {
            ClickTracker.track(v);
            openCard(3);
        } else if (v.getId() == R.id.id_bb_friends_right_comment_tx) {
            ClickTracker.track(v);
            openCard(8);
        } else if (v.getId() == R.id.id_bb_friends_right_support_tx) {
            ClickTracker.track(v);
            toggleFavorite(false);
        } else if (v.getId() == R.id.id_bb_friends_bottom_content_subscribe_img) {
            toggleSubscribe();
        } else if (v.getId() == R.id.id_friends_more_img) {
            // The more button opens the same card type, 3, as the share button.
            openCard(3);
        } else if(v.getId() == R.id.id_bb_friends_bottom_content_music_name_tx){
            //do nothing
        } else if(v.getId() == R.id.id_bb_friends_right_music_ly){

        }
    }

    /**
     * Flips the follow state locally before sending action 11, so anything reading the relation
     * during performAction already sees the new value. The button is then re-selected from that
     * value.
     */
    private void toggleSubscribe() {
        if (!PlaybackUtils.canInteract() || dataItem == null || dataItem.resolveVideo() == null) {
            return;
        }
        CardDataItemForPlayer cardDataItem = getCardDataItem();
        // Also stops when the video has no relation, so no follow toggle happens before relation
        // data exists.
        if(cardDataItem.resolveVideo() == null || cardDataItem.resolveVideo().getRelation() ==null) return;

        cardDataItem.getVideo().getRelation().toggleFollow();
        CardActionParams params = new CardActionParams(11);
        params.setCardView(this);
        performAction(params);
        subscribeImage.setSelected(cardDataItem.resolveVideo().getRelation().isFollow());
    }

    @Override
    public Object dispatchCmd(int event, Object... args) {
        if (event == 2) {
            updateRelationState();
        } else if (event == 505) {
            // With no args, the label is recomputed from the stored count. With any args, the
            // stored count goes up by one before it is shown, so 9 becomes "10".
            if (args == null) {
                updateCommentCount();
            } else {
                PerfectVideo video = dataItem.resolveVideo();
                if (video != null && video.getVideo() != null && video.getVideo().getStat() != null) {
                    video.getVideo().getStat().setCommentNum(video.getVideo().getStat().getCommentNum() + 1);
                    // Negative counts are clamped before formatting. A stored -1 becomes 0 after
                    // the increment and shows "0", not the plain label.
                    String commentStr = NumberFormatUtils.formatCount(Math.max(0, video.getVideo().getStat().getCommentNum()));
                    commentText.setText(commentStr);
                }
            }
        } else if(event == 506){
            // Only a CommentBean in the first argument is forwarded, and addComment then checks
            // that it belongs to this video.
            if(args != null && args[0] != null && args[0] instanceof CommentBean)
                addComment((CommentBean) args[0]);
        } else if(event == 9){
            toggleSubscribe();
        }
        return null;
    }


    @Override
    public Object dispatchEvent(int event, Object... args) {
        if(event == 500){
            CardActionParams params = new CardActionParams(1);
            params.setCardView(this);
            params.setValue(200);
            performAction(params);
        } else if (event == 9){
            // Hides the cover at once, with no fade, and stops the spinner.
            hidePreview();
            showLoading(false);
        } else if (event == 501) {//开始评论自动滚动
            if (autoScrollController != null) {
                autoScrollController.requestScroll();
            }
        } else if(event == 4){
            toggleFavorite(true);
        }
        return null;
    }

    /**
     * Replaces dataItem only when the first argument is a CardDataItemForPlayer; otherwise
     * dataItem is left as is and false is returned.
     */
    private boolean setCardDataItem(Object... args) {
        if (args == null || args.length < 1 || !(args[0] instanceof CardDataItemForPlayer)) {
            return false;
        }
        dataItem = (CardDataItemForPlayer) args[0];
        return true;
    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String eventName, int what, int extra, @Nullable Message extraMsg) {
        // Player events arrive by name. Events not listed here are ignored, and the method always
        // returns null.
        switch (eventName){
            case "onPrepare":
                // Preparation fades the cover, marks the card prepared and may start the comment
                // scroll, all through createContainer(5).
                createContainer(5);
                break;
            case "onError":
                createContainer(6);
                break;
            case "onStart":
                if(autoScrollController != null){
                    autoScrollController.resumeScroll();//启动评论自动滚动
                }
                break;
            case "onPause":
                if (autoScrollController != null) {
                    autoScrollController.pauseScroll();//停止评论自动滚动
                }
                break;
            case "onPlayerTipLayerShow":
                Object tipType = extraMsg != null ? extraMsg.obj : null;
                // Tip layers other than Loading and WaitingPlay uncover the video area and stop
                // the spinner, the same as onError.
                if (tipType instanceof AbsUiPlayerTipLayer.TipLayerType && tipType != AbsUiPlayerTipLayer.TipLayerType.Loading && tipType != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
                    createContainer(6);
                }
                break;
            // A double-tap can only like, never unlike. An already-liked video or one without
            // relation data is left as is.
            case "doubleClick":
                if(dataItem != null){
                    PerfectVideo video = dataItem.resolveVideo();
                    VideoRelation relation = video == null ? null : video.getRelation();
                    if (video != null && relation != null && !relation.isFavorite()) {
                        toggleFavorite(true);
                    }
                }
                break;
            // what is the current position and extra the total duration, both in milliseconds:
            // they are formatted with AppUtils.formatDuration, and extra is divided by 1000 to get
            // seconds.
            case "onPlayProgressChange":
                //更新进度
                if(miniProgressBar.getMax() == 0){
                    miniProgressBar.setMax(extra);
                    updateProgressVisibility(extra / 1000);
                }
                if(progressSeekBar.getMax() == 0){
                    progressSeekBar.setMax(extra);
                    durationText.setText(AppUtils.formatDuration(extra));
                }

                // Only the visible bar is updated. The mini bar is also left alone while the user
                // drags.
                if(seekArea.getVisibility() == View.VISIBLE){
                    updateSeekProgress(what);
                }else{
                    if(!seeking){
                        if(miniProgressBar.getVisibility() == View.VISIBLE){
                            animateMiniProgress(what);
                        }
                    }
                }

                break;
            default:
        }
        return null;
    }


    @Override
    public void onCommentReply(CommentBean comment, boolean showDialog) {
        CardActionParams params = new CardActionParams(9);
        // The reply action carries 1 when a dialog should be shown and 2 when not.
        params.setValue(showDialog ? 1 : 2);
        params.setComment(comment);
        performAction(params);
    }

    @Override
    public ViewGroup createContainer(int containerType) {
        // Types 1 and 7 start a new play: the container is emptied, the spinner shown and both
        // bars reset, while prepared is left unchanged.
        if (containerType == 1 || containerType == 7) {//清空进度条
            playerContainer.removeAllViews();
            showLoading(true);
            miniProgressBar.setMax(0);
            miniProgressBar.setProgress(0);
            progressSeekBar.setMax(0);
            progressSeekBar.setProgress(0);
        } else if (containerType == 2 || containerType == 8) {
            playerContainer.removeAllViews();
            showLoading(false);
            showPreview();
            prepared = false;
            miniProgressBar.setMax(0);
            miniProgressBar.setProgress(0);
            progressSeekBar.setMax(0);
            progressSeekBar.setProgress(0);
        } else if (containerType == 5) {
            showLoading(false);
            showLoadingAnimation();
            prepared = true;
            //准备完成后启动评论自动滚动
            if (autoScrollController != null) {
                autoScrollController.onVideoPrepared();
            }
            if (PlaybackUtils.isCommentAutoScrollEnabled() && autoScrollController != null && autoScrollController.isReady()) {
                autoScrollController.startScroll();//开始评论自动滚动。
            }
        } else if (containerType == 6) {
            showLoading(false);
            hidePreview();
        }

        // Every reset type also ends a drag and rebinds the comment scroller to the current video.
        if ((containerType == 1 || containerType == 7) || (containerType == 2 || containerType == 8)) {
            seeking = false;
            if (autoScrollController != null) {
                String videoId = null;
                boolean noComments = false;
                // Without a stat, the scroller is bound with a null video id and noComments false.
                // A count of zero or less marks the video as having no comments.
                if (dataItem != null && dataItem.resolveVideo() != null && dataItem.resolveVideo().getVideo().getStat() != null) {
                    videoId = dataItem.resolveVideo().getVideo().getVideoId();
                    if (dataItem.resolveVideo().getVideo().getStat() != null) {
                        noComments = (dataItem.resolveVideo().getVideo().getStat().getCommentNum() <= 0);
                    }
                }

                autoScrollController.bindVideo(videoId, noComments);
            }

            // 切换视频重新播放时开始评论自动滚动
            boolean playNext = (containerType == 1 || containerType == 7);
            // Only a new play, type 1 or 7, restarts the scroll here. After a stop the strip waits
            // for the next preparation.
            if (playNext && PlaybackUtils.isCommentAutoScrollEnabled() && autoScrollController != null) {
                autoScrollController.startScroll();
            }
        }
        return playerContainer;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Only user drags update the time label here, and updateSeekProgress sets it for programmatic
     * moves. The label follows the thumb before the seek is sent.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser){
            currentTimeText.setText(AppUtils.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the drag so that progress events stop animating the mini bar.
        seeking = true;
        touchStartProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is requested only on release, with action 28 and the thumb position in the
        // bar's millisecond units. The drag flag is cleared after the action is sent.
        CardActionParams params = new CardActionParams(28);
        params.setValue(seekBar.getProgress());
        performAction(params);
        seeking = false;
    }

    /**
     * Fades the cover to alpha 0 over 450 ms with acceleration and then sets it GONE. The alpha
     * stays 0, so hidePreview and showPreview reset it to 1.
     */
    private void showLoadingAnimation() {
        if (previewImage != null) {
            if (coverAnimator != null) {
                coverAnimator.cancel();
            }
            coverAnimator = ObjectAnimator.ofFloat(previewImage, "alpha", 0.f);
            coverAnimator.setDuration(450);
            coverAnimator.setInterpolator(new AccelerateInterpolator());
            coverAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    previewImage.setVisibility(GONE);
                }
            });
            coverAnimator.start();
        }
    }


    /**
     * Hides the cover at once and restores full alpha, so a later showPreview shows it opaque.
     */
    private void hidePreview() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
        if (previewImage != null) {
            previewImage.setVisibility(GONE);
            previewImage.clearAnimation();
            previewImage.setAlpha(1);
        }
    }

    private void showPreview() {
        // Cancelling runs the fade's end listener, which hides the cover. The VISIBLE below has to
        // come after the cancel.
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
        if (previewImage != null) {
            previewImage.clearAnimation();
            previewImage.setVisibility(VISIBLE);
            previewImage.setAlpha(1);
        }
    }

    /**
     * Acts only when visibility actually changes, so repeated calls do not restart the spinner.
     */
    private void showLoading(boolean visible) {
        if (loadingImage != null) {
            if (visible && loadingImage.getVisibility() != VISIBLE) {
                // When CommentCache reports a pending flag, this one request to show the spinner
                // is dropped, since consumePending clears the flag as it reads it.
                if (CommentCache.getInstance().consumePending()) {
                    Logger.i(TAG, "ignore show loading");
                    return;
                }

                loadingImage.setVisibility(VISIBLE);
                // Restarts the drawable only when it is not already running, calling stop before
                // start.
                if (!loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                    loadingDrawable.start();
                }
            } else if (!visible && loadingImage.getVisibility() == VISIBLE) {
                loadingImage.setVisibility(GONE);
                loadingDrawable.stop();
            }
        }
    }

    /**
     * Reads dataItem without a null check, so a bound card is required. With no video, no user or
     * no stat, the like button shows its plain label, unselected.
     */
    private void updateRelationState() {
        PerfectVideo video = dataItem.resolveVideo();
        User user = video == null ? null : video.getUser();
        VideoStat stat = video == null ? null : video.getVideo().getStat();

        if (user != null && stat != null) {
            VideoRelation relation = video.getRelation();
            boolean follow = relation != null && relation.isFollow();
            subscribeImage.setSelected(follow);

            int favoriteNum = stat.getFavoriteNum();
            boolean favorite = relation != null && relation.isFavorite();
            supportText.setSelected(favorite);

            String texLikeNum = NumberFormatUtils.formatCount(Math.max(0, favoriteNum));
            supportText.setText(texLikeNum);

            if (stat ==null || stat.getFavoriteNum() ==0 ) {
                supportText.setText(R.string.msg_fav);
            } else {
                String favoriteStr = NumberFormatUtils.formatCount(stat.getFavoriteNum());
                supportText.setText(favoriteStr);
            }

            supportText.setSelected(favorite);

            // A user's own video hides the follow button. Other videos show it with the current
            // follow state.
            if (VideoUtils.isSelfVideo(video)) {
                subscribeImage.setVisibility(View.GONE);
            } else {
                subscribeImage.setVisibility(View.VISIBLE);
                subscribeImage.setSelected(relation != null && relation.isFollow());
            }

        } else {
            supportText.setText(R.string.msg_fav);
            supportText.setSelected(false);
            subscribeImage.setSelected(false);
        }
    }

    /**
     * Requires a bound dataItem. Zero or negative counts show the plain label, and positive counts
     * are formatted. Without a stat, the label is left as it was.
     */
    private void updateCommentCount() {
        PerfectVideo video = dataItem.resolveVideo();
        if (video != null && video.getVideo().getStat() != null) {

            if (video.getVideo().getStat().getCommentNum() == 0) {
                commentText.setText(R.string.comment);
            } else if (video.getVideo().getStat().getCommentNum() > 0) {
                String commentStr = NumberFormatUtils.formatCount(video.getVideo().getStat().getCommentNum());
                commentText.setText(commentStr);
            } else {
                commentText.setText(R.string.comment);
            }
        }
    }

    private void clearCommentScroll() {
        if (autoScrollController != null) {
            autoScrollController.clear();
        }
    }

    /**
     * Forwards a comment only when its video id equals the bound video's id, so comments aimed at
     * other cards are dropped.
     */
    public void addComment(CommentBean commentBean) {
        if (autoScrollController == null || commentBean == null || commentBean.getVideoId() == null || dataItem == null || dataItem.resolveVideo() == null || !TextUtils.equals(commentBean.getVideoId(), dataItem.resolveVideo().getVideo().getVideoId())) {
            return;
        }
        autoScrollController.addComment(commentBean);
    }

    /**
     * Uses the same video-id match as addComment before the scroller updates an existing comment.
     */
    public void updateComment(CommentBean commentBean) {
        if (autoScrollController == null || commentBean == null || commentBean.getVideoId() == null || dataItem == null || dataItem.resolveVideo() == null || !TextUtils.equals(commentBean.getVideoId(), dataItem.resolveVideo().getVideo().getVideoId())) {
            return;
        }
        autoScrollController.updateComment(commentBean);
    }

    private void updateSeekProgress(int progress){
        if(progressSeekBar != null) {
            progressSeekBar.setProgress(progress);
            currentTimeText.setText(AppUtils.formatDuration(progress));
        }
    }

    /**
     * Animates toward a target 1000 ms ahead of the reported position, taking 1000 ms to get
     * there. This moves the bar at playback speed between events. For example, an event at 5000
     * animates linearly from the current value to 6000.
     */
    private void animateMiniProgress(final int newProgress){
        if(miniProgressBar != null){
            int v = (int) (newProgress + 1000);
            if(miniProgressBar.getProgress() != v){
                // A full bar is reset to 0 first, so a replay from the end starts growing from
                // empty.
                if(miniProgressBar.getProgress() == miniProgressBar.getMax()){
                    miniProgressBar.setProgress(0);
                }

                if(progressAnimator == null) {
                    progressAnimator = ValueAnimator.ofInt(miniProgressBar.getProgress(), v);
                    progressAnimator.setDuration(1000);
                    progressAnimator.setInterpolator(new LinearInterpolator());
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The bar is written only while the animator runs.
                            if (animation.isRunning()) {
                                int value = (int) ((Integer) animation.getAnimatedValue());
                                miniProgressBar.setProgress(value);
                            }
                        }
                    });
                }else{
                    int start = miniProgressBar.getProgress();
                    // When the bar is already past the target, for example after a backward seek,
                    // the animation starts from 0 instead of running backwards.
                    if(start > v){
                        start = 0;
                    }
                    progressAnimator.setIntValues(start, v);
                }
                progressAnimator.start();
            }
        }
    }

    private void toggleFavorite(boolean countByVolume) {
        // Does nothing when interaction is blocked. A logged-out user is sent to login instead,
        // and nothing is toggled.
        if(!PlaybackUtils.canInteract())
            return;

        if(!checkLoggedIn(true))
            return;

        PerfectVideo video = dataItem.resolveVideo();
        VideoRelation relation = video.getRelation();
        if (relation == null) {
            // Missing relation and stat objects are created, so a first like works on bare data.
            relation = new VideoRelation();
            video.setRelation(relation);
        }
        relation.setFavorite(!relation.isFavorite());

        if(video.getVideo().getStat() ==null) {
            video.getVideo().setStat(new VideoStat());
        }
        // The count moves by one toward the new state. For example, 12 becomes 13 on a like, and 1
        // becomes 0 on an unlike, which then shows the plain label.
        int num = video.getVideo().getStat().getFavoriteNum() + (!relation.isFavorite() ? -1 : 1);
        video.getVideo().getStat().setFavoriteNum(num);
        supportText.setSelected(relation.isFavorite());
        if (num == 0) {
            supportText.setText(R.string.msg_fav);
        } else {
            String texLikeNum = NumberFormatUtils.formatCount(Math.max(0, num));
            supportText.setText(texLikeNum);
        }
        openCard(5);

        HashMap<String,String> map = new HashMap<>();
        // Sends page, source, video and content ids, and op "1" for a like or "2" for an unlike.
        // countByVolume is passed on unchanged: true from a double-tap or event 4, false from the
        // button.
        map.put("page", String.valueOf(dataItem.getUsedInWhichPage()));
        map.put("source", String.valueOf(dataItem.resolveVideo().getVideo().getStatisticFromSource()));
        map.put("video_id", dataItem.resolveVideo().getVideo().getVideoId());
        map.put("content_id", dataItem.resolveVideo().getVideo().getContentId());
        map.put("op", relation.isFavorite() ? "1" : "2");
        Analytics.trackLike(map, relation.isFavorite(), countByVolume);
    }

    /**
     *
     * @return true: 已经登录
     */
    private boolean checkLoggedIn(boolean launchLogin){
        // Returns false only when no user info exists and launchLogin is true. With launchLogin
        // false, it always returns true. Before login opens, the like selection is cleared, and
        // the context is cast to Activity for the result call with request code 8.
        if(PlayerLauncher.getInstance().getUserInfo() == null && launchLogin){   //未登录
            supportText.setSelected(false);
            int reqCode = 8;
            LoginManager.getInstance().launchLoginForResult((Activity)getContext(), reqCode, "login_from_like",
                    LoginStrategy.LIKE);
            return false;
        }
        return true;
    }
}
