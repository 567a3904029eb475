/*
 * Shows a centered popup with a progress bar while a swipe changes the brightness of the current
 * activity window, not the system setting. showAtAnchor must run first. It captures the starting
 * brightness on a 0-255 scale from the window, or from the system setting when the window has no
 * override. onGestureDelta then maps each swipe distance to a 10-100 percent level, which drives
 * both the bar and the window's screenBrightness.
 */
package com.daldevik.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.kg.v1.device.DeviceInfo;

import video.util.AppUtils;
import video.perfection.com.playermodule.R;

/**
 * 播放器UI层 - 手势调节亮度的浮动窗口
 *
 */
@SuppressWarnings("deprecation")
public class BrightnessPopup extends PopupWindow {
    private Activity activity;
    private View anchorView;
    private ProgressBar progressBar;
    /**
     * Starting brightness on a 0-255 scale. Only syncFromWindow sets it, so every onGestureDelta
     * result is measured from the value at showAtAnchor.
     */
    private int currentBrightness = 1;
    private final int maxLevel = 100;

    public BrightnessPopup(Activity activity, View parent) {
        super(activity);
        this.activity = activity;
        this.anchorView = parent;

        View view = View.inflate(this.activity, R.layout.player_module_popup_brightness, null);
        progressBar = (ProgressBar) view.findViewById(R.id.gesture_bright_progress);
        setContentView(view);

        setWidth((int) this.activity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) this.activity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 开始显示
     */
    public void showAtAnchor() {
        // Syncing before showing makes the bar open at the current level.
        syncFromWindow();
        super.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    /**
     * 根据手势，触发变化
     *
     * @param value 手势移动距离
     */
    public void onGestureDelta(int value) {

        /**
         * 1.根据手势距离，求出总的变化比例
         * 2.根据总的变化比例，求出当前的亮度值
         * 3.设置页面亮度值
         * 4.计算变化比例（亮度），更新UI
         */
        float changeRate = value * 1.0f / (AppUtils.isLandscape(activity) ? DeviceInfo.getScreenWidth() : DeviceInfo.getScreenHeight());
        int appliedVolume = (int) (changeRate * 255) + currentBrightness;
        // The distance becomes a fraction of the screen side used in the current orientation and
        // is added to the starting fraction. Example: height 1920, value 192 and start 128 give
        // (0.1 + 128/255) * 100 = 60.2, truncated to 60. A negative value lowers the level the
        // same way.
        int percent = (int) ((changeRate + currentBrightness * 1.0f / 255) * 100);

        if (percent > maxLevel) {
            percent = maxLevel;
        }

        // The floor of maxLevel / 10, which is 10 percent, keeps a swipe from fully darkening the
        // window.
        if (percent < maxLevel / 10) {
            percent = maxLevel / 10;
        }
        progressBar.setProgress(percent);
        // Reading the value back from the bar applies the clamped value the bar actually holds, so
        // the window and the bar stay in step.
        applyBrightness(progressBar.getProgress());
    }

    /**
     * 设置视窗亮度
     *
     * @param value 0-100
     */
    private void applyBrightness(int value) {
        int v = value;
        // Zero is lifted to the same 10 percent floor.
        if (v == 0) {
            v = maxLevel / 10;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Percent 0-100 becomes the 0.0-1.0 range of screenBrightness, so 60 gives 0.6. The
        // attributes must be set back for the window to apply the change.
        params.screenBrightness = v * 1.0f / 100;
        activity.getWindow().setAttributes(params);
    }

    private void syncFromWindow() {
        currentBrightness = (int) (activity.getWindow().getAttributes().screenBrightness * 255);
        // A window that follows the system has screenBrightness BRIGHTNESS_OVERRIDE_NONE (-1).
        // That scales to a negative value here, so the system setting is read instead.
        if (currentBrightness < 0) {
            currentBrightness = readSystemBrightness(activity);
        }
        progressBar.setMax(maxLevel);
        // Example: 128 * 100 / 255 = 50.2, shown as 50.
        progressBar.setProgress((int) (currentBrightness * maxLevel * 1.0f / 255));
    }

    private int readSystemBrightness(Activity activity) {
        int value = 0;
        ContentResolver cResolver = activity.getContentResolver();
        try {
            // The system brightness is read on its 0-255 range. If the setting is missing, the
            // exception is logged and 0 is returned.
            value = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
