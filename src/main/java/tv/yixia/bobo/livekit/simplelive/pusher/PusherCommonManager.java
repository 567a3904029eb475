/*
 * Runs one anchor's push session on Tencent's TXLivePusher. build creates the pusher with its
 * config, beauty filter and an event listener that forwards four SDK events to IPusherCallBack;
 * startCameraPreview shows the local camera; startPushStream asks the live API to create a live
 * and, on reply, pushes to the returned URL; finishPushStream reports the end to the API and then
 * releases the pusher. mLiveId and mSelfPushUrl are shared between the two API calls, so finish
 * must follow a successful start. A manager is single-use, since finishing leaves mTXLivePusher
 * null.
 */
package tv.yixia.bobo.livekit.simplelive.pusher;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.RetBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import tv.yixia.bobo.livekit.simplelive.CommonLiveManager;

import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;

public class PusherCommonManager extends CommonLiveManager {
    private Context mContext;
    private TXLivePusher mTXLivePusher;
    private IPusherCallBack mIPusherCallBack;
    private String mTitle;
    private String mCover;
    private String mSelfPushUrl = "";
    /**
     * Empty until the start call returns data; finishPushStream sends whatever it holds, so an
     * early finish sends an empty id.
     */
    private String mLiveId = "";


    /**
     * Private, so build is the only way to get an instance; each call makes a new pusher.
     */
    private PusherCommonManager(Context context, String title, String cover) {
        mContext = context;
        mTitle = title;
        mCover = cover;
        if (mTXLivePusher == null) {
            TXLivePushConfig mTXLivePushConfig = new TXLivePushConfig();
            mTXLivePushConfig.setPauseFlag(3);
            mTXLivePusher = new TXLivePusher(context);
            mTXLivePusher.setConfig(mTXLivePushConfig);
            mTXLivePusher.setPushListener(new ITXLivePushListener() {

                @Override
                public void onPushEvent(int event, Bundle bundle) {
                    // Only four event codes reach the callback, each mapped to one method; every
                    // other code, and every onNetStatus report, is ignored.
                    if (event == 1002) {
                        // Events that arrive before setIPusherCallBackListener has run are dropped
                        // here, since the field is still null.
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.pushSuccess();
                        }
                    }
                    if (event == -1301) {
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.cameraNotAble();
                        }
                    }
                    if (event == -1302) {
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.micNotAble();
                        }
                    }
                    if (event == -1307) {
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.netNotAble();
                        }
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) {

                }
            });
            mTXLivePusher.setBeautyFilter(0,5,3,2);
        }
    }

    public static PusherCommonManager build(Context context, String liveTitle, String liveCover) {
        return new PusherCommonManager(context, liveTitle, liveCover);
    }


    /**
     * The view is made visible before preview starts on it; a null view skips that step but is
     * still handed to the pusher.
     */
    public PusherCommonManager startCameraPreview(@NonNull TXCloudVideoView txLivePreviewView) {
        if (null != txLivePreviewView) {
            txLivePreviewView.setVisibility(View.VISIBLE);
        }
        mTXLivePusher.startCameraPreview(txLivePreviewView);
        return this;
    }

    public PusherCommonManager setIPusherCallBackListener(IPusherCallBack iPusherCallBack) {
        mIPusherCallBack = iPusherCallBack;
        return this;
    }

    /**
     * Returns at once; definition only reaches setVideoQuality after the start API replies, and
     * pushing begins then.
     */
    public PusherCommonManager startPushStream(int definition) {
        apiSendPusherLiveStart(mTitle, mCover, definition);
        return this;
    }


    public void finishPushStream() {
        apiSendPusherLiveFinish(mLiveId);
    }


    private void apiSendPusherLiveStart(String liveTitle, String liveCover, final int videoQuality) {

        ApiLiveClient.getInstance().getApiLive()
                .pusherLiveStart(liveTitle, liveCover)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<DataResponse<LiveBean>>() {
                    @Override
                    public void accept(DataResponse<LiveBean> retBeanDataResponse) throws Exception {
                        // A reply without data is treated like a failed call: the error callback
                        // fires and no push starts, leaving mLiveId unchanged.
                        if (null == retBeanDataResponse.getData()) {
                            if (null != mIPusherCallBack) {
                                mIPusherCallBack.apiSendPusherLiveStartError();
                            }
                            return;
                        }
                        // Saved for pushing and for finishPushStream; the id is what the finish
                        // call reports.
                        mLiveId = retBeanDataResponse.getData().getLive_id();
                        mSelfPushUrl = retBeanDataResponse.getData().getPush_url();
                        // If finishPushStream has already released the pusher, the null check
                        // skips pushing but still reports success to the listener.
                        if (null != mTXLivePusher) {
                            mTXLivePusher.setVideoQuality(videoQuality, false, false);
                            mTXLivePusher.startPusher(mSelfPushUrl);
                        }
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.apiSendPusherLiveStartSuccess(retBeanDataResponse.getData());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or mapping failures share the error callback with the empty-data
                        // case, so the listener cannot tell them apart.
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.apiSendPusherLiveStartError();

                        }
                    }
                });
    }

    /**
     * doFinally runs when the call ends, whether it succeeded, failed or was disposed, so the
     * pusher is released regardless of the API result.
     */
    private void apiSendPusherLiveFinish(String liveId) {
        ApiLiveClient.getInstance().getApiLive().pusherLiveFinish(liveId).compose(RxSchedulers.applySchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Title, cover and push URL are cleared once the show is finished.
                        if (null != mTXLivePusher) {
                            mSelfPushUrl = "";
                            mCover = "";
                            mTitle = "";
                            // The listener is detached before stopping, so events raised while the
                            // pusher shuts down no longer reach the callback.
                            mTXLivePusher.setPushListener(null);
                            mTXLivePusher.stopPusher();
                            mTXLivePusher.stopCameraPreview(true);
                            // Cleared so a late start reply skips startPusher; the instance cannot
                            // push again after this.
                            mTXLivePusher = null;
                        }
                    }
                })
                .subscribe(new Consumer<DataResponse<RetBean>>() {
                    @Override
                    public void accept(DataResponse<RetBean> retBeanDataResponse) throws Exception {
                        if (null != mIPusherCallBack) {
                            // The reply's data is passed on as is and may be null.
                            mIPusherCallBack.apiSendPusherLiveFinishSuccess(retBeanDataResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != mIPusherCallBack) {
                            mIPusherCallBack.apiSendPusherLiveFinishError();
                        }
                    }
                });
    }

}
