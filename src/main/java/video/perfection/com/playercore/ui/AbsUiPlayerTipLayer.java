/*
 * Draws an overlay above the video that shows one tip state at a time, held in tipType, where null
 * means nothing is shown. showTipType decides whether a requested state replaces the current one;
 * resetViews then hides every part, and applyTipType turns on the parts that state needs. Clicks
 * on the retry text, the play button and the share icons go back to the player through the
 * PlayerUiEventChannel set by setPlayerUICooperation, either as mediator events or as sendUiEvent
 * names. A confirm dialog handles playback on mobile data and writes global FeatureFlags, and
 * ignoreNextNetTip is static and shared by every instance.
 */
package video.perfection.com.playercore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.module.primaryplayer.PlayerMode;
import com.daldevik.module.primaryplayer.PlayerUiEventChannel;
import com.daldevik.simpleplayer.PlayDataCenter;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.FeatureFlags;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.model.PlayRequest;

import lab.com.commonview.recyclerview.view.LoadingDrawable;

import tv.yixia.image.ImageManagerImpl;

import video.image.span.ClipboardUtils;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.playermodule.R;

public abstract class AbsUiPlayerTipLayer extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "AbsUiPlayerTipLayer";
    private static final boolean DEBUG = true;

    /**
     * Static, so one flag covers all tip layers. When a network tip arrives while no network tip
     * is showing, a set flag is cleared and the check that drops tips over finished or failed
     * playback is skipped that once; the tip is still shown.
     */
    public static boolean ignoreNextNetTip = false;

    public enum TipLayerType {
        Loading, SimpleText, StopLoad4NetWork, NetNone, NetWifi, ErrorRetry, PlayCompletion, WaitingPlay
    }

    protected abstract int getLayoutRes();

    private View posterCover;

    private View contentArea;
    private TextView contentText;
    private TextView retryText;

    /**
     * Current tip state. It becomes null after hideTipLayer, clearTipType or a declined
     * mobile-data dialog, which lets any next showTipType through.
     */
    private TipLayerType tipType;

    private ImageView posterImage;

    private ImageView playButton;

    /**
     * Mobile-data confirm dialog. It is dismissed and set to null when a WiFi or no-network tip
     * arrives or when the layer is hidden.
     */
    private Dialog cellularDialog;
    private Dialog secondaryDialog;

    private ImageView loadingImage;
    private LoadingDrawable loadingDrawable;

    /**
     * Scene value from setPlayerMode; showPoster skips loading the cover when it is 6.
     */
    private int sceneType;
    private PlayerMode playerMode;

    public TipLayerType getCurrentTipLayerType() {
        return tipType;
    }

    public boolean isNetworkTip() {
        return (tipType == TipLayerType.StopLoad4NetWork) ||
                (tipType == TipLayerType.NetNone) || (tipType == TipLayerType.NetWifi);
    }

    /**
     * Throws IllegalArgumentException on a null type.
     */
    public void showTipType(TipLayerType type, String customTipText, boolean byUser) {

        if (Logger.isDebug()) {
            Logger.i("UiPlayerTipLayer", "type = " + type + " ; extra = " + customTipText + "; byUser = " + byUser);
        }
        if (type == null) {
            throw new IllegalArgumentException("param TipLayerType is null");
        }

        // A request goes through when its type differs from the current one. SimpleText and
        // StopLoad4NetWork go through even when repeated, so their text is refreshed.
        if ((tipType != type) || (type == TipLayerType.SimpleText) || (type == TipLayerType.StopLoad4NetWork)) {
            if (type == TipLayerType.NetNone || type == TipLayerType.NetWifi || type == TipLayerType.StopLoad4NetWork) {//网络类型
                // When a network tip is already showing, StopLoad4NetWork sets its text here, and
                // the full reset and apply below still run.
                if (isNetworkTip()) {//如果当前就是网络提示，则只更新文案
                    if (type == TipLayerType.StopLoad4NetWork) {
                        String tiptext = getCelluraTipContent();
                        contentText.setText(tiptext);
                    }
                } else if (ignoreNextNetTip) {
                    ignoreNextNetTip = false;//只忽略一次
                } else {
                    // A network change not caused by the user is dropped while ErrorRetry,
                    // PlayCompletion or WaitingPlay is showing. Example: with tipType ErrorRetry,
                    // NetNone with byUser false returns here, while with byUser true it is shown.
                    if (!byUser && (tipType == TipLayerType.ErrorRetry || tipType == TipLayerType.PlayCompletion || tipType == TipLayerType.WaitingPlay)) {//播放结束了，或则错误了等情况来的提示
                        Logger.w("UiPlayerTipLayer", "show tip ignore, net change  but current not play");
                        return;
                    }
                }
            }

            // Outside Float mode, StopLoad4NetWork opens the mobile-data dialog, and a WiFi or
            // no-network tip dismisses it.
            if(playerMode != PlayerMode.Float){//小窗口不展示
                if (type == TipLayerType.StopLoad4NetWork) {
                    showCellularDialog();
                }
                if ((type == TipLayerType.NetWifi || type == TipLayerType.NetNone) && (cellularDialog != null && cellularDialog.isShowing())) {
                    cellularDialog.dismiss();
                    cellularDialog = null;
                }
            }

            // tipType is set before the views are rebuilt, and resetViews runs before applyTipType
            // so that parts of the old tip don't stay visible.
            tipType = type;
            resetViews();
            applyTipType(type, customTipText);
        } else {
            if (Logger.isDebug()) {
                Logger.w("UiPlayerTipLayer", "show tip ignore, same tip type");
            }
            // For a repeated Loading request, the spinner is restarted only if it had stopped.
            if ((tipType == TipLayerType.Loading) && loadingDrawable != null) {
                if (!loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                    loadingDrawable.start();
                }
            }
        }
    }

    /**
     * Hides every tip part and the share icons, shows the poster cover and makes the layer
     * visible; each applyTipType case then turns on its own parts.
     */
    protected void resetViews() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        loadingImage.setVisibility(GONE);

        retryText.setVisibility(GONE);
        contentText.setVisibility(GONE);
        playButton.setVisibility(GONE);

        contentArea.setVisibility(GONE);

        shareContent.hide();

        posterCover.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * @param customTipText 允许自定义提示语，只对部分type 生效
     */
    protected void applyTipType(TipLayerType type, String customTipText) {
        // Loading removes the poster cover. The spinner and content area appear only when
        // shouldShowLoading allows, so no spinner appears in BbFriendsFeed mode.
        switch (type) {
            case Loading:
                posterCover.setVisibility(View.GONE);
                if (shouldShowLoading()) {
                    contentArea.setVisibility(VISIBLE);
                    loadingImage.setVisibility(VISIBLE);
                    loadingDrawable.start();
                }
                break;
            case SimpleText:
                contentArea.setVisibility(VISIBLE);
                contentText.setText(customTipText);
                contentText.setVisibility(VISIBLE);
                break;
            case ErrorRetry:
                contentArea.setVisibility(VISIBLE);
                // ErrorRetry, NetNone, NetWifi and PlayCompletion fall back to a string resource
                // when the text is empty, while SimpleText uses the given text as it is.
                if (TextUtils.isEmpty(customTipText)) {
                    customTipText = AppContext.getContext().getString(R.string.tip_stop_play_for_error);
                }
                contentText.setText(customTipText);
                contentText.setVisibility(VISIBLE);

                retryText.setText(getContext().getString(R.string.tip_retry));
                retryText.setVisibility(VISIBLE);
                break;
            // NetNone has no break and runs into NetWifi, but its own default text is already set,
            // so the WiFi default is not applied. Example: NetNone with null text shows the
            // no-connection string plus the retry prompt.
            case NetNone:
                if(TextUtils.isEmpty(customTipText)){
                    customTipText =  AppContext.getContext().getString(R.string.net_tip_no_connect);
                }
            case NetWifi:
                if(TextUtils.isEmpty(customTipText)){
                    customTipText =  AppContext.getContext().getString(R.string.net_tip_wifi_connect);
                }

                contentText.setText(customTipText);
                contentText.setVisibility(VISIBLE);

                retryText.setText(getContext().getString(R.string.tip_click_to_video_for_retry));
                retryText.setVisibility(VISIBLE);

                contentArea.setVisibility(VISIBLE);
                break;
            // The text comes from getCelluraTipContent and ignores customTipText. The play button
            // shown here reopens the dialog through onTipButtonClick.
            case StopLoad4NetWork:
                contentArea.setVisibility(VISIBLE);
                contentText.setText(getCelluraTipContent());
                contentText.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                break;
            case WaitingPlay:
                contentArea.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                break;
            case PlayCompletion:

                contentArea.setVisibility(VISIBLE);

                if (TextUtils.isEmpty(customTipText)) {
                    customTipText = AppContext.getContext().getString(R.string.play_tip_completion);
                }
                contentText.setText(customTipText);
                contentText.setVisibility(VISIBLE);

                // Completion also shows the share icons and applies their margins.
                showCompletionShare();

                break;
        }
    }

    @Override
    public final void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
       onTipButtonClick(v);
    }

    private long lastClickTime;

    protected void onTipButtonClick(View v){
        // Tapping the retry text on a finished, failed or waiting tip switches to Loading at once,
        // asks the player to retry and logs bf_refresh.
        if (v.getId() == R.id.tip_retry_tx) {

            if ((tipType == TipLayerType.ErrorRetry) || (tipType == TipLayerType.PlayCompletion) || (tipType == TipLayerType.WaitingPlay)) {
                showTipType(TipLayerType.Loading, null, true);

                if(playerUICooperation != null){
                    playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_retry_play, null);
                }

                Analytics.onEvent("bf_refresh");
            } else if (isNetworkTip()) {
                // On a network tip, the retry text allows mobile-data playback and loading
                // globally, but only for StopLoad4NetWork. It then hides the layer and asks for a
                // reload.
                if (tipType == TipLayerType.StopLoad4NetWork) {
                    FeatureFlags.mobileNetPlayAllowed = true;
                    FeatureFlags.mobileNetLoadAllowed = true;
                }

                hideTipLayer();

                if(playerUICooperation != null){
                    playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_reload_play, null);
                }
            }
        } else if (v.getId() == R.id.tip_play_img) {
            // With no tip shown, the play button asks for a retry with the flag set. On
            // WaitingPlay it asks for a retry without args, and in every other state it opens the
            // mobile-data dialog.
            if (tipType == null) {
                if (playerUICooperation != null) {
                    PlayEventArgs args = new PlayEventArgs();
                    args.setFlag(true);
                    playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_retry_play, args);
                }
            } else if (tipType == TipLayerType.WaitingPlay) {
                if(playerUICooperation != null){
                    playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_retry_play, null);
                }
            } else {

                showCellularDialog();

            }
        }
    }

    /**
     * Does nothing while the dialog is showing or when the context is not an Activity. Otherwise
     * it marks cellularTipShown and builds the dialog through ConfirmDialog.create.
     */
    private void showCellularDialog() {
        if(cellularDialog != null && cellularDialog.isShowing()){
            Logger.w(TAG,"cellular network dialog is showing,so ignore");
            return;
        }

        if (getContext() instanceof Activity) {
            FeatureFlags.cellularTipShown = true;
            cellularDialog = ConfirmDialog.create(new ConfirmDialog.Builder((Activity) getContext())
                    .setCancelable(false)
                    .setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reloadAfterConfirm();
                        }
                    }).setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        // Declining or cancelling asks the player to stop and clears tipType
                        // without hiding the views.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(playerUICooperation != null){
                                playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_stop_play, null);
                            }
                            tipType = null;
                        }
                    }).setCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if(playerUICooperation != null){
                                        playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_stop_play, null);
                                    }
                                    tipType = null;
                                }
                            }
                    ));
        }
    }

    protected VideoShareContentView shareContent;

    public AbsUiPlayerTipLayer(Context context) {
        this(context, null);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The views are built in the constructor, which calls getLayoutRes before subclass fields
        // are initialised, so that method must not rely on them.
        initViews();
    }

    private PlayerUiEventChannel playerUICooperation;

    private void initViews() {

        View root = inflate(getContext(), getLayoutRes(), this);

        loadingImage = (ImageView) root.findViewById(R.id.tip_content_loading_pb);
        loadingDrawable = new LoadingDrawable(getContext(), loadingImage);
        loadingDrawable.setBackgroundColorRes(R.color.transparent);
        loadingDrawable.setColorSchemeColors(new int[]{getResources().getColor(R.color.white)});
        loadingDrawable.updateSizes(0);
        loadingDrawable.setArrowScale(1.0f);
        loadingDrawable.setStartEndTrim(0f, 0.5f);
        loadingDrawable.showArrow(false);
        loadingDrawable.setAlpha(255);
        loadingImage.setImageDrawable(loadingDrawable);

        contentArea = findViewById(R.id.tip_content_area);
        contentText = (TextView) root.findViewById(R.id.tip_content_tx);
        retryText = (TextView) root.findViewById(R.id.tip_retry_tx);
        retryText.setOnClickListener(this);
        posterImage = (ImageView) root.findViewById(R.id.tip_movie_poster_img);

        playButton = (ImageView) root.findViewById(R.id.tip_play_img);
        playButton.setOnClickListener(this);

        posterCover = root.findViewById(R.id.tip_movie_poster_img_cover);

        shareContent = (VideoShareContentView) root.findViewById(R.id.tip_completion_video_share_content_view);

        // The first share icon replays: it shows Loading and sends a retry with the flag set, as
        // the play button does when no tip is shown. The second and third icons send the share
        // event names that the player UI's sendUiEvent handles.
        shareContent.getIvOne().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipType(TipLayerType.Loading, null, true);
                if (playerUICooperation != null) {
                    PlayEventArgs args = new PlayEventArgs();
                    args.setFlag(true);
                    playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_retry_play, args);
                }
            }
        });

        shareContent.getIvTwo().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerUICooperation != null) {
                    playerUICooperation.sendUiEvent("What_uiEvent_share_wechat", 0, null);
                }
            }
        });

        shareContent.getIvThree().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerUICooperation != null) {
                    playerUICooperation.sendUiEvent("What_uiEvent_share_wechat_pyq", 0, null);
                }
            }
        });
        shareContent.disableClicks();
    }



    /**
     * The orientation argument is not read; the same margins apply either way.
     */
    public void refreshShareLayout(boolean isLand) {
        applyShareMargins();
    }

    public void setPlayerMode(PlayerMode mode, int scene) {
        playerMode = mode;
        sceneType = scene;
        // BbFriendsFeed mode also swaps the play button image, and shouldShowLoading returns false
        // for that mode.
        if (playerMode == PlayerMode.BbFriendsFeed) {
            playButton.setImageResource(R.drawable.bb_friends_feed_player_play_btn_selector);
        }
    }

    /**
     * Stops the spinner, dismisses the mobile-data dialog, hides the layer and clears tipType, so
     * the next showTipType of any type is applied.
     */
    public void hideTipLayer() {
        if(Logger.isDebug()){
            Logger.i(TAG,"hide tip layer");
        }
        if(loadingDrawable != null){
            loadingDrawable.stop();
        }

        if(cellularDialog != null && cellularDialog.isShowing()){
            cellularDialog.dismiss();
            cellularDialog = null;
        }
        setVisibility(View.GONE);

        tipType = null;
    }

    public void showPoster(PlayDataCenter data){

        // Skips null data, a missing video or scene 6. Otherwise it loads the cover URL into the
        // poster with the playlist placeholder options.
        if(data == null || data.getPlayingVideo() == null || sceneType == 6){
            return;
        }
        PlayRequest videoData = data.getPlayingVideo();
        ImageManagerImpl.getDelegate().load(getContext(), posterImage,
                videoData.getCoverUrl(), ImageOptions.playListPlaceholderOptions());
    }

    protected boolean shouldShowLoading(){
        return playerMode != PlayerMode.BbFriendsFeed;

    }

    /**
     * Uses the size-aware string when the playing video reports a file size above 0, formatted by
     * ClipboardUtils.formatFileSize. A size of 0, no data or no channel falls back to the plain
     * mobile-data string.
     */
    private String getCelluraTipContent() {

        String tipContent = null;

        if (playerUICooperation != null) {
            PlayDataCenter data = playerUICooperation.getCurrentPlayDataCenter();
            if ((data != null) && (data.getPlayingVideo() != null)) {
                long vSize = data.getPlayingVideo().getFileSize();
                if (vSize > 0) {
                    String ret = ClipboardUtils.formatFileSize(vSize);
                    tipContent = getContext().getString(R.string.tip_stop_load_for_mobile_data_with_size, ret);
                }
            }
        }

        if (TextUtils.isEmpty(tipContent)) {
            tipContent = getContext().getString(R.string.tip_stop_load_for_mobile_data);
        }
        return tipContent;
    }

    protected void showCompletionShare() {
        shareContent.show();
        applyShareMargins();
    }

    private void applyShareMargins() {
        // Sets equal left and right margins from the margin_35 dimension, on the second share icon
        // only.
        int m = (int) getResources().getDimension(R.dimen.margin_35);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shareContent.getIvTwo().getLayoutParams();
        lp.rightMargin = m;
        lp.leftMargin = m;
        shareContent.getIvTwo().setLayoutParams(lp);
    }

    /**
     * Has the same effect as tapping retry on StopLoad4NetWork: it allows mobile data globally,
     * hides the layer and requests a reload.
     */
    private void reloadAfterConfirm() {

        FeatureFlags.mobileNetPlayAllowed = true;
        FeatureFlags.mobileNetLoadAllowed = true;
        hideTipLayer();
        if(playerUICooperation != null){
            playerUICooperation.dispatchMediatorEvent(PlayEvent.user_click_reload_play,null);
        }
    }

    /**
     * Empty; the player UI's onTipEvent calls it for state 1.
     */
    public void release() {
    }

    public void setPlayerUICooperation(PlayerUiEventChannel playerUICooperation) {
        this.playerUICooperation = playerUICooperation;
    }

    /**
     * The player UI's mediator adapter calls this for every player event. It is empty here, so
     * subclasses can override it.
     */
    public void onMediatorEvent(PlayEvent event, PlayEventArgs args) {

    }

    /**
     * Clears the state without touching the views, so the next showTipType passes the same-type
     * check.
     */
    public void clearTipType() {
        tipType = null;
    }
}
