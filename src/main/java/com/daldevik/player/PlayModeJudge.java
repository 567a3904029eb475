package com.daldevik.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kg.v1.download.DownloadCenter;

/**
 * Decides how a video is played: a local source plays from its file, a video with a finished
 * pre-cached copy from that copy, any other from its online address. The answer comes on the main
 * thread after the caller returns.
 */
public class PlayModeJudge {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void judge(final JudgeCallback callback, PlayParams params, final boolean earlyStart) {
        final PlayMode mode;
        if (params == null) {
            mode = null;
        } else if (params.isLocal()) {
            mode = PlayMode.Local;
        } else if (!TextUtils.isEmpty(DownloadCenter.getInstance().getPreCacheManager().getCachedPath(params.getVideoId()))) {
            mode = PlayMode.PreCache;
        } else {
            mode = PlayMode.Online;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPlayModeJudged(mode, earlyStart);
            }
        });
    }

    public interface JudgeCallback {
        void onPlayModeJudged(PlayMode playMode, boolean earlyStart);
    }
}
