/*
 * Shows one video card in a player list: poster image, optional blurred background, uploader
 * header with follow, invest and menu buttons, a title that can be cut short and expanded, like,
 * comment and share counters, and an auto-scrolling comment strip. bindData fills the views from a
 * CardDataItemForPlayer. onPlayCommand, onCommand and onExtraCommand take numeric commands that
 * switch the poster, dimming, loading bar and comment-panel state. Taps arrive in onViewClick;
 * most become openCard or performAction calls with an action code, sometimes after the card first
 * updates like, follow or comment counts in the shared PerfectVideo model. State kept across calls
 * ties these paths together: isPrepared, isPaused, isPendingLike, blurLoader and the
 * expanded-title flag held in cardItem.autoPlay. For example, bindData must drop blurLoader before
 * prepareBlurBg will load a new blur.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.NumberFormatUtils;
import com.kg.v1.common.PreferenceManager;
import com.kg.v1.common.ResourceUtils;
import com.kg.v1.device.DeviceInfo;
import com.kg.v1.monitor.PlaybackUtils;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import lab.com.commonview.sparkbutton.SparkButton;

import tv.yixia.image.ImageManagerImpl;
import video.util.ViewUtils;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.click.ClickTracker;
import video.perfection.com.commonbusiness.image.BlurImageLoader;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.RecommendVideoReasonBean;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.model.VideoRelation;
import video.perfection.com.commonbusiness.model.VideoStat;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.stat.StatTracker;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.playercore.scale.VideoSizeCalculator;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.launcher.PlayerLauncher;
import video.perfection.com.playermodule.player.scroll.ScrollAutoPlayListener;
import video.perfection.com.playermodule.playercard.CardActionParams;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;
import video.perfection.com.playermodule.util.VideoReportHelper;
import video.perfection.com.playermodule.view.AutoScrollViewController;
import video.perfection.com.playermodule.view.DoubleClickLikeView;
import video.perfection.com.playermodule.view.FullSquareVideoDislikeDialog;

/**
 * Also acts as the click, key and comment-strip callback for its own child views, the dislike
 * dialog and the AutoScrollViewController, so most interface methods here are entry points called
 * from outside the card.
 */
public class FullSquarePlayCard extends BaseCardView implements ScrollAutoPlayListener.OnItemPlayListener {
    private static final String TAG = "FullSquarePlayCar";
    private TextView titleView;

    private TextView commentView;
    private TextView shareView;
    private TextView walletView;
    private TextView likeView;
    private TextView focusView;
    private TextView userNameView;
    private TextView recommendReasonView;
    private TextView investView;
    private ImageView menuView;
    private ImageView posterImage;
    private ImageView blurBgImage;
    private ImageView userIconView;
    private View focusDotView;
    private ProgressBar loadingBar;
    private RelativeLayout userIconLayout;
    private FrameLayout videoContainer;
    private FrameLayout investTipLayout;

    private DoubleClickLikeView doubleClickLikeView;

    /**
     * True once play command 1 has arrived since the last play command 2; when command 2 finds it
     * still false, the card is dimmed.
     */
    private boolean isPrepared = false;
    /**
     * Set by play command 5 and cleared by commands 2 and 6; isPausedState reports it to the
     * comment-strip controller.
     */
    private boolean isPaused;
    /**
     * Copied from cardItem.autoPlay at each bind, and toggleTitleExpand reads it to choose between
     * collapsing and expanding.
     */
    private boolean isTitleExpanded;
    /**
     * Raised when a like is blocked by the login check; onCommand 6 performs the like once, and
     * bindData clears it so a new binding never inherits it.
     */
    private boolean isPendingLike = false;

    /**
     * The running poster fade; kept so any later show, hide or fade can cancel it before changing
     * the poster.
     */
    private ObjectAnimator posterAnimator;
    private AutoScrollViewController scrollController;
    /**
     * Handle of the blur background load. While it is non-null, prepareBlurBg starts no new load,
     * and only bindData disposes and clears it.
     */
    private Disposable blurLoader;
    /**
     * Created on first use and reused while it stays referenced; dismissDislikeDialog drops it, so
     * the next menu tap builds a new one with fresh video data.
     */
    private FullSquareVideoDislikeDialog dislikeDialog;
    /**
     * Alpha used for a dimmed card; setDimmed and createAnimator both use it, while onPageScrolled
     * fades only down to 0.2.
     */
    private float dimAlpha = 0.1f;
    /**
     * Zero means not yet computed; getScreenWidth fills it on first call.
     */
    private int screenWidthCache = 0;

    public FullSquarePlayCard(Context context) {
        super(context);
    }

