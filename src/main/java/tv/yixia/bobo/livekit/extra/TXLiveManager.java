/*
 * Wraps a Tencent TXLivePusher for the broadcaster side. The constructor builds the push config,
 * creates the pusher and installs a listener, and startLivePreviewTask then begins pushing to a
 * URL and shows the camera preview. Pusher events are translated into TXLiveEventCallBack calls
 * for whichever callback was registered last. stopLivePreviewTask releases the pusher and sets it
 * to null; pause and resume check for this, but start, switchCamera and toggleBeauty must be
 * called before the stop. beautyOn keeps a local record of the filter state.
 */
package tv.yixia.bobo.livekit.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import tv.yixia.bobo.livekit.R;

public class TXLiveManager {

    private TXLivePusher mTXLivePusher;
    private TXLiveEventCallBack mTxLiveEventCallBack;

    /**
     * Local record of whether the beauty filter is on; it starts false to match the zeroed filter
     * that the constructor sets.
     */
    private boolean beautyOn = false;

    public TXLiveManager(Context context, boolean isFrontCamera) {
        if (mTXLivePusher == null) {
            TXLivePushConfig txLivePushConfig = new TXLivePushConfig();
            // Both video and audio are paused together, and a pause image is configured below for
            // the paused state.
            txLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO |
                                TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);
            txLivePushConfig.setTouchFocus(false);
            txLivePushConfig.setPauseImg(300, 5);
            txLivePushConfig.setFrontCamera(isFrontCamera);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.live_bb_pause_publish);
            txLivePushConfig.setPauseImg(bitmap);

            mTXLivePusher = new TXLivePusher(context);
            mTXLivePusher.setConfig(txLivePushConfig);
            // Only push events are acted on; network status reports are ignored.
            mTXLivePusher.setPushListener(new ITXLivePushListener() {
                @Override
                public void onPushEvent(int event, Bundle param) {
                    dealWithPushResultTask(event, param);
                }

                @Override
                public void onNetStatus(Bundle status) {
                }
            });

            // All filter levels are zero, which matches beautyOn being false.
            mTXLivePusher.setBeautyFilter(0, 0, 0, 0);
        }
    }


    /**
     * 开启视频预览
     *
     * @param txCloudVideoView cloudVideoView
     * @param pusherUrl        推流地址
     */
    public void startLivePreviewTask(TXCloudVideoView txCloudVideoView, int videoQuality, String pusherUrl) {
        // Order is quality first, then pushing to the URL, then attaching the preview view.
        mTXLivePusher.setVideoQuality(videoQuality, false, false);
        mTXLivePusher.startPusher(pusherUrl);
        mTXLivePusher.startCameraPreview(txCloudVideoView);
    }

    /**
     * 停止视频预览
     */
    public void stopLivePreviewTask() {
        if (mTXLivePusher != null) {
            // The listener is cleared first, so no events reach dealWithPushResultTask during
            // teardown.
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopPusher();
            mTXLivePusher.stopCameraPreview(true);
            // Nulling marks the manager as stopped; a second stop does nothing, and pushing again
            // needs a new TXLiveManager.
            mTXLivePusher = null;
        }
    }


    /**
     * Replaces any earlier callback; passing null stops event delivery.
     */
    public void registerPushResultTask(TXLiveEventCallBack eventCallBack) {
        mTxLiveEventCallBack = eventCallBack;
    }

    /**
     * 处理推流状态回调
     **/
    private void dealWithPushResultTask(int event, Bundle bundle) {
        // Events that arrive before a callback is registered are dropped.
        if (mTxLiveEventCallBack == null) {
            return;
        }
        // Only these four event codes are forwarded; any other code is ignored.
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            mTxLiveEventCallBack.pushSuccess();
        } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
            mTxLiveEventCallBack.cameraNotAble();
        } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
            mTxLiveEventCallBack.micNotAble();
        } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
            mTxLiveEventCallBack.netNotAble();
        }
    }

    /**
     * 翻转摄像头
     */
    public void switchCamera() {
        mTXLivePusher.switchCamera();
    }

    /**
     * 切换美颜
     */
    public void toggleBeauty() {
        // Alternates between levels 0, 5, 3, 2 and all zeros; the first call switches the filter
        // on because beautyOn starts false.
        if (!beautyOn) {
            mTXLivePusher.setBeautyFilter(0, 5, 3, 2);
        } else {
            mTXLivePusher.setBeautyFilter(0, 0, 0, 0);
        }
        beautyOn = !beautyOn;
    }

    public void pausePusher(TXCloudVideoView txCloudVideoView) {
        // Does nothing after stopLivePreviewTask; otherwise the view is paused together with the
        // pusher.
        if(mTXLivePusher != null) {
            txCloudVideoView.onPause();
            mTXLivePusher.pausePusher();
        }
    }

    public void  resumePusher(TXCloudVideoView txCloudVideoView) {
        if(mTXLivePusher != null) {
            txCloudVideoView.onResume();
            mTXLivePusher.resumePusher();
        }
    }


}
