/*
 * Plays a live stream for the live and user ids passed in the intent, then shows a preview
 * fragment or a finish fragment depending on the live's status. onCreate wires the presenter, the
 * player manager and two IM callbacks, then asks the presenter for the live detail. The presenter
 * answers through updateLiveDetailTask, which starts playback and picks the fragment. Network
 * loss, play end and an anchor-finished IM message all request the detail again, so the status is
 * checked each time and an ended live lands on the finish fragment. onDestroy stops the player and
 * drops the IM callbacks registered in onCreate.
 */
package tv.yixia.bobo.livekit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseLiveActivity;
import tv.yixia.bobo.livekit.extra.TXPlayerEventCallBack;
import tv.yixia.bobo.livekit.extra.TXPlayerManager;
import tv.yixia.bobo.livekit.fragment.LiveFinishFragment;
import tv.yixia.bobo.livekit.fragment.VideoPreviewFragment;
import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.presenter.LiveHandlerPresenter;
import tv.yixia.bobo.livekit.simplelive.im.CommonIMManager;
import tv.yixia.bobo.livekit.simplelive.im.IIMCustomMessageCallBack;
import tv.yixia.bobo.livekit.simplelive.im.IIMGroupSystemMessageCallBack;
import tv.yixia.bobo.livekit.simplelive.im.IMMessageBean;
import tv.yixia.bobo.livekit.view.VideoHandlerTask;

import video.perfection.com.commonbusiness.user.LoginManager;

public class BbPlayerActivity extends BaseLiveActivity implements VideoHandlerTask {

    /**
     * Status text that counts as a running live; any other value, null included, is treated as
     * finished.
     */
    private static final String LIVE_STATUS = "online";
    private static final String VIDEO_FINISH_TAG = "VideoFinishFragment";
    private static final String VIDEO_PREVIEW_TAG = "VideoPreviewFragment";

    @BindView(R.id.id_video_live_view)
    TXCloudVideoView mVideoView;
    @BindView(R.id.id_progressBar_view)
    ProgressBar mProgressBar;

