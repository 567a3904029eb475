/*
 * Wraps a Tencent TXLivePlayer for the viewer side. The constructor configures caching and
 * fill-screen rendering and installs a play listener. startVideoPlayerTask picks a play type from
 * the URL and starts playback into the given view, and play events are forwarded to the registered
 * TXPlayerEventCallBack. stopVideoPlayerTask stops playback, detaches and destroys the view and
 * nulls the player, so a start after a stop does nothing.
 */
package tv.yixia.bobo.livekit.extra;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXPlayerManager {


    private TXLivePlayer mTXLivePlayer;
    private TXPlayerEventCallBack mTxPlayerEventCallBack;


    public TXPlayerManager(Context context) {
        TXLivePlayConfig txLivePlayConfig = new TXLivePlayConfig();
        // Setting the min and max bounds to the same 2.0 value leaves the auto-adjust range with a
        // single value.
        txLivePlayConfig.setAutoAdjustCacheTime(true);
        txLivePlayConfig.setMaxAutoAdjustCacheTime(2.0f);
        txLivePlayConfig.setMinAutoAdjustCacheTime(2.0f);

        mTXLivePlayer = new TXLivePlayer(context);
        mTXLivePlayer.setConfig(txLivePlayConfig);
        mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // Only play events are acted on; network status reports are ignored.
        mTXLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                dealWithPushResultTask(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
    }


    /**
     * 开启拉流任务
     *
     * @param txCloudVideoView cloudVideoView
     * @param playerUrl        拉流地址
     */
    public void startVideoPlayerTask(TXCloudVideoView txCloudVideoView, String playerUrl) {
        if (mTXLivePlayer != null) {
            // The type must be resolved before startPlay, because the player takes it as the
            // second argument.
            int videoType = getPlayType(playerUrl);
            mTXLivePlayer.setPlayerView(txCloudVideoView);
            mTXLivePlayer.startPlay(playerUrl, videoType);
        }
    }

    /**
     * 停止拉流任务
     */
    public void stopVideoPlayerTask(TXCloudVideoView txCloudVideoView) {
        if (mTXLivePlayer != null) {
            // Playback stops and the player lets go of the view before the view is destroyed.
            mTXLivePlayer.stopPlay(true);
            mTXLivePlayer.setPlayerView(null);
            txCloudVideoView.onDestroy();
            // Nulling marks the manager as stopped; later start and stop calls are no-ops.
            mTXLivePlayer = null;
        }
    }


    public void registerPushResultTask(TXPlayerEventCallBack eventCallBack) {
        mTxPlayerEventCallBack = eventCallBack;
    }

    /**
     * 处理播放状态回调
     **/
    private void dealWithPushResultTask(int event, Bundle bundle) {
        // Events are dropped while no callback is registered, and any code not listed below is
        // ignored.
        if (mTxPlayerEventCallBack == null) {
            return;
        }
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            mTxPlayerEventCallBack.netNotAble();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            mTxPlayerEventCallBack.playEnd();
        } else if (event == TXLiveConstants.PLAY_EVT_CONNECT_SUCC) {
            mTxPlayerEventCallBack.connectSuccess();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mTxPlayerEventCallBack.beginPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            mTxPlayerEventCallBack.playLoading();
        }
    }


    private int getPlayType(String url) {
        if (url.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((url.startsWith("http://") || url
                    .startsWith("https://")) && url.contains(".flv")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    }

}
