// Stand-in for Tencent LiteAV's TXLivePlayer: a live-stream player, a device/renderer that cannot
// run here. startPlay checks the URL against the play type like the SDK and, when accepted,
// reports PLAY_EVT_PLAY_BEGIN to the listener through the main Looper; nothing is decoded.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePlayConfig config;
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /** 0 when accepted; -1 for an empty URL, -2 for a URL that does not fit the play type. */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.trim().isEmpty()) {
            return -1;
        }
        String url = playUrl.trim().toLowerCase();
        if ((playType == PLAY_TYPE_LIVE_RTMP && !url.startsWith("rtmp://"))
                || (playType == PLAY_TYPE_LIVE_FLV && !url.startsWith("http://") && !url.startsWith("https://"))) {
            return -2;
        }
        playing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener current = listener;
                if (playing && current != null) {
                    current.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        playing = false;
        return 0;
    }
}