    /**
     * Both ids are read once from the extras "live_id" and "user_id" in onCreate and may be null
     * if an extra is absent; they are passed unchanged to every detail request.
     */
    private String mLiveId, mUserId;
    private LiveHandlerPresenter mPresenter;
    private TXPlayerManager mPlayerManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while watching; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_bb_main_activity);
        ButterKnife.bind(this);
        final Intent intent = getIntent();
        mLiveId = intent.getStringExtra("live_id");
        mUserId = intent.getStringExtra("user_id");

        // The presenter gets this activity as its VideoHandlerTask, so the result of
        // obtainLiveDetailTask comes back through updateLiveDetailTask; it also receives the
        // activity lifecycle.
        mPresenter = new LiveHandlerPresenter(this, getLifecycle(), this);
        mPlayerManager = new TXPlayerManager(this);
        // Player events are registered before the first detail request, because loading, begin,
        // end and network events drive the progress bar and the later requests.
        mPlayerManager.registerPushResultTask(mTxPlayerAdapter);
        // Both IM listeners go onto the shared singleton and are taken off again in onDestroy.
        CommonIMManager.getInstance().registerIMGroupSystemMessageCallBack(mMessageListener);
        CommonIMManager.getInstance().registerIMCustomMessageCallBackAdapter(imCustomMessageCallBackAdapter);
        // First detail request; nothing plays until the presenter calls back.
        requestLiveDetailTask();
    }

    private void requestLiveDetailTask() {
        mPresenter.obtainLiveDetailTask(mLiveId, mUserId);
    }

    /**
     * 开始播放直播，并根据直播状态显示预览页或结束页
     *
     * @param backData 直播详情
     */
    @Override
    public void updateLiveDetailTask(LiveDetail backData) {
        // A null detail, or one without a live object, is ignored, and the current fragment and
        // player are left as they are.
        if (backData != null && backData.getLive() != null) {
            List<String> liveUrlList = backData.getLive().getPlay_urls();
            // Playback starts from the first play URL, if there is one, before the status is
            // checked. When the live is not online, it is stopped again below.
            if (liveUrlList != null && !liveUrlList.isEmpty()) {
                mPlayerManager.startVideoPlayerTask(mVideoView, liveUrlList.get(0));
            }
            // Both fragments get the same arguments: the whole detail parcel under "data" and the
            // type value under "type".
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", backData);
            bundle.putInt("type", 4097);
            // Example: status_text "online" shows the preview fragment with playback running; any
            // other text, or null, hides the progress bar, stops the player and shows the finish
            // fragment.
            if (TextUtils.equals(LIVE_STATUS, backData.getLive().getStatus_text())) {
                replaceFragment(R.id.id_video_container_view, VideoPreviewFragment.class.getName(), bundle, VIDEO_PREVIEW_TAG);
            } else {
                // Hidden here explicitly, since otherwise only beginPlay hides it, and a stopped
                // player has nothing left to load.
                mProgressBar.setVisibility(View.GONE);
                mPlayerManager.stopVideoPlayerTask(mVideoView);
                replaceFragment(R.id.id_video_container_view, LiveFinishFragment.class.getName(), bundle, VIDEO_FINISH_TAG);
            }
        }
    }

    @Override
    public void openUserHomePage() {
        // Opens the page of the user from the intent; the empty strings and the final number are
        // passed as they stand.
        LoginManager.getInstance().openUserPage(this, mUserId, "", "", 6);
    }

    @Override
    public void startExitLiveRoomTask() {
        // Leaving goes through onBackPressed, so the activity's normal back handling also runs.
        onBackPressed();
    }

    /**
     * When playback fails or ends, a fresh detail request follows. A live that has ended then
     * switches to the finish page, while one still online shows the preview again and restarts
     * from the first URL.
     */
    private TXPlayerEventCallBack.TXPlayerEventCallBackAdapter mTxPlayerAdapter = new TXPlayerEventCallBack.TXPlayerEventCallBackAdapter() {
        @Override
        public void netNotAble() {
            requestLiveDetailTask();
        }

        @Override
        public void playEnd() {
            requestLiveDetailTask();
        }

        @Override
        public void playLoading() {
            // Shown while buffering and hidden once playback begins.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void beginPlay() {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback on the same view it started on. The group callback is then cleared by
        // registering null and the custom-message adapter is removed, so IM events no longer reach
        // this activity.
        mPlayerManager.stopVideoPlayerTask(mVideoView);
        CommonIMManager.getInstance().registerIMGroupSystemMessageCallBack(null);
        CommonIMManager.getInstance().removeIMCustomMessageCallBackAdapter(imCustomMessageCallBackAdapter);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only a forced offline is acted on; an expired user signature is ignored here.
     */
    private IIMGroupSystemMessageCallBack.IIMGroupSystemMessageCallBackAdapter mMessageListener = new IIMGroupSystemMessageCallBack.IIMGroupSystemMessageCallBackAdapter() {
        @Override
        public void imOnForceOffline() {
            showOnForceOfflineDialog();
        }

        @Override
        public void imOnUserSigExpired() {
        }
    };

    /**
     * The dialog cannot be cancelled with back or an outside tap; its single button leaves the
     * live room through startExitLiveRoomTask, so exiting is the only way out.
     */
    private void showOnForceOfflineDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示")
                .setMessage("当前账号在其他设备登录,请确定后重新进入直播间")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startExitLiveRoomTask();
                        dialog.dismiss();
                    }
                });
        AlertDialog playDialog = dialog.create();
        playDialog.setCancelable(false);
        playDialog.show();
    }

    /**
     * 直播间自定义消息回调
     */
    private IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter imCustomMessageCallBackAdapter = new IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter() {

        /**
         * 主播结束直播
         */
        @Override
        public void getLiveFinishByAnchor(IMMessageBean messageBean) {
            // When the anchor ends the live, the detail is fetched again rather than closing, so
            // the finish page appears once the returned status is no longer "online".
            requestLiveDetailTask();
        }
    };

}
