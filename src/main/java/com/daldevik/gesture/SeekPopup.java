/*
 * Popup that shows the seek target time, the total duration and a forward or backward icon while a
 * swipe scrubs playback. setDuration is the call that shows the popup, near the top of the anchor
 * view's window. setProgress then updates the time and the icon on each move, and both times are
 * formatted through AppUtils.formatDuration.
 */
package com.daldevik.gesture;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import video.util.AppUtils;
import video.perfection.com.playermodule.R;

/**
 * 播放器UI层 - 手势调节进度的浮动窗口（位于顶部）
 *
 */
@SuppressWarnings("deprecation")
public class SeekPopup extends PopupWindow {
    private Activity activity;
    private View anchorView;
    private TextView currentTime;
    private TextView durationText;
    private ImageView gestureIcon;

    public SeekPopup(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View view = View.inflate(this.activity, R.layout.player_module_popup_seek, null);
        currentTime = (TextView) view.findViewById(R.id.play_progress_time);
        durationText = (TextView) view.findViewById(R.id.play_progress_time_duration);
        gestureIcon = (ImageView) view.findViewById(R.id.play_progress_gesture_icon);
        setContentView(view);

        setWidth((int) this.activity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) this.activity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setDuration(int duration) {
        durationText.setText(AppUtils.formatDuration(duration));
        // Showing happens here, so setDuration must be called before setProgress for the popup to
        // be visible. The y offset of 100 places the popup below the top edge.
        super.showAtLocation(anchorView, Gravity.TOP, 0, 100);
    }

    /**
     * 更新当前播放进度
     */
    private void setCurrentTime(int time) {
        currentTime.setText(AppUtils.formatDuration(time));
    }

    public void setProgress(int progressTime, boolean forward) {
        setCurrentTime(progressTime);
        // The icon is set as the background, so each call replaces the previous direction's image.
        gestureIcon.setBackgroundResource(forward ? R.mipmap.player_land_gesture_forward : R.mipmap.player_land_gesture_backward);
    }
}
