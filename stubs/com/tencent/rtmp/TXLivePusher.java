// Stand-in for Tencent LiteAV's TXLivePusher: a camera/encoder/RTMP pusher, a device that cannot
// run here. startPusher accepts an rtmp:// URL like the SDK and then reports PUSH_EVT_PUSH_BEGIN to
// the listener through the main Looper; nothing is captured or sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean pushing;
    private boolean paused;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        this.previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** 0 when accepted; -1 for a URL that is not rtmp://. */
    public int startPusher(String rtmpUrl) {
        if (rtmpUrl == null || !rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        pushing = true;
        paused = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener current = listener;
                if (pushing && current != null) {
                    current.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        paused = pushing;
    }

    public void resumePusher() {
        paused = false;
    }
}
