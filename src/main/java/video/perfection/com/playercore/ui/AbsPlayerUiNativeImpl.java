/*
 * Provides a base Android player overlay that inflates a subclass layout, owns a mini progress
 * bar, a loading spinner and a tip layer, and relays events between them and the player logic. A
 * PlayerUiLogicManager given through setPlayerUiLogicManager supplies the player, the play data
 * and the mode. initViews reads that manager, so it must be set before onResume inflates the
 * views. Player events arrive through the MediatorAdapter created in setMediator and go on to the
 * tip layer, while the tip layer calls back through sendUiEvent and dispatchMediatorEvent. Tip
 * requests from outside pass through onTipEvent and showTip, which may drop them before the tip
 * layer sees them.
 */
package video.perfection.com.playercore.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.daldevik.gesture.PlayerUi;
import com.daldevik.gesture.PlayerUiLogicManager;
import com.daldevik.module.primaryplayer.PlayerModuleFacade;
import com.daldevik.module.primaryplayer.PlayerUiEventChannel;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.kg.v1.monitor.PlayerStateFlags;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventListener;
import com.kg.v1.player.mediator.PlayMediator;

import lab.com.commonview.recyclerview.view.LoadingDrawable;

import yixia.lib.core.util.Logger;
import video.util.AppUtils;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.playermodule.R;

