/*
 * Player UI with a mute toggle icon and a ripple around it, built on the shared native player UI.
 * The icon is driven by the VolumeManager singleton. Clicking it, or an EVENT_VOLUME_CLICK extra
 * event, flips mute, plays a ripple, reports the new state to statistics and redraws the icon.
 * EVENT_MUTE_TOGGLE only re-reads the system volume. The icon's tag remembers the mute state it
 * last drew.
 */
package com.daldevik.gesture;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daldevik.player.state.VolumeManager;
import com.kg.v1.stat.FollowStatsManager;

import lab.com.commonview.shaperipple.ShapeRipple;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.playercore.ui.AbsPlayerUiNativeImpl;
import video.perfection.com.playermodule.R;

/**
 * 带静音开关及水波纹效果的播放UI
 */
public class SquareVolumeUi extends AbsPlayerUiNativeImpl {

    private ImageView volumeImage;
    private ShapeRipple ripple;

    public SquareVolumeUi(Context context) {
        super(context);
    }

    public SquareVolumeUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareVolumeUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_module_friends_player_ui_ly;
    }

    @Override
    public int getPageDef() {
        return 6;
    }

    @Override
    protected boolean shouldShowLoading() {
        // The loading indicator is off for this UI.
        return false;
    }

    @Override
    public void onExtraEvent(Object... data) {
        super.onExtraEvent(data);
        // Only an Integer first argument is treated as an event code. Unknown codes are ignored
        // after the base class has seen them.
        if (data != null && data.length > 0 && data[0] instanceof Integer) {
            int msgFlag = (int) data[0];
            switch (msgFlag) {
                case PlayerUi.EVENT_VOLUME_CLICK:
                    onVolumeClicked();
                    break;
                case PlayerUi.EVENT_MUTE_TOGGLE:
                    onMuteToggled();
                    break;
                case PlayerUi.EVENT_CLEAR_TIP:
                    tipLayer.clearTipType();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (volumeImage != null) {
            // The tag holds the mute state last drawn, and XOR is true when it differs from the
            // current state. The icon is redrawn only in that case, then hidden.
            if (volumeImage.getTag() instanceof Boolean && ((Boolean) volumeImage.getTag()) ^ VolumeManager.getInstance().isMuted()) {
                refreshVolumeIcon();
            }
            volumeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Undoes the hiding done in onDestroy.
        volumeImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        volumeImage = (ImageView) findViewById(R.id.player_module_default_player_ui_volume_img);
        volumeImage.setOnClickListener(this);
        // Draws the icon and sets its tag together, so the onDestroy check always has a value.
        refreshVolumeIcon();
        //水波纹
        ripple = (ShapeRipple) findViewById(R.id.player_module_square_ripple);
        ripple.setEnableSingleRipple(true);
        ripple.setEnableStrokeStyle(true);
        // A single ripple in stroke style, no wider than the margin_40 dimension.
        ripple.setRippleMaximumRadius(getResources().getDimension(R.dimen.margin_40));
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        if (view.getId() == R.id.player_module_default_player_ui_volume_img) {
            onVolumeClicked();
        }
    }

    /**
     * 切换静音状态/非静音状态，统计登记
     */
    private void applyLoadingState(boolean isMute) {
        // Muted reports 2 and unmuted reports 1; the same state also goes to FollowStatsManager.
        Analytics.reportVolumeState(isMute ? 2 : 1);
        FollowStatsManager.getInstance().onMuteChanged(isMute);
    }

    /**
     * 点击静音或音量：切换静音状态，展示水波纹，上报统计并刷新图标
     */
    private void onVolumeClicked() {
        // fromGesture true lets VolumeManager.restoreAfterGesture undo a mute made here.
        VolumeManager.getInstance().toggleMute(true);

        //展示水波纹效果
        Rect volumeRect = new Rect();
        volumeImage.getHitRect(volumeRect);
        // getHitRect is in the parent's coordinates, so subtracting half the size from the right
        // and bottom edges gives the icon centre. A rect from 20 to 80, 60 wide, gives x 50.
        int rippleX = volumeRect.right - volumeImage.getWidth() / 2;
        int rippleY = volumeRect.bottom - volumeImage.getHeight() / 2;
        ripple.startRipple(rippleX, rippleY);

        // The mute state is read after the toggle, so the new state is the one reported.
        if (VolumeManager.getInstance().isMuted()) {
            applyLoadingState(true);
        } else {
            applyLoadingState(false);
        }
        refreshVolumeIcon();
    }

    private void refreshVolumeIcon() {
        if (volumeImage != null) {
            volumeImage.setImageResource(VolumeManager.getInstance().isMuted() ? R.drawable.kk_player_square_volume_close_selector : R.drawable.kk_player_square_volume_open_selector);
            volumeImage.setTag(VolumeManager.getInstance().isMuted());
        }
    }

    private void onMuteToggled() {
        // Re-reads the stream volume, so a change made outside the app shows up in the icon.
        VolumeManager.getInstance().refreshVolumeState();
        refreshVolumeIcon();
    }
}
