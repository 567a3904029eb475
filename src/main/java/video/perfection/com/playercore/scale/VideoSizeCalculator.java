/*
 * Computes on-screen sizes for a video from its pixel dimensions and from the screen size minus
 * the status bar. scaleVideoView either fills the area, letting one side overflow, or fits the
 * video inside it, and returns {0, 0} when any size is not positive. fitVideoSize sizes a smaller
 * box, limited by the screen width less a margin and by half the usable height, and falls back to
 * a square.
 */
package video.perfection.com.playercore.scale;

import yixia.lib.core.util.AppContext;
import com.kg.v1.device.DeviceInfo;

import yixia.lib.core.util.Logger;
import video.util.SystemBarUtils;
import video.perfection.com.playermodule.R;

public class VideoSizeCalculator {
    private static final String TAG = "player";

    public static int[] scaleVideoView(int mVideoWidth, int mVideoHeight) {
        int[] widthAndHeight = new int[2];
        int width = DeviceInfo.getScreenWidth();
        int height = DeviceInfo.getScreenHeight() - SystemBarUtils.getStatusBarHeight(AppContext.getContext());
        if (Logger.isDebug()) {
            Logger.d(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            Logger.d(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }
        if (mVideoHeight > 0 && mVideoWidth > 0 && width > 0 && height > 0) {
            boolean isFullScreen;
            float diff = 0.2f;
            // Aspect ratios within 0.2 of each other fill the area; others fit. Example: a usable
            // 1080x1860 area (ratio 0.58) with a 720x1280 video (0.5625) fills, and since 720*1860
            // < 1080*1280 the height becomes 1080*1280/720 = 1920, past the 1860 available.
            if (Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) < diff) {
                isFullScreen = true;
            } else {
                isFullScreen = false;
            }
            if (Logger.isDebug()) {
                Logger.d(TAG, "setVideoViewScale calculate>> canvas = " + width * 1.0f / height + "; video = " + mVideoWidth * 1.0f / mVideoHeight + "; gap = " + Math.abs(width * 1.0f / height - mVideoWidth * 1.0f / mVideoHeight) + "; full = " + isFullScreen);
            }

            if (isFullScreen) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    width = (int) (height * mVideoWidth * 1.0f / mVideoHeight);
                } else {
                    height = (int) (width * mVideoHeight * 1.0f / mVideoWidth);
                }
            } else {
                // Fit keeps the whole frame inside. A 1280x720 video on 1080x1860 gives 1280*1860
                // > 1080*720, so the width stays 1080 and the height becomes 607.
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = (int) (width * mVideoHeight * 1.0f / mVideoWidth);
                } else {
                    width = (int) (height * mVideoWidth * 1.0f / mVideoHeight);
                }
            }
            if (Logger.isDebug()) {
                Logger.d(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
            }
            widthAndHeight[0] = width;
            widthAndHeight[1] = height;
        }

        return widthAndHeight;

    }

    public static int[] fitVideoSize(int videoWidth, int videoHeight) {
        int vWidth = DeviceInfo.getScreenWidth();
        int vHeight = DeviceInfo.getScreenHeight() - SystemBarUtils.getStatusBarHeight(AppContext.getContext());
        int width = vWidth - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.margin_30);
        int height = (int) (vHeight * 0.5f);
        int defaultSize = (int) (vWidth * 0.55f);
        int[] size = {defaultSize, defaultSize};
        // Non-positive sizes return the default square, 594x594 on a 1080-wide screen.
        if (videoWidth > 0 && videoHeight > 0) {
            float videoRatio = videoHeight * 1.0f / videoWidth;
            float limitRatio = 1.1f;
            // A height-to-width ratio of at most 1.1 keeps the width and derives the height.
            // Taller videos take half the usable height: 720x1280 with 1860 usable gives height
            // 930 and width 720*930/1280 = 523 in integer math.
            if (videoRatio <= limitRatio) {
                height = (int) (width * videoRatio);
            } else {
                width = videoWidth * height / videoHeight;
            }
            size[0] = width;
            size[1] = height;
        }
        return size;
    }

}
