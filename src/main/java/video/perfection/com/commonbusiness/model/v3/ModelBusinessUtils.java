package video.perfection.com.commonbusiness.model.v3;

import android.text.TextUtils;

import video.perfection.com.commonbusiness.model.MediaHeel;
import video.perfection.com.commonbusiness.model.PerfectVideo;

/**
 * Business checks on the models.
 */
public final class ModelBusinessUtils {

    private ModelBusinessUtils() {
    }

    /**
     * Whether a friends video carries background music that can still be played: it has a music
     * (mediaHeel) with its id and a music URL; music taken off line comes without them.
     */
    public static boolean isBbFriendsVideoMusicNotOffLine(PerfectVideo video) {
        if (video == null || video.getVideo() == null) {
            return false;
        }
        MediaHeel heel = video.getVideo().getMediaHeel();
        return heel != null && !TextUtils.isEmpty(heel.getHeelId()) && !TextUtils.isEmpty(heel.getMusicUrl());
    }
}
