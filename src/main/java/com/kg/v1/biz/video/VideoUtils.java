package com.kg.v1.biz.video;

import android.text.TextUtils;

import com.lanvevio.host.ComponentIds;
import com.lanvevio.host.ModuleManager;

import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.user.UserSession;

public final class VideoUtils {

    private VideoUtils() {
    }

    /** Shooting a video to the same music needs the publish module. */
    public static boolean isShootEnabled() {
        return ModuleManager.getInstance().getProvider(ComponentIds.YIXIA_PUBLISH_PUBLISH) != null;
    }

    /** Whether the signed-in user uploaded the video. */
    public static boolean isSelfVideo(PerfectVideo video) {
        String owner = video != null && video.getUser() != null ? video.getUser().getUserId() : null;
        return !TextUtils.isEmpty(owner) && owner.equals(UserSession.getInstance().getUserId());
    }
}