public abstract class AbsPlayerUiNativeImpl extends RelativeLayout
implements View.OnClickListener, PlayerUi, PlayerUiEventChannel {

    private static final String TAG = "AbsPlayerUiNativeImpl";
    /**
     * Created by setMediator and null before that and again after show(). It carries outgoing
     * events such as ui_onTipLayerShow and the user clicks raised by the tip layer.
     */
    protected PlayMediator mediator;

    protected PlayerUiLogicManager uiLogicManager;

    /**
     * Time of the last accepted click in milliseconds, which onClick compares against to drop
     * clicks that come within 200 ms of each other.
     */
    private long lastClickTime;

    /**
     * Created on the first animateProgressTo call and reused afterwards, so each view has at most
     * one progress animation.
     */
    private ValueAnimator progressAnimator = null;

    public AbsPlayerUiNativeImpl(Context context) {
        this(context, null);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Page id passed to ShareBean.translateFromPerfectVideo when sendUiEvent handles a share
     * event.
     */
    public abstract int getPageDef();

    @Override
    public final void onClick(View v) {
        // A click is accepted when at least 200 ms have passed, or when the clock reads the same
        // as or earlier than the last click. Example: with the last click at 1000, a click at 1150
        // gives 150 and is dropped, while one at 1250 gives 250 and passes.
        if(v != null  && (System.currentTimeMillis() - lastClickTime <= 0 || System.currentTimeMillis() - lastClickTime >= 200)) {
            lastClickTime = System.currentTimeMillis();
            // Clicks reach onViewClicked only while the logic manager reports buffering; otherwise
            // they are only logged, and lastClickTime has already been updated either way.
            if(uiLogicManager!= null && uiLogicManager.getPlayLogicStatus().isBuffering()){
                onViewClicked(v);
            }else{
                if (Logger.isDebug()) {
                    Logger.w(TAG,"ignore ui click, because not onPrepare");
                }
            }
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onViewClicked(View v){}

    @Override
    public void hide() {
        boolean isl = AppUtils.isLandscape(getContext());
        if (Logger.isDebug()) {
            Logger.i(TAG,"onConfigurationChanged isLand = " + isl);
        }
        applyOrientation(isl);
    }

    @Override
    public void show() {
        uiLogicManager = null;
        mediator.release();
        mediator = null;
        tipLayer = null;
        playLogic = null;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setPlayerUiLogicManager(PlayerUiLogicManager manager) {
        uiLogicManager = manager;
    }

    @Override
    public void onControlsVisibilityChanged(boolean show) {
    }

    @Override
    public void onLockChanged(boolean isLocked) {
    }

    @Override
    public void onExtraEvent(Object... args) {
    }

    @Override
    public void setPlayData(PlayDataCenter data) {
        tipLayer.showPoster(data);
    }

    @Override
    public void onDestroy() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            progressBar.setMax(0);
        }
        setLoadingVisible(false);
    }

    @Override
    public void onPause() {
        setLoadingVisible(false);
    }

    @Override
    public void onResume() {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        initViews();
    }

    protected abstract int getLayoutRes();

    protected ProgressBar progressBar;
    protected ImageView loadingImage;
    protected UiPlayerTipLayer tipLayer;

    /**
     * Status flags set through setPlayLogicStatus and cleared by show().
     */
    protected PlayerStateFlags playLogic;

    @Override
    public void setPlayLogicStatus(PlayerStateFlags status) {
        playLogic = status;
    }

    @Override
    public void reset() {
        // Acts only when a logic manager with an attached player is present.
        if(uiLogicManager !=null && uiLogicManager.getPlayer() != null) {
            // PlayerModuleFacade.released is a global one-shot flag. When it is set, this call
            // clears it and leaves the tip layer as it is; otherwise the tip layer is hidden.
            if (PlayerModuleFacade.released) {
                if (Logger.isDebug()) {
                    Logger.w(TAG, "re on prepare ,so ignore");
                }
                PlayerModuleFacade.released = false;
            } else {
                tipLayer.hideTipLayer();
            }

            if (progressBar != null) {
                // The bar's range becomes the player's duration, so values passed to
                // animateProgressTo are on that scale.
                int max = uiLogicManager.getPlayer().getDuration();
                progressBar.setProgress(0);
                progressBar.setMax(max);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setVolumeLevel(int value) {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                animateProgressTo(value);
            }
        }
    }

    protected boolean shouldShowProgress() {
        return true;
    }

    public void animateProgressTo(int nextValue){

        if(progressBar == null){
            return;
        }

        // The target is the given value plus 1000. Example: nextValue 4000 gives 5000, and if the
        // bar already shows 5000 nothing happens.
        int value = nextValue + 1000;
        if (progressBar.getProgress() == value) {
            return;
        }
        // A full bar restarts from 0 so that the next animation does not begin at the end.
        if (progressBar.getProgress() == progressBar.getMax()) {
            progressBar.setProgress(0);
        }
        if (progressAnimator == null) {
            // On the first call, this builds a linear one-second animation from the current
            // progress to the target.
            progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), value);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The listener reads the progressBar field on each frame, so it writes to
                    // whichever bar that field holds at the time.
                    if (animation.isRunning()) {
                        int progress = (int) animation.getAnimatedValue();
                        progressBar.setProgress(progress);
                    }
                }
            });
        } else {
            int currentProgress = progressBar.getProgress();
            // Later calls reuse the animator, and a target below the current progress makes the
            // animation start from 0. Example: with progress 6000 and target 5000, it animates
            // from 0 to 5000.
            if (currentProgress > value) {
                currentProgress = 0;
            }
            progressAnimator.setIntValues(currentProgress, value);
        }

        progressAnimator.start();
    }

    @Override
    public void onBufferProgress(int progress) {
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        applyLoadingState(visible);
    }

    private LoadingDrawable loadingDrawable;

    protected boolean shouldShowLoading(){
       return true;
    }

    /**
     * When shouldShowLoading returns true, this uses loadingImage and loadingDrawable from
     * initViews. The spinner starts only if it is not already running, so repeated shows don't
     * restart it.
     */
    private void applyLoadingState(boolean visible) {
        if(shouldShowLoading()){
            loadingImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                if (!loadingDrawable.isRunning()) {
                    loadingDrawable.start();
                }
            } else {
                loadingDrawable.stop();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return (tipLayer != null) && tipLayer.isNetworkTip();
    }

    @Override
    public void onTipEvent(int state, AbsUiPlayerTipLayer.TipLayerType tipType, String tip, int duration, boolean jmp2Mainthread) {
        if (tipLayer != null) {
            // State 0 shows a tip, 1 calls the tip layer's release and 3 hides it; any other state
            // is ignored.
            switch (state) {
                case 0:
                    showTip(tipType, tip, jmp2Mainthread);
                    break;
                case 1:
                    tipLayer.release();
                    break;
                case 3:
                    tipLayer.hideTipLayer();
                    break;
            }
        }
    }

    private void showTip(AbsUiPlayerTipLayer.TipLayerType type, String tipText, boolean byUser) {

        if (tipLayer == null) {
            if (Logger.isDebug()) {
                Logger.i(TAG, "ui not init finish,so ignore tip");
            }
            return;
        }

        boolean isSpecialShow = false;

        // A SimpleText tip is dropped while the StopLoad4NetWork tip is showing, so plain text
        // does not replace the mobile-data prompt.
        if ((type == AbsUiPlayerTipLayer.TipLayerType.SimpleText) && (tipLayer.getCurrentTipLayerType() == AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork))
            isSpecialShow = true;

        if (isSpecialShow) {
            if (Logger.isDebug()) {
                Logger.i(TAG, "show tip ignore because of stop load tip has show");
            }
        } else if ((type == AbsUiPlayerTipLayer.TipLayerType.NetWifi) && !tipLayer.isNetworkTip()) {
            if (Logger.isDebug()) {
                Logger.i(TAG, "show tip ignore because no net status showing");
            }
        } else {
            tipLayer.showTipType(type, tipText, byUser);
            // After the tip is shown, onLockChanged(true) runs (it is empty here), and
            // ui_onTipLayerShow is sent with the tip type as extra when a mediator exists.
            onLockChanged(true);
            if (mediator != null) {
                PlayEventArgs args = new PlayEventArgs();
                args.setExtra(type);
                mediator.sendEvent(PlayEvent.ui_onTipLayerShow, args);
            }
        }
    }

    /**
     * Returns null when the view's context is not an Activity; the share calls in sendUiEvent
     * receive that value as it is.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity)
            return (Activity) getContext();
        return null;
    }

    protected PlayDataCenter getCurrentPlayData() {
        if (null != uiLogicManager) {
            PlayDataCenter data = uiLogicManager.getPlayData();
            return data;
        }
        return null;
    }

    protected void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.play_progress_mini);
        tipLayer = (UiPlayerTipLayer) findViewById(R.id.ui_player_tip_layer);
        tipLayer.setPlayerMode(uiLogicManager.getPlayMode(), uiLogicManager.getPlayFrom());
        tipLayer.setPlayerUICooperation(this);

        loadingImage = (ImageView) findViewById(R.id.player_ui_loading_pb);
        // The loading image is optional in the layout; without it, loadingDrawable stays null.
        if (loadingImage != null) {
            loadingDrawable = new LoadingDrawable(getContext(), loadingImage);
            loadingDrawable.setBackgroundColorRes(R.color.transparent);
            loadingDrawable.setColorSchemeColors(new int[]{getResources().getColor(R.color.white)});
            loadingDrawable.updateSizes(0);
            loadingDrawable.setArrowScale(1.0f);
            loadingDrawable.setStartEndTrim(0f, 0.5f);
            loadingDrawable.showArrow(false);
            loadingDrawable.setAlpha(255);
            loadingImage.setImageDrawable(loadingDrawable);
        }
        // Finishes by applying the current orientation to the share layout.
        applyOrientation(AppUtils.isLandscape(getContext()));
    }

    private void applyOrientation(boolean isLand) {
        tipLayer.refreshShareLayout(isLand);
    }

    @Override
    public Message sendUiEvent(String event, int data, Message msg) {
        Message ret = null;
        switch (event) {
            // A touch passes data to onBufferingUpdate2. A seek start pauses progress updates, and
            // a seek finish sets the position from data before resuming them.
            case "uiEvent_from_onTouch":
                if (uiLogicManager != null) {
                    uiLogicManager.onBufferingUpdate2(data);
                }
                break;

            case "uiEvent_from_startSeek":
                if (uiLogicManager != null) {
                    uiLogicManager.scheduleProgressUpdate(false);
                }
                break;

            case "uiEvent_from_finishSeek":
                if (uiLogicManager != null) {
                    uiLogicManager.setSeekPosition(data);
                    uiLogicManager.scheduleProgressUpdate(true);
                }
                break;

            case "uiEvent_query_inPlayStatus": {
                if (uiLogicManager != null && uiLogicManager.getPlayer() != null) {
                    ret = new Message();
                    ret.arg1 = 1;
                }
            }
            break;

            case "What_uiEvent_share_wechat":
            case "What_uiEvent_share_wechat_pyq": {
                // Both share events build a ShareBean from the current video; the first calls
                // shareWeChat and the second shareQq. They need a logic manager with a playing
                // video.
                PlayDataCenter playData = getCurrentPlayData();
                ShareBean shareBean = ShareBean.translateFromPerfectVideo(playData.getPlayingVideo().getPerfectVideo(), getPageDef());
                if ("What_uiEvent_share_wechat".equals(event)) {
                    LoginManager.getInstance().shareWeChat(getActivity(), shareBean);
                } else {
                    LoginManager.getInstance().shareQq(getActivity(), shareBean);
                }

            }
            break;
        }
        return ret;
    }

    @Override
    public PlayDataCenter getCurrentPlayDataCenter() {
        return getCurrentPlayData();
    }

    @Override
    public void dispatchMediatorEvent(@NonNull PlayEvent eventID, @Nullable PlayEventArgs args) {
        if (mediator != null) {
            mediator.sendEvent(eventID, args);
        }
    }

    @Override
    public void setMediator(PlayEventListener lis) {
        // Each call replaces the mediator with a new adapter around the given listener.
        mediator = new MediatorAdapter(lis);
    }

    /**
     * Routes every player event to the tip layer's onMediatorEvent, and on data_onVideoDataUpdate
     * reloads the poster from the current play data.
     */
    private class MediatorAdapter extends PlayMediator {

        MediatorAdapter(PlayEventListener playEventListener) {
            super(playEventListener);
        }

        @Override
        protected void onPlayerEvent(PlayEvent pid, PlayEventArgs events) {
            tipLayer.onMediatorEvent(pid, events);

            if (pid == PlayEvent.data_onVideoDataUpdate) {
                setPlayData(getCurrentPlayData());
            }
        }
    }
}
