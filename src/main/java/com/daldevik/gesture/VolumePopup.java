/*
 * Centered popup with a progress bar, shown while a swipe changes the media volume through
 * AudioUtils. showAtAnchor captures the current volume and fills the bar. onGestureDelta turns the
 * swipe distance into a new volume, written only if it differs, and into a 0-100 percent for the
 * bar.
 */
package com.daldevik.gesture;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.kg.v1.device.DeviceInfo;

import video.common.base.core.media.AudioUtils;
import video.util.AppUtils;
import video.perfection.com.playermodule.R;

/**
 * 播放器UI层 - 手势调节音量的浮动窗口
 *
 */
@SuppressWarnings("deprecation")
public class VolumePopup extends PopupWindow {
    private Activity activity;
    private View anchorView;
    private ProgressBar progressBar;
    /**
     * Volume at showAtAnchor. onGestureDelta never updates it, so each delta is measured from the
     * start of the swipe.
     */
    private int currentVolume = 0;

    public VolumePopup(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View view = View.inflate(this.activity, R.layout.player_module_popup_volume, null);
        progressBar = (ProgressBar) view.findViewById(R.id.gesture_volume_progress);
        setContentView(view);

        setWidth((int) this.activity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) this.activity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtAnchor() {
        syncFromAudio();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public void onGestureDelta(int value) {

        /**
         * 1.根据手势距离，求出总的变化比例
         * 2.根据总的变化比例，求出当前的音量值
         * 3.设置页面声音
         */
        float changeRate = value * 1.0f / (AppUtils.isLandscape(activity) ? DeviceInfo.getScreenWidth() : DeviceInfo.getScreenHeight());
        // The swipe fraction of the screen side times the max volume, plus the starting volume.
        // Example: max 15, start 6, height 1920 and value 384 give rate 0.2, 3 steps and volume 9.
        // The percent below is (0.2 + 6/15) * 100 = 60.
        int appliedVolume = (int) (AudioUtils.getMaxVolume(activity) * changeRate) + currentVolume;
        // Skips the write when the volume already matches, so small moves within one step don't
        // set it again.
        if (AudioUtils.getVolume(activity) != appliedVolume) {
            AudioUtils.setVolume(activity, appliedVolume);
        }
        int string = AudioUtils.getMaxVolume(activity);
        int percent = (int) ((changeRate + currentVolume * 1.0f / string) * 100);
        if (percent > 100) {
            percent = 100;
        }
        // Only the bar percent is clamped here.
        if (percent < 0) {
            percent = 0;
        }
        progressBar.setProgress(percent);
    }

    private void syncFromAudio() {
        currentVolume = AudioUtils.getVolume(activity);
        progressBar.setMax(100);
        // Example: volume 6 of 15 gives 40.
        progressBar.setProgress((int) (currentVolume * 100 * 1.0f / AudioUtils.getMaxVolume(activity)));
    }
}