    public FullSquarePlayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullSquarePlayCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Looks up the header views and routes the invest, follow and menu taps to this card's click
     * handling. It must run before any bind code that touches these views.
     */
    private void initUserViews() {
        userNameView = (TextView) findViewById(R.id.player_module_player_user_name_tx);
        userIconView = (ImageView) findViewById(R.id.player_module_player_user_icon);
        focusView = (TextView) findViewById(R.id.head_focus);
        investView = (TextView) findViewById(R.id.player_module_invest_tx);
        menuView = (ImageView) findViewById(R.id.head_menu);
        focusDotView = findViewById(R.id.focus_dot);
        investView.setOnClickListener(this);
        focusView.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    private void setBottomPart(CardDataItemForPlayer cardItem) {

    }

    /**
     * Looks up the counter and title views. LinkMovementMethod is what lets the ClickableSpans
     * that updateTitleText and expandTitle put into the title receive taps.
     */
    private void initStatViews() {
        shareView = (TextView) findViewById(R.id.player_module_player_share_img);
        commentView = (TextView) findViewById(R.id.player_module_player_comment_tx);
        likeView = (TextView) findViewById(R.id.player_module_player_like_tx);
        titleView = (TextView) findViewById(R.id.content);
        walletView = (TextView) findViewById(R.id.player_module_player_wallet);
        investTipLayout = (FrameLayout) findViewById(R.id.fl_invest_tip);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Writes the title and stores it as the view's tag, which expandTitle checks before it will
     * expand. It also sets wallet versus share visibility. The title view is hidden when the title
     * is empty; nothing changes when the item, video or basic info is missing.
     */
    private void setHeadPart(CardDataItemForPlayer cardItem) {
        if (cardItem != null) {
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            if (perfectVideo != null) {
                Video video = perfectVideo.getVideo();
                if (video != null && video.getBasic() != null) {
                    String title = video.getBasic().getTitle();

                    titleView.setText(title);
                    titleView.setTag(title);

                    updateWalletVisibility(perfectVideo);


                    titleView.setText(video.getBasic().getTitle());
                    titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the collapsed title text. When the uploader name and the title are both non-empty,
     * the text is the name, two spaces, then the title, with the name bolded. Titles over 30
     * characters are cut unless cardItem.autoPlay is set, and a clickable expand suffix is added;
     * otherwise the name becomes a link to the uploader.
     */
    private void updateTitleText() {
        CardDataItemForPlayer cardDataItem = getCardDataItem();
        String title = cardDataItem.resolveVideo().getVideo().getBasic().getTitle();
        if (title != null) {
            // autoPlay doubles as the title-is-expanded flag here: expandTitle sets it, so an item
            // already expanded is never cut again.
            boolean addTitle = cardDataItem != null && cardDataItem.autoPlay;
            boolean hasProfix = false;

            String userName = "";
            // The user object may be missing, so the name lookup is wrapped and an empty name
            // simply means no name prefix.
            try {
                //捕获未关注用户空指针
                userName = cardDataItem.resolveVideo().getUser().getUserName();
            } catch (NullPointerException e) {

            }
            StringBuilder stringBuilder;
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(title)) {
                hasProfix = true;
                stringBuilder = new StringBuilder(userName);
                stringBuilder.append("  ").append(title);
            } else {
                stringBuilder = new StringBuilder(title);
            }
            // Worked example: name "Ann" and a 40-character title give 45 characters. end is 30 +
            // 3 = 33, so the cut keeps "Ann", the two spaces and 28 title characters, then adds
            // the 5-character suffix, for 38 in all. Without a name, end is 30 and exactly 30
            // title characters remain.
            if (title.length() > 30 && !addTitle) {
                // long titles are cut after 30 characters and get a clickable "expand" suffix
                int end = 30 + (hasProfix ? userName.length() : 0);
                stringBuilder.delete(end, stringBuilder.length());
                stringBuilder.append("...").append("展开");

                // The name bold span is applied to the already cut text, which keeps the name
                // whole because the cut starts after it.
                final SpannableString spannableString = new SpannableString(stringBuilder);
                if (hasProfix) {
                    applyNameStyle(userName, spannableString);
                }
                spannableString.setSpan(new ClickableSpan() {

                    // The first paint values seen are cached, so repeated redraws reuse the same
                    // size and a stroke only 2 wider than the original, instead of adding 2 on
                    // every draw.
                    private float textSize = 0;
                    private float strokeWidth = 0;

                    @Override
                    public void onClick(View widget) {
                        expandTitle();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {//重写这一方法，正对链接赋值
                        super.updateDrawState(ds);
                        if (textSize == 0) {
                            textSize = ds.getTextSize();
                        }
                        if (strokeWidth == 0) {
                            strokeWidth = ds.getStrokeWidth() + 2;
                        }
                        ds.setTextSize(textSize);
                        ds.setStrokeWidth(strokeWidth);
                        ds.setColor(Color.parseColor("#FFFFFF"));
                        // Alpha takes 0 to 255, so the suffix is drawn white at about 29 percent
                        // opacity with no underline.
                        ds.setAlpha(75);
                        ds.setUnderlineText(false);
                    }
                }, end, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                titleView.setText(spannableString);
            } else {
                // Short titles, or titles already expanded, are shown whole; the name link opens
                // action 6, the same action as tapping the avatar or name.
                final SpannableString spannableString = new SpannableString(stringBuilder);
                if (hasProfix) {
                    applyNameStyle(userName, spannableString);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openCard(6);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {//重写这一方法，正对链接赋值
                            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }, 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(spannableString);
            }
        }
    }

    /**
     * Counts the characters of the text now shown, name prefix and expand suffix included, not
     * just the raw title.
     */
    private boolean canExpandTitle() {
        return !isTitleExpanded && titleView != null && titleView.getText().toString().length() > 30;
    }

    /**
     * Collapsing clears the flag, rebuilds the short text and limits the view to two lines;
     * expanding goes through expandTitle, which needs the tag set by setHeadPart.
     */
    private void toggleTitleExpand() {
        if (isTitleExpanded) {
            isTitleExpanded = false;
            updateTitleText();
            titleView.setMaxLines(2);
        } else {
            expandTitle();
        }
    }

    /**
     * Shows the full title with no line limit and no expand suffix. It needs a String tag on the
     * title view, so it does nothing before setHeadPart has stored a title.
     */
    private void expandTitle() {
        final Object tag = titleView.getTag();
        if (tag != null && tag instanceof String) {
            titleView.setMaxLines(Integer.MAX_VALUE);
            CardDataItemForPlayer cardDataItem = getCardDataItem();
            String title = cardDataItem.resolveVideo().getVideo().getBasic().getTitle();
            if (title != null) {
                boolean hasProfix = false;
                String userName = "";
                try {
                    //捕获未关注用户空指针
                    userName = cardDataItem.resolveVideo().getUser().getUserName();
                } catch (NullPointerException e) {

                }
                StringBuilder stringBuilder;
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(title)) {
                    hasProfix = true;
                    stringBuilder = new StringBuilder(userName);
                    stringBuilder.append("  ").append(title);
                } else {
                    stringBuilder = new StringBuilder(title);
                }
                final SpannableString spannableString = new SpannableString(stringBuilder);
                if (hasProfix) {
                    applyNameStyle(userName, spannableString);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openCard(6);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {//重写这一方法，正对链接赋值
                            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }, 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Setting cardItem.autoPlay records the expansion on the data item, so the next
                // bindData restores isTitleExpanded and updateTitleText skips the cut for this
                // item.
                titleView.setText(spannableString);
                ((CardDataItemForPlayer) getCardDataItem()).autoPlay = true;
            }
        }
    }

    /**
     * Bolds the first userName.length() characters; callers only pass text that starts with that
     * name.
     */
    private void applyNameStyle(String userName, SpannableString hLSpannableStringBuilder) {
        hLSpannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRelease();
    }

    @Override
    protected void initViews() {
        initUserViews();
        initStatViews();
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        recommendReasonView = (TextView) findViewById(R.id.player_video_recommend_reason_tv);
        posterImage = (ImageView) findViewById(R.id.kk_player_square_poster_img);
        blurBgImage = (ImageView) findViewById(R.id.kk_player_square_poster_blur_bg_img);
        userIconLayout = (RelativeLayout) findViewById(R.id.player_module_player_user_icon_ly);
        loadingBar = (ProgressBar) findViewById(R.id.kk_player_tip_loading_pb);

        findViewById(R.id.player_module_player_like_ly).setOnClickListener(this);

        // topAreaView and playerContainer are fields inherited from the base card.
        topAreaView = findViewById(R.id.player_module_player_top_area_v2);
        walletView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        videoContainer.setOnClickListener(this);

        scrollController = (AutoScrollViewController) findViewById(R.id.friends_auto_scroll_comment_ctr);
        if (scrollController != null) {
            scrollController.setAutoScrollViewControllerCallback(this);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_full_screen_square_v2;
    }

    @Override
    public Object onExtraCommand(int cmd, Object... params) {
        switch (cmd) {
            case 5: {
                setLoadingVisible(true);
                break;
            }
            case 6: {
                setLoadingVisible(false);
                break;
            }
            case 9: {
                hidePosterImmediately();
                setLoadingVisible(false);
                break;
            }
            case 10: {
                if (params != null && params.length > 0) {
                    updateRecommendReason(cardItem.resolveVideo(), String.valueOf(params[0]));
                }
                break;
            }
            case 11: {
                showDoubleClickLike();
                break;
            }
            case 12: {
                // The only command that returns a value: true when a running double-tap like view
                // was stopped.
                return hideDoubleClickLike();
            }
            case 13: {
                scrollCommentsToTop();
                break;
            }
            case 500: {
                CardActionParams cardActionParams = new CardActionParams(1);
                cardActionParams.setCardView(this);
                cardActionParams.setValue(200);
                // Skips the base card's click-interval check, so this action fires even right
                // after a tap.
                cardActionParams.setIgnoreClickInterval(true);
                performAction(cardActionParams);
                break;
            }

        }
        return null;
    }

    @Override
    public void getPlayerVisibleRect(Rect rect) {
        playerContainer.getGlobalVisibleRect(rect);
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
    }

    @Override
    public void onViewClick(View clickView) {
        if (clickView.getId() == R.id.video_container) {
            openCard(21);
        } else if (clickView.getId() == R.id.player_module_player_more_dot_img) {
            ClickTracker.track(clickView);
            openCard(3);
            Analytics.onEvent("bf_more");
        } else if (clickView.getId() == R.id.player_module_player_like_tx
                || clickView.getId() == R.id.player_module_player_like_ly) {
            ClickTracker.track(likeView);
            if (checkLoginForLike(true)) {
                toggleLike(false);
            }
        } else if (clickView.getId() == R.id.player_module_player_user_icon
                || clickView.getId() == R.id.player_module_player_user_name_tx) {
            ClickTracker.track(userIconView);
            openCard(6);
            Analytics.onEvent("bf_tx");
        } else if (clickView.getId() == R.id.player_module_player_comment_tx
                || clickView.getId() == R.id.player_module_player_comment_img) {
            ClickTracker.track(commentView);
            // && binds tighter than ||, so this is true when the bound stat shows at least one
            // comment, or when the comment strip already holds comments; either leads to action 8,
            // otherwise action 7.
            if (getCardDataItem() != null && getCardDataItem().resolveVideo() != null
                    && getCardDataItem().resolveVideo().getVideo() != null && getCardDataItem().resolveVideo().getVideo().getStat() != null
                    && getCardDataItem().resolveVideo().getVideo().getStat().getCommentNum() > 0
                    || scrollController != null && scrollController.hasComments()) {
                openCard(8);
            } else {
                openCard(7);
            }
            Analytics.onEvent("bf_plicon");
        } else if (clickView.getId() == R.id.player_module_player_share_img || clickView.getId() == R.id.player_module_player_wallet) {
            ClickTracker.track(clickView);
            // Missing video data only skips the red-packet stat; the share action below still
            // opens.
            try {
                if (getCardDataItem().resolveVideo().getVideo().isWallet) {
                    new StatTracker().setModule("share_hb").setAction("click").send();
                }
            } catch (Exception e) {
            }
            openCard(4);
            Analytics.onEvent("bf_share");
        } else if (clickView.getId() == R.id.tv_player_card_footer) {
            if (cardItem != null && cardItem.resolveVideo() != null && cardItem.resolveVideo().getVideo() != null) {
                int statisticFromSource = cardItem.resolveVideo().getVideo().getStatisticFromSource();
                // Only these three statistic sources react to a footer tap; any other source
                // ignores it.
                if (statisticFromSource == 17
                        || statisticFromSource == 100
                        || statisticFromSource == 101
                        ) {
                    openCard(19);
                }
            }
        } else if (clickView.getId() == R.id.player_module_invest_tx) {
            ClickTracker.track(clickView);
            openCard(26);
        } else if (clickView.getId() == R.id.head_focus) {
            toggleFollow();
        } else if (clickView.getId() == R.id.head_menu) {
            if (!isOwnVideo(cardItem.resolveVideo())) {
                ClickTracker.track(clickView);
                showDislikeDialog();
            } else {
                // The owner path passes the video id, cover URL (null without a cover) and title
                // to page 19.
                Bundle theBundle = new Bundle();
                theBundle.putString("PUT_CANDY_NEED_VIDEO_ID", cardItem.resolveVideo().getVideo().getVideoId());
                theBundle.putString("PUT_CANDY_NEED_VIDEO_IMG", cardItem.resolveVideo().getVideo().getCover() != null
                        ? cardItem.resolveVideo().getVideo().getCover().getUrl() : null);
                theBundle.putString("PUT_CANDY_NEED_VIDEO_DESC", cardItem.resolveVideo().getVideo().getBasic().getTitle());
                PageRouter.getInstance().openPage(getContext(), 19, theBundle);
            }
        }
    }

    /**
     * Caches the device width minus 30dp; for example, if 30dp comes to 90px on a 1080px-wide
     * screen, 990 is stored. A computed 0 would be recomputed on the next call.
     */
    private int getScreenWidth() {
        if (screenWidthCache == 0) {
            screenWidthCache = DeviceInfo.getScreenWidth() - ViewUtils.dpToPx(getContext(), 30);
        }
        return screenWidthCache;
    }

    @Override
    protected void bindData(CardDataItemForPlayer cardItem) {
        if (cardItem != null) {
            // Restores the expanded title state that expandTitle stored on the item.
            isTitleExpanded = cardItem.autoPlay;
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            if (perfectVideo != null && perfectVideo.getVideo() != null) {
                Video video = perfectVideo.getVideo();
                PerfectVideo videoModel = cardItem.getVideo();
                if (videoModel != null) {
                    // Width and height stay 0 when the play URL is missing;
                    // VideoSizeCalculator.fitVideoSize still decides the height in that case.
                    int width = 0;
                    int height = 0;
                    if (videoModel.getVideo() != null && videoModel.getVideo().getPlayurl() != null) {
                        width = videoModel.getVideo().getPlayurl().getWidth();
                        height = videoModel.getVideo().getPlayurl().getHeight();
                    }

                    int[] res = VideoSizeCalculator.fitVideoSize(width, height);
                    int newWidth = res[0];
                    int newHeight = res[1];
                    // For source 11 the whole card becomes MATCH_PARENT wide (-1) and WRAP_CONTENT
                    // high (-2); otherwise only the video container gets the fitted height.
                    if (cardItem.getFromSource() == 11) {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.width = -1;
                        params.height = -2;
                        setLayoutParams(params);
                    } else {
                        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The container's layout params are set only when the height changes,
                        // which avoids a layout request when a recycled card shows a video of the
                        // same height.
                        if (lp.height != newHeight) {
                            lp.height = newHeight;
                            videoContainer.setLayoutParams(lp);
                        } else {
                            Logger.d(TAG, "same height,ignore setLayoutParams");
                        }
                    }
                    // A reload keeps the current poster instead of loading the cover again. A
                    // reload from statistic source 31 returns here, before the blur reset, user
                    // info, counters and follow state are touched.
                    if (perfectVideo.isReloadData()) {
                        switch (perfectVideo.getVideo().getStatisticFromSource()) {
                            case 31: {
                                return;
                            }
                            default: {
                                break;
                            }
                        }
                    } else {
                        if (videoModel.getVideo().getCover() != null) {
                            ImageManagerImpl.getDelegate().load(
                                    getContext(),
                                    posterImage,
                                    videoModel.getVideo().getCover().getUrl(),
                                    ImageOptions.transparentPlaceholderOptions());
                        } else {
                            posterImage.setImageDrawable(null);
                        }
                    }
                    // Dropping the handle is what allows prepareBlurBg to start a new blur for
                    // this item on the next play command 1.
                    if (blurLoader != null) {
                        if (!blurLoader.isDisposed()) {
                            blurLoader.dispose();
                        }
                        blurLoader = null;
                    }
                } else {
                    if (cardItem.getFromSource() == 11) {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.width = -1;
                        params.height = -2;
                        setLayoutParams(params);
                    } else {
                        // Without a play model the card height is half the screen width, e.g.
                        // 540px on a 1080px screen, and both images are cleared.
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.width = -1;
                        params.height = DeviceInfo.getScreenWidth() >> 1;
                        setLayoutParams(params);
                    }
                    if (blurBgImage != null) {
                        blurBgImage.setImageDrawable(null);
                    }
                    if (posterImage != null) {
                        posterImage.setImageDrawable(null);
                    }
                }

                bindBottomPart(cardItem);
                isPendingLike = false;

                // The menu shows on pages 1 and 18, and on page 6 only for the user's own video.
                menuView.setVisibility(cardItem.getUsedInWhichPage() == 1
                        || cardItem.getUsedInWhichPage() == 18
                        || (isOwnVideo(this.cardItem.resolveVideo()) && cardItem.getUsedInWhichPage() == 6)
                        ? View.VISIBLE : View.GONE);

                // On page 6 for the user's own video, a selected item shows the already-put icon
                // and stops taking taps, and an unselected item shows the put icon and takes taps.
                if (isOwnVideo(this.cardItem.resolveVideo()) && cardItem.getUsedInWhichPage() == 6) {
                    if (this.cardItem.isSelected()) {
                        menuView.setImageResource(R.mipmap.yk_already_put_candy);
                        menuView.setClickable(false);
                    } else {
                        menuView.setImageResource(R.mipmap.yk_put_candy);
                        menuView.setClickable(true);
                    }
                }

                setHeadPart(cardItem);
                setBottomPart(cardItem);
                bindUserInfo();
                if (video.getStat() == null) {
                    commentView.setText("评论");
                    likeView.setText("喜欢");
                } else {
                    // Negative counts are clamped to 0, and when the formatted count is "0" the
                    // plain label is shown instead of a number.
                    String commentNum = NumberFormatUtils.formatCount(Math.max(0, video.getStat().getCommentNum()));
                    commentView.setText(TextUtils.equals("0", commentNum) ? "评论" : commentNum);
                    String likeNum = NumberFormatUtils.formatCount(Math.max(0, video.getStat().getFavoriteNum()));
                    likeView.setText(TextUtils.equals("0", likeNum) ? "喜欢" : likeNum);
                }

                likeView.setSelected(perfectVideo.getRelation() != null && perfectVideo.getRelation().isFavorite() ? true : false);
                refreshCommentCount();
                updateFollowButtons(true);
                updateRecommendReason(videoModel, null);

            } else {
                // When the resolved video or its Video is missing, nothing is bound and the card
                // only takes a height of half the screen width.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = -1;
                params.height = DeviceInfo.getScreenWidth() >> 1;
                setLayoutParams(params);
            }
        }
    }

    private void bindBottomPart(CardDataItemForPlayer cardItem) {

    }

    /**
     * Shows recommendation debug text only in debug builds and when the model has a reason; any
     * other case hides the view. appendText, passed by extra command 10, goes after the fixed
     * lines.
     */
    private void updateRecommendReason(PerfectVideo videoModel, String appendText) {
        if (recommendReasonView != null) {
            if (Logger.isDebug()
                    && videoModel != null
                    && videoModel.getVideo() != null
                    && videoModel.getVideo().getBasic() != null
                    && videoModel.getReason() != null) {
                recommendReasonView.setVisibility(View.VISIBLE);
                RecommendVideoReasonBean reason = videoModel.getReason();
                StringBuilder str = new StringBuilder();
                str.append("recScore = ").append(reason.getRecScore()).append("\n");
                str.append("cateId = ").append(videoModel.getVideo().getBasic().getCateId()).append("\n");
                str.append("abTest = ").append(reason.getAbTest()).append("\n");
                str.append("recType = ").append(reason.getRecType()).append("\n");
                str.append("publishTime = ").append(videoModel.getVideo().getBasic().getPublishTime()).append("\n");
                str.append("uid = ").append(PreferenceManager.getInstance().getString("uid", "")).append("\n");
                if (!TextUtils.isEmpty(appendText)) {
                    str.append(appendText);
                }
                recommendReasonView.setText(str.toString());
            } else {
                recommendReasonView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object onCommand(int cmd, Object... params) {
        switch (cmd) {
            case 2:
                updateFollowButtons(false);
                break;
            case 3:
                bindUserInfo();
                break;
            case 4:
                // Can only like, never unlike: it acts only after the login check passes, and only
                // when a relation exists that is not yet a favorite.
                if (cardItem != null && checkLoginForLike(true)) {
                    PerfectVideo perfectVideo = cardItem.resolveVideo();
                    VideoRelation relation = perfectVideo == null ? null : perfectVideo.getRelation();
                    if (relation != null && !relation.isFavorite()) {
                        likeView.setSelected(true);
                        toggleLike(true);
                    }
                }
                break;
            case 6:
                // Pairs with checkLoginForLike: a like blocked by the login prompt is applied once
                // here.
                if (isPendingLike) {
                    isPendingLike = false;
                    toggleLike(true);
                }
                break;
            case 9:
                toggleFollow();
                break;
            case 10:
                blurBgImage.setImageBitmap(null);
                break;
            case 11:
                if (params != null && params.length > 0 && params[0] instanceof Integer) {
                    int state = (Integer) params[0];
                    // Passes params[0], the constant 1 and params[1] (2 when absent or not an
                    // Integer) as the three arguments of onScrollStateChanged, in that order.
                    int newState = params.length > 1 && params[1] instanceof Integer ? (Integer) params[1] : 2;
                    onScrollStateChanged(state, 1, newState);
                }
                break;
            case 12:
                refreshCommentCount();
                break;
            case 16:
                updateWalletVisibility(getCardDataItem().resolveVideo());
                break;
            // 17 and 21 set the same icon-only invest state, and 21 also shows the tip layout; 18
            // shows the label "追加" with the other icon. These match sort indexes 2, 3 and 1 in
            // bindUserInfo.
            case 17:
                investView.setVisibility(View.VISIBLE);
                investView.setText("");
                investView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yk_fc_invest, 0);
                break;
            case 18:
                investView.setVisibility(View.VISIBLE);
                investView.setText("追加");
                investView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yk_fc_already_invest, 0);
                break;
            case 19:
                if (cardItem.getUsedInWhichPage() == 6) {
                    menuView.setImageResource(R.mipmap.yk_put_candy);
                    menuView.setClickable(true);
                }
                break;
            case 20:
                if (cardItem.getUsedInWhichPage() == 6) {
                    menuView.setImageResource(R.mipmap.yk_already_put_candy);
                    menuView.setClickable(false);
                }
                break;
            case 21:
                investView.setVisibility(View.VISIBLE);
                investView.setText("");
                investView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yk_fc_invest, 0);
                investTipLayout.setVisibility(View.VISIBLE);
                break;
        }
        return null;
    }

    @Override
    protected void updateWalletVisibility(PerfectVideo perfectVideo) {
        Video video = perfectVideo.getVideo();
        if (video != null) {
            if (video.isWallet) {
                if (walletView != null) {
                    new StatTracker().setModule("share_hb").setAction("show").send();
                    walletView.setVisibility(View.VISIBLE);
                }
                if (shareView != null) {
                    shareView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (walletView != null) {
                    walletView.setVisibility(View.INVISIBLE);
                }
                if (shareView != null) {
                    shareView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageChanged(int oldPage, int newPage) {
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayShare(String via) {
        Video video = getCardDataItem().getVideo().getVideo();
        if (video != null) {
            PlayerLauncher.getInstance().submitFeedback((Activity) getContext(), video.getVideoId(), video.getContentId(),
                    getCardDataItem().getUsedInWhichPage(), via);
        }
        dismissDislikeDialog();
        if (video != null) {
            Analytics.trackFeedback(video.getVideoId(), via);
        }
    }

    @Override
    public void onPlayAction(String action, String actionText) {
        VideoReportHelper.showReportDialog(getContext(), getCardDataItem());
        dismissDislikeDialog();
        if (action != null) {
            Analytics.trackReport(action);
        }
    }

    /**
     * Shows the dislike dialog, creating it with the video's ids and the follow state, or updating
     * only the follow state when reused. For a video that isOwnVideo rejects, showDislike is true.
     * The relation is read without a null check.
     */
    private void showDislikeDialog() {
        PerfectVideo perfectVideo = getCardDataItem().resolveVideo();
        boolean isOwnerVideo = isOwnVideo(perfectVideo);
        boolean showDislike = isOwnerVideo ?
                !TextUtils.equals(perfectVideo.getUser().getUserId(), UserSession.getInstance().getUserId())
                : !isOwnerVideo;

        if (showDislike) {
            Video video = perfectVideo.getVideo();
            if (video != null) {
                boolean isFollowed = perfectVideo.getRelation().isFollow();
                if (dislikeDialog == null) {
                    Activity activity = (Activity) getContext();
                    dislikeDialog = new FullSquareVideoDislikeDialog(activity,
                            video.getVideoId(), video.getContentId(), video.getUserId(), isFollowed, this);
                } else {
                    dislikeDialog.setFollowed(isFollowed);
                }
                dislikeDialog.show();
                Analytics.trackDislikeDialogShow(video.getVideoId());
            }
        }
    }

    /**
     * Clears the reference only when the dialog was showing, so a dialog closed some other way is
     * reused by the next showDislikeDialog.
     */
    private void dismissDislikeDialog() {
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            dislikeDialog.dismiss();
            dislikeDialog = null;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean event2Handle = false;
        if (dislikeDialog != null) {
            boolean isKeyUp = event.getAction() == KeyEvent.ACTION_UP;
            if (isKeyUp && dislikeDialog.isShowing()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismissDislikeDialog();
                        event2Handle = true;
                        break;
                }
            }
        }
        return event2Handle;
    }

    @Override
    protected boolean isLandscape() {
        return false;
    }

    @Override
    public ViewGroup onPlayCommand(int cmd) {
        if (Logger.isDebug()) {
            Logger.d("playStatus", "play hashCode = " + hashCode() + "; cmd = " + cmd);
        }
        if (1 == cmd || 2 == cmd) {
            playerContainer.removeAllViews();
            if (scrollController != null) {
                String videoId = null;
                boolean needAutoLike = false;
                if (cardItem != null && cardItem.getVideo() != null && cardItem.getVideo().getVideo() != null) {
                    videoId = cardItem.getVideo().getVideo().getVideoId();
                    // needAutoLike is true when the play model has no stat or zero comments; the
                    // videoId stays null when the model is missing.
                    needAutoLike = cardItem.getVideo().getVideo().getStat() == null || cardItem.getVideo().getVideo().getStat().getCommentNum() <= 0;
                }
                scrollController.bindVideo(videoId, needAutoLike);
            }
            // Only cmd 1 or 2 reaches this point, so this branch runs for cmd 2 and the else-if
            // runs for cmd 1. On cmd 2 the poster returns, and the card dims if playback was not
            // prepared since the last cmd 2.
            if (cmd != 1
                    && cmd != 9
                    && cmd != 5) {
                showPosterImmediately();
                if (!isPrepared) {
                    setDimmed(true);
                }
                isPrepared = false;
                onFocusChanged(false);
            } else if (cmd == 1) {
                isPrepared = true;
                setDimmed(false);
            }
        }
        switch (cmd) {
            case 1: {
                // When auto-show is on, command 1 toggles the comment panel, then the blur is
                // prepared for portrait-shaped videos.
                if (PlaybackUtils.isCommentAutoShowEnabled() && scrollController != null) {
                    scrollController.toggleCommentPanel();
                }
                prepareBlurBg();
                break;
            }
            case 2:
            case 6: {
                isPaused = false;
                setLoadingVisible(false);
                dismissDislikeDialog();
                hideDoubleClickLike();
                break;
            }
            case 5: {
                // Command 5 fades the poster, pauses the comment strip and closes the comment
                // panel. It toggles only when the panel is shown, so the toggle always closes it.
                isPaused = true;
                showPosterFadeOut();
                setLoadingVisible(false);
                if (scrollController != null) {
                    scrollController.pauseScroll();
                }
                if (PlaybackUtils.isCommentAutoShowEnabled()
                        && scrollController != null
                        && scrollController.isCommentPanelShown()) {
                    scrollController.toggleCommentPanel();
                }
                break;
            }
            case 9: {
                if (scrollController != null) {
                    scrollController.stopScroll();
                }
                break;
            }
            case 10: {
                if (scrollController != null) {
                    scrollController.releaseScroll();
                }
                break;
            }
            default:
                break;
        }
        return playerContainer;
    }

    private void prepareBlurBg() {
        // Loads the blur at most once per binding: a live or finished blurLoader blocks new loads
        // until bindData clears it. The play model from getVideo must not be null.
        if (blurLoader == null && cardItem != null && blurBgImage != null) {
            PerfectVideo perfectVideo = cardItem.getVideo();
            boolean needLoadBlur = false;
            if (perfectVideo.getVideo() != null && perfectVideo.getVideo().getPlayurl() != null) {
                int w = perfectVideo.getVideo().getPlayurl().getWidth();
                int h = perfectVideo.getVideo().getPlayurl().getHeight();
                if (h > 0 && w > 0) {
                    // Only videos with width/height at most 0.9 get a blur: 720x1280 gives 0.5625
                    // and loads; 1280x720 gives 1.78 and does not; missing or zero sizes never
                    // load.
                    float ratio = 1.0F * w / h;
                    needLoadBlur = ratio <= 0.9F;
                }
            }
            if (Logger.isDebug()) {
                Logger.d("playStatus", "needLoadBlur = " + needLoadBlur);
            }
            if (needLoadBlur
                    && perfectVideo.getVideo() != null
                    && perfectVideo.getVideo().getCover() != null) {
                blurLoader = BlurImageLoader.loadBlurImage(perfectVideo.getVideo().getCover().getUrl(),
                        blurBgImage);
            }
        }
    }

    /**
     * Fades the poster from its current alpha to 0.2 over 300ms, speeding up, then hides it. Any
     * earlier animator is cancelled first so two fades never run together.
     */
    private void showPosterFadeOut() {
        if (posterImage != null) {
            if (posterAnimator != null) {
                posterAnimator.cancel();
            }
            posterAnimator = ObjectAnimator.ofFloat(posterImage, "alpha", new float[]{0.2F});
            posterAnimator.setDuration(300);
            posterAnimator.setInterpolator(new AccelerateInterpolator());
            posterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    posterImage.setVisibility(View.GONE);
                }
            });
            posterAnimator.start();
        }
    }

    /**
     * Also resets alpha to 1, so a poster cut off mid-fade comes back fully opaque when it is
     * shown again.
     */
    private void hidePosterImmediately() {
        if (posterAnimator != null) {
            posterAnimator.cancel();
        }
        if (posterImage != null) {
            posterImage.setVisibility(View.GONE);
            posterImage.clearAnimation();
            posterImage.setAlpha(1f);
        }
    }

    /**
     * The cancel runs before setVisibility, because a cancelled fade's end listener sets the
     * poster to GONE; in this order the poster stays visible.
     */
    private void showPosterImmediately() {
        if (posterAnimator != null) {
            posterAnimator.cancel();
        }
        if (posterImage != null) {
            posterImage.clearAnimation();
            posterImage.setVisibility(View.VISIBLE);
            posterImage.setAlpha(1f);
        }
    }

    /**
     * Dims the whole card through the view's own alpha, so children are dimmed with it.
     */
    protected void setDimmed(boolean dim) {
        setAlpha(!dim ? 1f : dimAlpha);
    }

    private void updateDimState(boolean scrollStart, boolean canDim) {
    }

    private void onFollowChanged(boolean isFollowed, boolean receiveEvent) {

    }

    private void onFocusChanged(boolean isFocused) {
    }

    @Override
    protected void onScrollStateChanged(int oldState, int newState, int source) {

    }

    @Override
    protected void setLoadingVisible(boolean visible) {
        if (loadingBar != null) {
            loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Refreshes like state and count and the follow button when a relation exists or the video is
     * the user's own. The follow button and its dot are hidden for own videos and on page 19. With
     * neither, the menu is hidden and like is cleared.
     */
    protected void updateFollowButtons(boolean animate) {
        if (cardItem != null && cardItem.resolveVideo() != null
                && (cardItem.resolveVideo().getRelation() != null || isOwnVideo(cardItem.resolveVideo()))) {
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            likeView.setSelected(perfectVideo.getRelation() != null && perfectVideo.getRelation().isFavorite() ? true : false);
            VideoStat stat = perfectVideo.getVideo().getStat();
            // A missing stat counts as 0, which shows the plain label.
            String likeNum = NumberFormatUtils.formatCount(Math.max(0, stat != null ? stat.getFavoriteNum() : 0));
            likeView.setText(TextUtils.equals("0", likeNum) ? "喜欢" : likeNum);

            boolean isOwnVideo = isOwnVideo(perfectVideo);
            VideoRelation videoRelation = perfectVideo.getRelation();
            boolean isFollow = videoRelation != null ? cardItem.resolveVideo().getRelation().isFollow() : false;
            int buttonVisibly = isOwnVideo || cardItem.getUsedInWhichPage() == 19 ? View.GONE : View.VISIBLE;
            focusView.setVisibility(buttonVisibly);
            focusDotView.setVisibility(buttonVisibly);
            updateFollowState(isFollow);
        } else {
            menuView.setVisibility(View.GONE);
            likeView.setSelected(false);
        }
    }

    /**
     * Puts the follow button back to enabled, full scale and full alpha, with the plain follow
     * text.
     */
    private void resetFollowView() {
        if (focusView != null) {
            focusView.setEnabled(true);
            focusView.setScaleX(1);
            focusView.setScaleY(1);
            focusDotView.setAlpha(1);
            focusView.setText(ResourceUtils.getString(R.string.follow));
            focusView.setAlpha(1);
        }
    }

    /**
     * Compares the uploader id with the session user id. A missing user is treated as the empty
     * id, and a null id on either side is never a match.
     */
    private boolean isOwnVideo(PerfectVideo perfectVideo) {
        String userId = perfectVideo.getUser() != null ? perfectVideo.getUser().getUserId() : "";
        String currentUserId = UserSession.getInstance().getUserId();
        return userId != null && currentUserId != null && userId.equals(currentUserId);
    }

    @Override
    protected void bindUserInfo() {
        // 更新依赖 user 信息的 views
        if (cardItem != null && cardItem.resolveVideo() != null && cardItem.resolveVideo().getUser() != null) {
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            ImageManagerImpl.getDelegate().load(getContext(),
                    userIconView,
                    perfectVideo.getUser().getUserIcon(),
                    ImageOptions.userIconDefaultRes());
            userNameView.setText(perfectVideo.getUser().getUserName());
            if (cardItem.getSortIndex() == 0) {
                investView.setVisibility(View.GONE);
                investTipLayout.setVisibility(View.GONE);
            } else if (1 == cardItem.getSortIndex()) {
                investView.setVisibility(View.VISIBLE);
                investView.setText("追加");
                investView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yk_fc_already_invest, 0);
                investTipLayout.setVisibility(View.GONE);
            } else if (2 == cardItem.getSortIndex()) {
                investView.setVisibility(View.VISIBLE);
                investView.setText("");
                investView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yk_fc_invest, 0);
                investTipLayout.setVisibility(View.GONE);
            } else if (3 == cardItem.getSortIndex()) {
                investView.setVisibility(View.VISIBLE);
                investView.setText("");
                investView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yk_fc_invest, 0);
                investTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a user only the avatar is reset; the name and invest views keep what an
            // earlier binding set.
            userIconView.setImageResource(R.mipmap.user_icon_default);
        }
    }

    private void refreshCommentCount() {

    }

    private void updateFollowState(boolean followed) {
        // Followed shows the unfollow text and the selected style; otherwise the follow text.
        focusView.setText(followed ? R.string.play_item_unfollow : R.string.main_tab_follow);
        focusView.setSelected(followed);
    }

    /**
     * Flips the like locally before reporting, and only when the network is up. The relation and
     * stat are created when missing, so the flip always has a place to live. Example: 9 likes, not
     * liked, becomes liked with 10; unliking at 0 stores -1, which shows the plain label.
     */
    private void toggleLike(boolean fromDoubleClick) {
        if (PlaybackUtils.isNetworkAvailable()) {
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            VideoRelation relation = perfectVideo.getRelation();
            if (relation == null) {
                relation = new VideoRelation();
                perfectVideo.setRelation(relation);
            }
            relation.setFavorite(!relation.isFavorite());
            if (perfectVideo.getVideo().getStat() == null) {
                perfectVideo.getVideo().setStat(new VideoStat());
            }
            int favoriteNum = perfectVideo.getVideo().getStat().getFavoriteNum() + (relation.isFavorite() ? 1 : -1);
            perfectVideo.getVideo().getStat().setFavoriteNum(favoriteNum);
            likeView.setSelected(relation.isFavorite());
            String likeStr = NumberFormatUtils.formatCount(Math.max(0, favoriteNum));
            likeView.setText(TextUtils.equals("0", likeStr) ? "喜欢" : likeStr);
            // The model is already updated when action 5 fires, so the handler sees the new
            // favorite state and count.
            openCard(5);

            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put("page", String.valueOf(cardItem.getUsedInWhichPage()));
            reportMap.put("source", String.valueOf(cardItem.resolveVideo().getVideo().getStatisticFromSource()));
            reportMap.put("video_id", cardItem.resolveVideo().getVideo().getVideoId());
            reportMap.put("content_id", cardItem.resolveVideo().getVideo().getContentId());
            // op is "1" for a like and "2" for an unlike.
            reportMap.put("op", relation.isFavorite() ? "1" : "2");
            reportMap.put("author_id", cardItem.resolveVideo().getUser() != null
                    ? cardItem.resolveVideo().getUser().getUserId() : "");
            Analytics.trackLike(reportMap, relation.isFavorite(), fromDoubleClick);
        }
    }

    /**
     * Returns false and starts the like login flow when no user info exists and a prompt is
     * wanted. It also sets isPendingLike so onCommand 6 can finish the like later. With
     * needShowLogin false it always returns true.
     */
    private boolean checkLoginForLike(boolean needShowLogin) {
        if (PlayerLauncher.getInstance().getUserInfo() == null && needShowLogin) {
            isPendingLike = true;
            likeView.setSelected(false);
            LoginManager.getInstance().launchLoginWithStrategy((Activity) getContext(), "login_from_like", LoginStrategy.LIKE);
            return false;
        }
        return true;
    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Needs the network. A logged-out user gets action 12 with no state change; a logged-in user
     * has follow flipped in the model, creating the relation if missing, before action 11 reports
     * it.
     */
    private void toggleFollow() {
        if (PlaybackUtils.isNetworkAvailable()) {
            if (PlayerLauncher.getInstance().getUserInfo() == null) {
                openCard(12);
            } else {
                PerfectVideo perfectVideo = cardItem.resolveVideo();
                VideoRelation relation = perfectVideo.getRelation();
                if (relation == null) {
                    relation = new VideoRelation();
                    perfectVideo.setRelation(relation);
                }
                relation.setFollow(!relation.isFollow());
                openCard(11);
            }
        }
    }

    @Override
    public void onSparkLike(SparkButton button, ImageView zan_img, boolean isChecked) {
        if (checkLoginForLike(true)) {
            toggleLike(false);
        }
    }

    @Override
    public void onCommentAdded(CommentBean newComment) {
        if (scrollController != null && newComment != null && newComment.getVideoId() != null && cardItem != null && cardItem.getVideo() != null && cardItem.getVideo().getVideo() != null && TextUtils.equals(newComment.getVideoId(), cardItem.getVideo().getVideo().getVideoId())) {
            scrollController.addComment(newComment);
        }
    }

    @Override
    public void onCommentRemoved(CommentBean deletedComment) {
        if (scrollController != null && deletedComment != null && deletedComment.getVideoId() != null && cardItem != null && cardItem.getVideo() != null && cardItem.getVideo().getVideo() != null && TextUtils.equals(deletedComment.getVideoId(), cardItem.getVideo().getVideo().getVideoId())) {
            scrollController.removeComment(deletedComment);
        }
    }

    @Override
    public boolean isPausedState() {
        return isPaused;
    }

    @Override
    public void onCommentReply(CommentBean comment, boolean isReply) {
        CardActionParams cardActionParams = new CardActionParams(23);
        cardActionParams.setValue(isReply ? 1 : 2);
        cardActionParams.setComment(comment);
        performAction(cardActionParams);
    }

    @Override
    public void onCommentPosted(String videoId) {
        if (!TextUtils.isEmpty(videoId) && PlayerLauncher.getInstance().getUserInfo() != null && cardItem != null) {
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            if (perfectVideo != null && perfectVideo.getVideo() != null && perfectVideo.getVideo().getStat() != null) {
                perfectVideo.getVideo().getStat().setCommentNum(perfectVideo.getVideo().getStat().getCommentNum() + 1);
                String likeNum = NumberFormatUtils.formatCount(Math.max(0, perfectVideo.getVideo().getStat().getCommentNum()));
                commentView.setText(TextUtils.equals("0", likeNum) ? "评论" : likeNum);
            }
        }
    }

    @Override
    public void onCommentDeleted(String videoId) {
        if (!TextUtils.isEmpty(videoId) && cardItem != null) {
            PerfectVideo perfectVideo = cardItem.resolveVideo();
            if (perfectVideo != null && perfectVideo.getVideo() != null && perfectVideo.getVideo().getStat() != null) {
                perfectVideo.getVideo().getStat().setCommentNum(perfectVideo.getVideo().getStat().getCommentNum() - 1);
                String likeNum = NumberFormatUtils.formatCount(Math.max(0, perfectVideo.getVideo().getStat().getCommentNum()));
                commentView.setText(TextUtils.equals("0", likeNum) ? "评论" : likeNum);
            }
        }
    }

    @Override
    public void onPageScrolled(float positionOffset, int initState, boolean isBottom) {
        float offset = Math.max(Math.min(positionOffset, 0.8F), 0F);
        if (initState == 2 && !isBottom
                || initState == 3 && isBottom
                || initState == 1) {
            setAlpha(1 - offset);
        }
    }

    @Override
    public Animator createAnimator(int initState) {
        setAlpha(initState == 1 ? 1f : dimAlpha);
        return null;
    }

    @Override
    public void onShareClick(String via) {
        openCard(11);
    }

    private void showDoubleClickLike() {
        // Finds the stub on each call and does nothing when no stub with that id is in the
        // hierarchy.
        ViewStub doubleClickLike = (ViewStub) findViewById(R.id.player_module_double_click_like_stub);
        if (doubleClickLike != null) {
            doubleClickLikeView = (DoubleClickLikeView) doubleClickLike.inflate();
            doubleClickLikeView.playAnimation();
        }
    }

    private boolean hideDoubleClickLike() {
        // Stops and forgets the inflated view, so a second call returns false.
        boolean isHide = false;
        if (doubleClickLikeView != null) {
            doubleClickLikeView.stopAnimation();
            doubleClickLikeView = null;
            isHide = true;
        }
        return isHide;
    }

    private void scrollCommentsToTop() {
        if (scrollController != null) {
            scrollController.scrollToTop();
        }
    }

    @Override
    @RequiresApi(api = 16)
    public void onPlayStateChanged(boolean playStart, boolean playFinish) {
        // Skipped for position 0. Play start slides the name, avatar and follow button right by
        // margin_25, play finish slides them back, and any other call snaps them back without
        // animation.
        if (getCardDataItem().getPosition() != 0) {
            if (playStart) {
                focusView.animate().translationX(getResources().getDimension(R.dimen.margin_25)).start();
                userNameView.animate().translationX(getResources().getDimension(R.dimen.margin_25)).start();
                userIconLayout.animate().translationX(getResources().getDimension(R.dimen.margin_25)).start();
            } else if (playFinish) {
                focusView.animate().translationX(0).start();
                userNameView.animate().translationX(0).start();
                userIconLayout.animate().translationX(0).start();
            } else {
                userIconLayout.setTranslationX(0);
                focusView.setTranslationX(0);
                userNameView.setTranslationX(0);
            }
        }
    }
}
