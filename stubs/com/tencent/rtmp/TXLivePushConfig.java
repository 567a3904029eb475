// Stand-in for Tencent LiteAV's TXLivePushConfig: pusher settings (kept, not used: there is no
// camera or encoder here).
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    private int pauseFlag = TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO;
    private boolean touchFocus = true;
    private int pauseTime = 300;
    private int pauseFps = 5;
    private Bitmap pauseImg;
    private boolean frontCamera = true;

    public void setPauseFlag(int pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setPauseImg(int time, int fps) {
        this.pauseTime = time;
        this.pauseFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        this.pauseImg = bitmap;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }
}
