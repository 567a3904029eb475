/*
 * Shows a one-item "not interested" popup at a given window position. Tapping the item closes the
 * popup and reports the video through a DislikeHandler. The handler's callback decides the
 * outcome: on success it posts a VideoDislikeEvent on the default EventBus, and in both cases it
 * shows a toast. The popup is built anew on each call, and the class holds no state between calls.
 */
package com.smart.video.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.smart.video.R;

import org.greenrobot.eventbus.EventBus;

import lab.com.commonview.toast.ToastUtils;

import video.perfection.com.commonbusiness.event.VideoDislikeEvent;
import video.perfection.com.playermodule.feedback.DislikeHandler;

/**
 * The "not interested" popup of a feed card, shown at the touch point of a long press. Choosing it
 * tells the server, and once the server agrees the card's video is dropped from the lists
 * (VideoDislikeEvent).
 */
public class DislikeManager {

    private static final DislikeManager INSTANCE = new DislikeManager();

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    /**
     * position holds the x and y window coordinates for the popup's top-left corner. context must
     * be an Activity, because its decor view anchors the popup.
     */
    public void show(final Context context, final String videoId, final String contentId, int[] position) {
        TextView item = new TextView(context);
        item.setText(R.string.users_dislike);
        item.setTextColor(Color.WHITE);
        item.setBackgroundColor(0xCC000000);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_15);
        item.setPadding(padding, padding, padding, padding);
        // The last argument makes the popup focusable. Together with the transparent background
        // and outside-touchable, this lets a tap outside the popup close it.
        final PopupWindow popup = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the report goes out, so the result shows only as a
                // toast.
                popup.dismiss();
                DislikeHandler handler = new DislikeHandler();
                handler.setCallback(new DislikeHandler.DislikeCallback() {
                    @Override
                    public void onResult(String id, boolean success) {
                        if (success) {
                            // The event is posted only when the server agreed; a failure leaves
                            // the lists as they are.
                            EventBus.getDefault().post(new VideoDislikeEvent(videoId, contentId, 1));
                        }
                        ToastUtils.show(success ? R.string.pv_dislike_recommend_less_ok
                                : R.string.pv_dislike_recommend_less_fail);
                    }
                });
                handler.report(videoId, "");
            }
        });
        View anchor = ((Activity) context).getWindow().getDecorView();
        // NO_GRAVITY makes position[0] and position[1] plain offsets from the window's top-left
        // corner.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1]);
    }
}
