package com.smart.video.mine.bridge;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import video.perfection.com.commonbusiness.event.VideoDislikeEvent;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.minemodule.bridge.MineModuleHandler;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.feedback.DislikeHandler;

/**
 * The host's side of the mine module ({@link video.perfection.com.minemodule.bridge.MineModuleManager}):
 * 1 the login page, 3 "not interested" in a video of the share sheet (videoId, contentId, page,
 * reason), 4 the sheet's report page for a video (videoId, contentId).
 */
public class MineActionHandler implements MineModuleHandler {

    @Override
    public Object handleAction(int action, Object... args) {
        if (action == 1) {
            LoginManager.getInstance().launchLoginWithStrategy((Activity) args[0], null, LoginStrategy.OTHER);
        } else if (action == 3) {
            new DislikeHandler().report((String) args[1], (String) args[4]);
            EventBus.getDefault().post(new VideoDislikeEvent((String) args[1], (String) args[2], (Integer) args[3]));
        } else if (action == 4) {
            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", (String) args[1]);
            bundle.putString("content_id", (String) args[2]);
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            PageRouter.getInstance().openPage((Activity) args[0], 6, bundle);
        }
        return null;
    }

    @Override
    public void onLoginResult(Activity activity, boolean result) {
    }
}
